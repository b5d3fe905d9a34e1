/*
 * Builds real activities through Robolectric. Each is a RecordingScreen subclass whose presenter
 * comes from @RequiresPresenter, and each appends every onDataSuccess value or onDataFail message
 * to its results list. A test fires a presenter request, then await polls that list while idling
 * the main looper and returns the count-th entry. setUp starts the test server and signs out, so
 * each test begins without a session. The cache test stops the server partway through and starts
 * it again in finally.
 */
package com.garvabex.scratchJr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.framwork.widget.multistate.MultiStateView;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.network.RetrofitManage;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.AppUpdateInfoBean;
import com.garvabex.scratchJr.bean.UserInfoBean;
import com.garvabex.scratchJr.db.DBHelper;
import com.garvabex.scratchJr.db.UserTable;
import com.garvabex.scratchJr.entity.LoginEntity;
import com.garvabex.scratchJr.mvp.presenter.AppPresenter;
import com.garvabex.scratchJr.mvp.presenter.UserPresenter;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import backend.BackendServer;

/**
 * A screen on BaseActivity asks the replacement server through the app's presenters, models and request setup
 * (RequestHelper, RequestInterceptor, DBRequest): data arrives in onDataSuccess, a refusal shows its message in
 * the error page, the token of a signed-in session goes with each request, and a failed GET answers from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** What a screen records of the base's callbacks. */
    public abstract static class RecordingScreen<P extends HTPresenter> extends BaseActivity<P> {
        /**
         * Entries are kept in arrival order, and each callback adds exactly one entry, which is
         * what the one-based await counts.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        protected int getLayoutResId() {
            // A platform layout lets the screen build without any of the app's layouts.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
            return builder.setTitleText("test").build();
        }

        @Override
        protected void initData() {
        }

        @Override
        public void onDataSuccess(int action, Object data) {
            // The base callback runs before the entry is recorded, so once a test sees the entry,
            // whatever the base does at once (such as switching the page state) has already
            // happened.
            super.onDataSuccess(action, data);
            results.add(data);
        }

        @Override
        public void onDataFail(int action, String message) {
            super.onDataFail(action, message);
            results.add("fail " + action + ": " + message);
        }
    }

    @RequiresPresenter(AppPresenter.class)
    public static class AppScreen extends RecordingScreen<AppPresenter> {
    }

    @RequiresPresenter(UserPresenter.class)
    public static class UserScreen extends RecordingScreen<UserPresenter> {
    }

    @Before
    public void setUp() {
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    /**
     * count is one-based: count 2 waits for at least two entries and returns the second, so
     * earlier entries are never returned again.
     */
    private static Object await(RecordingScreen<?> screen, int count) throws InterruptedException {
        return await(() -> screen.results.size() >= count ? screen.results.get(count - 1) : null);
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // At most 1000 rounds of idle, check and a 10 ms sleep; idling first lets work posted to
        // the main looper run before each check.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            // null means not ready yet, so a supplier can never hand back null as a real result.
            if (t != null) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void dataFromTheServerReachesOnDataSuccessAndARefusalShowsItsMessage() throws Exception {
        AppScreen app = Robolectric.buildActivity(AppScreen.class).setup().get();
        // The loading page is shown first, so the later check proves that success switched it to
        // content.
        app.getMainView().showLoading();
        app.getPresenter().requestUpdateInfo();
        Object info = await(app, 1);
        assertTrue(String.valueOf(info), info instanceof AppUpdateInfoBean);
        assertEquals("2.0.14", ((AppUpdateInfoBean) info).getNewestVersion());
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, app.getMainView().getViewState());

        // signed out: the server refuses the profile, and the page shows why, with a retry button
        UserScreen user = Robolectric.buildActivity(UserScreen.class).setup().get();
        user.getPresenter().requestUserInfo();
        assertEquals("fail 770: 请先登录", await(user, 1));
        assertEquals(MultiStateView.VIEW_STATE_OTHER, user.getMainView().getViewState());
        assertEquals("请先登录", ((TextView) user.getMainView().findViewById(R.id.other_text)).getText().toString());
        // Clicking the retry button on the error page puts the page back into loading.
        user.getMainView().findViewById(R.id.other_btn).performClick();
        assertEquals(MultiStateView.VIEW_STATE_LOADING, user.getMainView().getViewState());
    }

    @Test
    public void aSignedInSessionSendsItsTokenAndIsKeptInTheUserTable() throws Exception {
        String phone = "13800138006";
        UserScreen screen = Robolectric.buildActivity(UserScreen.class).setup().get();
        assertTrue(screen.getPresenter().sendSMS("86", phone));
        // Entry 1 is the SMS reply; the code that was sent is then read back from the server.
        await(screen, 1);
        String code = BackendServer.lastSmsCode(phone);
        assertNotNull(code);
        assertTrue(screen.getPresenter().smsLogin("86", phone, code));
        // Entry 2 is the login result.
        LoginEntity login = (LoginEntity) await(screen, 2);

        UserTable table = new UserTable();
        table.setToken(login.getToken());
        table.setUserId(login.getUserInfo(false).getId());
        table.setPhoneNumber(login.getUserInfo(false).getPhoneNumber());
        table.setNewUser(login.isNewUser());
        // Stores the session through UserHelper, so the next request goes out signed in; the first
        // test shows that signed out, the profile is refused.
        UserHelper.getInstance().login(table);
        UserHelper.getInstance().updateToken(login.getToken());
        UserHelper.getInstance().updateUserStatus();

        screen.getPresenter().requestUserInfo();
        // Entry 3 must be the profile, which proves the token was accepted.
        Object info = await(screen, 3);
        assertTrue(String.valueOf(info), info instanceof UserInfoBean);
        assertEquals(login.getUserInfo(false).getId(), ((UserInfoBean) info).getId());

        // the next start finds one stored user, no longer new, and stays signed in
        UserTable stored = DBHelper.getInstance().getUserTable().getUser();
        assertEquals(login.getUserInfo(false).getId(), stored.getUserId());
        // initUser reloads the user from the table, as a fresh start would.
        UserHelper.getInstance().initUser();
        assertTrue(UserHelper.getInstance().isLogin());
    }

    @Test
    public void aFailedGetFallsBackToTheCachedBody() throws Exception {
        AppScreen screen = Robolectric.buildActivity(AppScreen.class).setup().get();
        screen.getPresenter().requestUpdateInfo();
        await(screen, 1);

        URI server = URI.create(System.getProperty("app.server"));
        // start() hands back the running server, so stop() is called on the same instance the
        // tests use.
        BackendServer.start().stop();
        try {
            // Waits up to five seconds (500 × 10 ms) until a socket connect fails, so the request
            // below cannot reach the server.
            for (int i = 0; i < 500 && reachable(server); i++) Thread.sleep(10);
            screen.getPresenter().requestUpdateInfo();
            Object result = await(screen, 2);
            assertTrue(String.valueOf(result), result instanceof AppUpdateInfoBean);
            // SUGGEST is the update type from the first, successful answer, so this result can
            // only be that cached body.
            assertEquals("SUGGEST", ((AppUpdateInfoBean) result).getUpdateType());
        } finally {
            // Restarted in finally even when an assertion fails, so later tests find the server
            // running.
            BackendServer.start();
            // the app's client keeps the stopped server's connections and does not retry them
            RetrofitManage.getInstance().getOkHttpClient().connectionPool().evictAll();
        }
    }

    /**
     * Any exception on connect counts as unreachable; try-with-resources closes the socket at
     * once.
     */
    private static boolean reachable(URI server) {
        try (Socket socket = new Socket(server.getHost(), server.getPort())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
