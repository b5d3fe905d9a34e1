package com.garvabex.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Plays the captcha page in the last captcha dialog, as the served page does (Robolectric's WebView runs no
 * script): the page loads, the app asks it to show, it reads the app's parameters through jsBridge, has the
 * server send the SMS code and posts the server's answer back through jsBridge.
 */
public final class CaptchaPage {

    private CaptchaPage() {
    }

    public static void solve() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof WXPhotoVerifyDialog && dialog.isShowing());
        WebView web = ((WXPhotoVerifyDialog) dialog).getWebview();
        ShadowWebView page = shadowOf(web);
        String url = System.getProperty("app.server") + "/captcha/verifycode.html";
        assertEquals(url, page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("javascript:showVerify()", page.getLastLoadedUrl());

        TencentVerifyHelper.JsBridge bridge = (TencentVerifyHelper.JsBridge) page.getJavascriptInterface("jsBridge");
        bridge.postMessage(post("/captcha/send", bridge.getParams()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }
}
