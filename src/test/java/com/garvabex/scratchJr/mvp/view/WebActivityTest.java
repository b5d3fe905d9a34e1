/*
 * Robolectric tests of WebActivity against BackendServer, which setUp starts. Each test opens
 * WebActivity through launchWeb from a bare host activity. It then stands in for the page: it
 * calls the htp or garvabex bridge objects registered on web_view or the chrome client's
 * callbacks, and reads back the JavaScript the activity evaluated. A share follows a fixed order:
 * postShare starts ShareActivity for a result, the test builds that ShareActivity from the
 * captured intent, and shareCallback replays its result into WebActivity and parses the
 * window.htp.notify payload. Login state lives in the UserHelper singleton and is cleared before
 * every test.
 */
package com.garvabex.scratchJr.mvp.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.common.CommonJSBridge;
import com.garvabex.scratchJr.common.HTPJSBridge;
import com.garvabex.scratchJr.db.UserTable;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.dialog.PrivacyDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The in-app browser on pages of the replacement server. Robolectric's WebView fetches and runs nothing, so a test
 * plays the engine: it reads the served page for its title and calls the JS bridges as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    // a 1x1 PNG, as a page hands image data over
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * Serves only as the launcher: launchWeb starts WebActivity from it, and the started intent is
     * read back from its shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        BackendServer.start();
        // Clears any login a previous test left in the UserHelper singleton; the cancellation test
        // logs in on its own.
        UserHelper.getInstance().loginOut();
        // setup() takes the host through create, start and resume, so it can start other
        // activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work the activity posted to the main
        // thread has run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebActivity open(String url) {
        // launchWeb only records a started intent on host, and Robolectric creates nothing from
        // it, so the next line builds WebActivity from that intent and takes it to resumed.
        WebActivity.launchWeb(host, url);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The page's script: htp.postMessage({scope, method, id, data}); returns the screen it started for a result. */
    private static ShadowActivity.IntentForResult postShare(WebActivity web, String data) throws Exception {
        // The shadow keeps the objects passed to addJavascriptInterface, so this is the instance
        // the page's script would call as "htp".
        HTPJSBridge htp = (HTPJSBridge) shadowOf(web.web_view).getJavascriptInterface("htp");
        // data goes in as a JSON string, not a nested object, so the bridge receives the same
        // envelope shape the page sends.
        htp.postMessage(new JSONObject().put("scope", "View").put("method", "share").put("id", 1)
                .put("data", data).toString());
        // Lets the bridge's posted work start ShareActivity before the started activity is looked
        // up.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        // The request code must be SHARE_CODE; shareCallback replays the result with this same
        // intent, so the request code recorded here is the one WebActivity receives.
        assertEquals(WebActivity.SHARE_CODE, started.requestCode);
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Hands ShareActivity's result back to the page; returns the data of window.htp.notify(...). */
    private static JSONObject shareCallback(WebActivity web, ShadowActivity.IntentForResult started, ShareActivity share)
            throws Exception {
        // ShareActivity must already have set its result and finished, or the result code and
        // intent read below would still be their defaults.
        assertTrue(share.isFinishing());
        // receiveResult delivers the result to WebActivity.onActivityResult under the request code
        // recorded for started.intent.
        shadowOf(web).receiveResult(started.intent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        // WebActivity answers the page by evaluating a javascript: string, and the last one
        // evaluated is expected to be the notify call.
        String js = shadowOf(web.web_view).getLastEvaluatedJavascript();
        String prefix = "javascript:window.htp.notify(";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(")"));
        // Cuts away the prefix and the final ")": for window.htp.notify({...}) only the JSON
        // object between the parentheses remains.
        JSONObject notify = new JSONObject(js.substring(prefix.length(), js.length() - 1));
        assertEquals("View", notify.getString("scope"));
        assertEquals("shareCallback", notify.getString("method"));
        // code stays 200 even when the share failed; the shares that fail in these tests report it
        // inside data through isSuccess and errMsg.
        assertEquals(200, notify.getInt("code"));
        // data is itself a JSON string inside notify, so it is parsed a second time.
        return new JSONObject(notify.getString("data"));
    }

    @Test
    public void protocolPageOpenedFromThePrivacyDialogLoadsWithItsTitle() throws Exception {
        PrivacyDialog dialog = new PrivacyDialog(host);
        dialog.show();
        // Opens the protocol link the way a user would, by clicking the privacy text view in the
        // dialog.
        dialog.findViewById(R.id.tv_protocol_privacy).performClick();
        // The dialog was built on host, so the start is recorded on host's shadow.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();

        // The shadow records the URL it was asked to load but never fetches it.
        String url = shadowOf(web.web_view).getLastLoadedUrl();
        assertEquals(AppConfig.PROTOCOL_PRIVACY, url);
        // The user agent string set by the activity's web view setup is checked verbatim.
        assertEquals("htk-android2.0.14", web.web_view.getSettings().getUserAgentString());
        // Both bridge names are registered on this plain protocol page too, not only on pages that
        // share.
        assertTrue(shadowOf(web.web_view).getJavascriptInterface("garvabex") instanceof CommonJSBridge);
        assertTrue(shadowOf(web.web_view).getJavascriptInterface("htp") instanceof HTPJSBridge);

        // the engine's part: fetch the page and report its title to the chrome client SysWebView installed
        String html;
        // The test fetches the page from the local server itself, because the shadow WebView does
        // not.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches the first title element on one line; group 1 is the text between the tags.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(title.find());
        // Fires the WebViewClient's completed-load callbacks before the title arrives, as a real
        // load would.
        shadowOf(web.web_view).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web.web_view).getWebChromeClient().onReceivedTitle(web.web_view, title.group(1));
        // "privacy" is the title the served page carries, copied into the toolbar by the chrome
        // client.
        assertEquals("privacy", web.toolbar.getTitle());
    }

    @Test
    public void htpShareToWeChatStartsShareActivityAndThePageLearnsWeChatIsMissing() throws Exception {
        // The poster page on the AppConfig.WEB base, used here and in the saveImage test.
        WebActivity web = open(AppConfig.WEB + "poster");
        ShadowActivity.IntentForResult started = postShare(web,
                new JSONObject().put("channel", "wxSession").put("media", "img-data:" + PNG).toString());
        // This share carries type 1 in its intent; the saveImage share carries type 0.
        assertEquals(1, started.intent.getIntExtra("type", -1));

        // Building ShareActivity runs the share in its creation, and it finishes with a result
        // without further input.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
        // the image data decoded, so the served WeChat SDK was asked and found no WeChat
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        // The failure still reaches the page through notify, with the channel echoed back.
        JSONObject result = shareCallback(web, started, share);
        assertEquals("wxSession", result.getString("channel"));
        assertFalse(result.getBoolean("isSuccess"));
        // Only a non-empty errMsg is required; its wording is not fixed here.
        assertFalse(result.getString("errMsg").isEmpty());
    }

    @Test
    public void saveImageShareWritesTheFileBehindTheStoragePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The public DCIM folder, checked empty after the refusal and holding exactly one share
        // file after the grant.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        WebActivity web = open(AppConfig.WEB + "poster");

        // no permission yet: asked for, refused, the page hears of the failure and nothing is written
        ShadowActivity.IntentForResult started = postShare(web,
                new JSONObject().put("channel", "saveImage").put("img_data", PNG).toString());
        // Permission is not granted yet, so creating ShareActivity asks for
        // WRITE_EXTERNAL_STORAGE.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
        // Robolectric records the request without showing anything, so the test has to answer it.
        ShadowActivity.PermissionsRequest asked = shadowOf(share).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Answers the recorded request with PERMISSION_DENIED under the same request code.
        share.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject result = shareCallback(web, started, share);
        assertFalse(result.getBoolean("isSuccess"));
        // Nothing written: DCIM is either absent or empty.
        assertTrue(!dcim.exists() || dcim.list().length == 0);

        // granted: the served image comes through Glide and lands in the pictures folder
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image URL comes from the app.server.https system property, so this share downloads
        // poster.png instead of decoding base64.
        String image = System.getProperty("app.server.https") + "/img/poster.png";
        // img_url replaces img_data, so this share downloads its image instead.
        started = postShare(web, new JSONObject().put("channel", "saveImage").put("img_url", image).toString());
        assertEquals(0, started.intent.getIntExtra("type", -1));
        ShareActivity saving = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
        // Glide loads asynchronously, so the loop alternates idling the main looper with 10 ms
        // sleeps until ShareActivity finishes, for at most 1000 rounds, about 10 seconds.
        for (int i = 0; i < 1000 && !saving.isFinishing(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Only files named ht_share*.png are counted.
        File[] saved = dcim.listFiles((dir, name) -> name.startsWith("ht_share") && name.endsWith(".png"));
        assertNotNull(saved);
        // Exactly one file, which also shows the refused attempt left nothing behind.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        result = shareCallback(web, started, saving);
        assertEquals("saveImage", result.getString("channel"));
        assertTrue(result.getBoolean("isSuccess"));
        // A successful save reports an empty errMsg rather than omitting it.
        assertEquals("", result.getString("errMsg"));
    }

    @Test
    public void pickedImageReachesThePageAndTheChooserAnswersEveryTime() {
        // The permission is granted up front; with it, the chooser is expected to go straight to
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity web = open(AppConfig.WEB + "upload");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Starts as the marker "none", so a callback with null can be told apart from no callback
        // at all.
        AtomicReference<Object> got = new AtomicReference<>("none");
        // The ValueCallback just stores whatever the activity hands back.
        ValueCallback<Uri[]> callback = got::set;

        // true means the chrome client took the request and will answer the callback; the chooser
        // params are null here.
        assertTrue(shadowOf(web.web_view).getWebChromeClient().onShowFileChooser(web.web_view, callback, null));
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // RESULT_OK with the picked content Uri as the result's data.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The single Uri comes back wrapped in a one-element array.
        assertArrayEquals(new Uri[]{picked}, (Uri[]) got.get());

        // a second chooser, left without a pick, is answered too (null), so the page's next try works
        got.set("none");
        // The same callback is passed again, now for a chooser that ends without a pick.
        assertTrue(shadowOf(web.web_view).getWebChromeClient().onShowFileChooser(web.web_view, callback, null));
        pick = shadowOf(web).getNextStartedActivityForResult();
        // A cancelled pick carries no data intent.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // null replaces the marker, so the callback was invoked on cancel as well.
        assertNull(got.get());
    }

    @Test
    public void cancellationPageKeepsBackAndClosesThroughItsBridges() throws Exception {
        UserTable table = new UserTable();
        table.setUserId(42);
        table.setToken("token42");
        // Logs in as user 42 with token42, the same values the URL below carries.
        UserHelper.getInstance().login(table);
        // AppConfig.CANCELLATION already ends in a query, so the extra parameters are joined with
        // &.
        WebActivity web = open(AppConfig.CANCELLATION + "&userId=42&token=token42");

        web.onBackPressed();
        idle();
        // Back on this page leaves the activity running.
        assertFalse(web.isFinishing());
        ((CommonJSBridge) shadowOf(web.web_view).getJavascriptInterface("garvabex")).postMessage("DELETED ACCOUNT");
        idle();
        // The "DELETED ACCOUNT" message through the garvabex bridge finishes the page.
        assertTrue(web.isFinishing());
        // The same message also logs the user out of UserHelper.
        assertFalse(UserHelper.getInstance().isLogin());

        // A second WebActivity on an ordinary page, to check the htp close method.
        WebActivity page = open(AppConfig.WEB + "poster");
        ((HTPJSBridge) shadowOf(page.web_view).getJavascriptInterface("htp"))
                .postMessage(new JSONObject().put("scope", "View").put("method", "close").toString());
        idle();
        // The close message needs no id or data to finish the page.
        assertTrue(page.isFinishing());
    }
}
