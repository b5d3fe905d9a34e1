/*
 * Runs LauncherActivity from the start against the test server, changing server settings in each
 * test to drive one branch: first-run privacy, a signed-in start, forced and suggested app
 * updates, and an engine update. launch writes the first-install flag before building the
 * activity, showing checks the newest dialog, and next waits for the activity the launcher starts
 * and checks its class. setUp clears FileProvider's cached roots, starts the server and signs out.
 * tearDown puts back the crash handler, the server settings and the sticky install event, so later
 * tests start from the same defaults.
 */
package com.garvabex.scratchJr.mvp.view;

import static com.garvabex.scratchJr.mvp.view.login.Accounts.await;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.AppInstallEvent;
import com.garvabex.scratchJr.db.SQLHelper;
import com.garvabex.scratchJr.mvp.view.expand.SignedIn;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.mvp.view.main.fragment.HomeFragment;
import com.garvabex.scratchJr.request.AppUpdateServer;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.dialog.AppUpdateDialog;
import com.garvabex.scratchJr.widget.dialog.PrivacyDialog;
import com.garvabex.utils.helper.PreferencesHelper;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

/** The app's start from LauncherActivity against the replacement server: privacy, updates, token, Main or Login. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /** Bugly's crash handler, set by the start, would outlive the test's app and end the test JVM */
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() throws Exception {
        forgetFileRoots();
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    /** FileProvider keeps the roots it read first, but each test's app has its own files dir */
    private static void forgetFileRoots() throws Exception {
        // The private static field is read by reflection; if FileProvider has no such field,
        // getDeclaredField throws and every test fails in setUp.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // Cleared again after the test, so this test's roots never carry over into the next one.
        forgetFileRoots();
        BackendServer.setting("newestVersion", "2.0.14");
        BackendServer.setting("updateType", "SUGGEST");
        BackendServer.setting("engineVersion", "1.0.0");
        // Removing the sticky event keeps the suggested-update test's install event from reaching
        // a MainActivity in a later test.
        EventBus.getDefault().removeStickyEvent(AppInstallEvent.class);
    }

    private static LauncherActivity launch(boolean firstRun) {
        // Written before the activity is built, because this flag decides whether the privacy
        // dialog appears on start.
        PreferencesHelper.getSingle().setParam("Info", "isFirstInstall", firstRun);
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with the dialog's description when the latest dialog is another type or is no
        // longer showing.
        assertTrue(String.valueOf(dialog), type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    /** the next screen the activity starts, waited for */
    private static Intent next(Activity from, Class<? extends Activity> type) throws InterruptedException {
        // await retries until getNextStartedActivity returns something other than null.
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstStartAsksForPrivacyAndAfterAgreeingReachesLogin() throws Exception {
        // First attempt: declining privacy must end the launcher.
        LauncherActivity declined = launch(true);
        click(showing(PrivacyDialog.class).findViewById(R.id.btn_cancel));
        assertTrue(declined.isFinishing());

        LauncherActivity launcher = launch(true);
        Dialog privacy = showing(PrivacyDialog.class);
        // Four seconds of clock pass with the dialog open before the user agrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(privacy.findViewById(R.id.btn_sure));
        next(launcher, LoginActivity.class);
        assertTrue(launcher.isFinishing());
        // Agreeing also puts files into filesDir; the test waits for a template image and the
        // hot-update version file.
        await(() -> new File(launcher.getFilesDir(), "template/template1.png").exists()
                && new File(launcher.getFilesDir(), "hotupdate/ide/version.json").exists());
    }

    @Test
    public void aSignedInStartRefreshesTheTokenAndOpensHomeWithTheServersBanners() throws Exception {
        // A signed-in user is stored first, so the launcher takes the token path instead of Login.
        SignedIn.user("13800140001", 0, 0);
        String token = UserHelper.getInstance().getUser().getToken();
        Intent main = next(launch(false), MainActivity.class);
        // A changed token shows the launcher fetched a new one before opening Main.
        assertNotEquals(token, UserHelper.getInstance().getUser().getToken());

        // The launcher's own intent is used to build Main.
        MainActivity host = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(0, ((ViewPager) host.findViewById(R.id.view_pager)).getCurrentItem());
        Fragment home = host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof HomeFragment);
        Banner<?, ?> banner = home.getView().findViewById(R.id.banner);
        // The banner count of 2 comes from the server's data, waited for as it loads.
        await(() -> banner.getRealCount() == 2);
    }

    @Test
    public void aNewerVersionAsksToUpdateAndTheForcedUpdateDownloadsAndInstalls() throws Exception {
        // A higher version with FORCE means that pressing sure on the dialog leads to
        // UpdateActivity with type 0.
        BackendServer.setting("newestVersion", "2.0.15");
        BackendServer.setting("updateType", "FORCE");
        LauncherActivity launcher = launch(false);
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog
                ? ShadowDialog.getLatestDialog() : null);
        click(dialog.findViewById(R.id.btn_sure));
        Intent update = next(launcher, UpdateActivity.class);
        assertEquals(0, update.getIntExtra("type", -1));

        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        Intent install = await(() -> shadowOf(screen).getNextStartedActivity());
        // The finished download opens the package installer, which shows in the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(screen.getExternalFilesDir(null), "download/scratchJr-release.apk");
        // The whole file must be on disk at this length.
        assertEquals(262144, apk.length());
    }

    @Test
    public void aSuggestedUpdateDownloadsInTheBackgroundAndMainAsksToInstall() throws Exception {
        // updateType is left at its SUGGEST default, so agreeing lets the launcher go on to Login
        // while it starts AppUpdateServer.
        BackendServer.setting("newestVersion", "2.0.15");
        LauncherActivity launcher = launch(false);
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog
                ? ShadowDialog.getLatestDialog() : null);
        click(dialog.findViewById(R.id.btn_sure));
        next(launcher, LoginActivity.class);
        Intent service;
        // Skips any other services the launcher started; if none matches, getNextStartedService
        // returns null and the loop throws a NullPointerException.
        do {
            service = shadowOf(launcher).getNextStartedService();
        } while (!AppUpdateServer.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric does not run started services on its own, so the test creates the service
        // and delivers the start command itself.
        Robolectric.buildService(AppUpdateServer.class, service).create().startCommand(0, 1);
        // The sticky AppInstallEvent appears once the background download is done.
        await(() -> EventBus.getDefault().getStickyEvent(AppInstallEvent.class));
        NotificationManager notifications = launcher.getSystemService(NotificationManager.class);
        // The notification posted under id 66 must carry an intent that opens when it is tapped.
        assertNotNull(shadowOf(notifications).getNotification(66).contentIntent);

        // A MainActivity built while the sticky event is still present starts the installer.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The installer is started from the application, so it is read there and not from an
        // activity.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aNewerEngineManifestUpdatesTheHotUpdateFiles() throws Exception {
        // A higher engine version sends the launcher to UpdateActivity with type 1, without any
        // dialog.
        BackendServer.setting("engineVersion", "2.0.0");
        LauncherActivity launcher = launch(false);
        Intent update = next(launcher, UpdateActivity.class);
        assertEquals(1, update.getIntExtra("type", -1));

        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File hot = new File(screen.getFilesDir(), "hotupdate");
        for (String path : new String[]{"main.js", "src/project.js", "res/import/ide.json", "res/raw-assets/ui/bg.png"}) {
            assertTrue(path, new File(hot, path).isFile());
        }
        // Reads the stored values straight from the app's data table; ORDER BY key puts
        // HotUpdateSearchPaths ('H') before hotUpVersion ('h') under SQLite's binary order.
        try (Cursor c = SQLHelper.getSingle(screen).getDB().rawQuery("SELECT value FROM data WHERE key IN (?, ?) ORDER BY key",
                new String[]{"HotUpdateSearchPaths", "hotUpVersion"})) {
            assertTrue(c.moveToNext());
            // Values are stored as JSON text, so the path list starts with the quoted hot-update
            // directory plus a slash, and the version keeps its quotes.
            assertTrue(c.getString(0), c.getString(0).startsWith("[\"" + hot.getAbsolutePath() + "/\""));
            assertTrue(c.moveToNext());
            assertEquals("\"2.0.0\"", c.getString(0));
        }

        // Hands the update's OK result back to the launcher, which then goes on to Login.
        shadowOf(launcher).receiveResult(update, Activity.RESULT_OK, null);
        next(launcher, LoginActivity.class);
    }
}
