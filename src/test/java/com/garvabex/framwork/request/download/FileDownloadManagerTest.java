/*
 * Writes the first third of the server's APK to the download folder and wraps the shared OkHttp
 * client with an interceptor that records each GET's Range header. It then asks for the same
 * download twice and pumps the main looper until two listener events arrive. The original client
 * goes back in finally, because RetrofitManage is a singleton that later tests share. The
 * assertions check the exact event order, a single ranged GET, and the finished file byte for
 * byte.
 */
package com.garvabex.framwork.request.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garvabex.network.RetrofitManage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;

/**
 * An interrupted APK download continues through HEAD and a Range request from the bytes on disk,
 * once however often it is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {
    /**
     * If app.server is unset, the concatenation gives "null/files/..." and every request below
     * fails.
     */
    private static final String APK_URL = System.getProperty("app.server") + "/files/scratchJr-release.apk";

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void resumesFromTheBytesOnDisk() throws Exception {
        byte[] full;
        // The expected bytes are read with java.net.URL rather than the app's client, so this read
        // is not recorded as a Range.
        try (InputStream in = new URL(APK_URL).openStream()) {
            full = in.readAllBytes();
        }
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "download");
        dir.mkdirs();
        File apk = new File(dir, "update.apk");
        // Integer division; for example, a 300-byte file gives stoppedAt 100, and the expected
        // header is bytes=100-299.
        int stoppedAt = full.length / 3;
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(full, 0, stoppedAt);
        }
        // the Range header each request carries, as it goes on the wire
        List<String> ranges = new ArrayList<>();
        RetrofitManage manage = RetrofitManage.getInstance();
        OkHttpClient client = manage.getOkHttpClient();
        // A network interceptor sees the request as sent, so it catches the Range header the
        // download adds; HEAD requests are not recorded.
        manage.resetOkHttpClient(client.newBuilder().addNetworkInterceptor(chain -> {
            if (chain.request().method().equals("GET")) ranges.add(chain.request().header("Range"));
            return chain.proceed(chain.request());
        }).build());

        List<String> events = new ArrayList<>();
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            public void onBegin() {
                events.add("begin");
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onFinish(String filePath, String fileName) {
                events.add("finish " + fileName);
            }

            @Override
            public void onError(String msg) {
                events.add("error " + msg);
            }
        };
        FileDownloadManager.getInstance().download(context, APK_URL, dir.getPath(), "update.apk", listener);
        // a second tap while the first download runs starts no other one
        FileDownloadManager.getInstance().download(context, APK_URL, dir.getPath(), "update.apk", listener);
        try {
            // Runs at most 1000 rounds of a 10 ms sleep plus a looper idle (about ten seconds),
            // and stops once both begin and finish (or an error) are recorded; idling lets work
            // posted to the main looper run.
            for (int i = 0; i < 1000 && events.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The client is restored even when the wait throws, so later tests get the unwrapped
            // client.
            manage.resetOkHttpClient(client);
        }

        assertEquals(Arrays.asList("begin", "finish update.apk"), events);
        // Exactly one GET, so the second download call sent no request, and its Range starts at
        // the bytes already on disk and ends at the last byte.
        assertEquals(Arrays.asList("bytes=" + stoppedAt + "-" + (full.length - 1)), ranges);
        assertArrayEquals(full, Files.readAllBytes(apk.toPath()));
    }
}
