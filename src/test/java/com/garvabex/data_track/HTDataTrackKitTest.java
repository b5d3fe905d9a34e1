package com.garvabex.data_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HTDataTrackKitTest {
    private HTDataTrackKit kit;

    @Before
    public void setUp() {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // a device grants this normal permission at install
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // the Application's start-up call (no-op when it already ran)
        HTConfigOptions options = new HTConfigOptions();
        options.setServerUrl(System.getProperty("app.server") + "/app/eventdata/transfer/v1");
        kit = HTDataTrackKit.getInstance();
        kit.initDataTrack(app, "coding", options);
        // the events that earlier tests' screens tracked (the polling paused since) go out first, so that each round
        // here carries this test's own
        kit.startTrack();
        waitFor("backlog not sent", 120_000, Duration.ofSeconds(15), () -> kit.getCount() == 0);
    }

    @Test
    public void trackedEventsReachTheServerInOneBatch() {
        String first = "jr_test_tap_" + System.nanoTime();
        String second = "jr_test_show_" + System.nanoTime();
        Map<String, Object> params = new HashMap<>();
        params.put("buttonName", "agree");
        kit.trackEvent(first, params);
        kit.trackEvent(second, params);

        waitFor(() -> BackendServer.uploadedEvents().contains(first));
        // the same upload brought the second one
        assertTrue(BackendServer.uploadedEvents().contains(second));
        waitFor(() -> kit.getCount() == 0);
    }

    @Test
    public void aRefusedBatchStaysStoredAndIsSentOnceInTheNextRound() {
        BackendServer.setting("refuseUploads", "1");
        String first = "jr_test_refused_" + System.nanoTime();
        String second = "jr_test_refused_" + System.nanoTime();
        kit.trackEvent(first);
        kit.trackEvent(second);

        // refused, then the batch stored again ("插入数据:<rows>")
        waitFor(() -> loggedAfter("上报失败", "插入数据:") != null);
        assertFalse(BackendServer.uploadedEvents().contains(first));
        int restored = Integer.parseInt(loggedAfter("上报失败", "插入数据:").substring("插入数据:".length()));
        assertTrue(restored >= 2);
        // stored once: the rows taken for the refused batch are not left beside the re-stored copy
        assertEquals(restored, kit.getCount());

        waitFor(() -> BackendServer.uploadedEvents().contains(first) && BackendServer.uploadedEvents().contains(second));
        waitFor(() -> kit.getCount() == 0);
        List<String> uploaded = BackendServer.uploadedEvents();
        assertEquals(1, Collections.frequency(uploaded, first));
        assertEquals(1, Collections.frequency(uploaded, second));
    }

    /** The tracker's first log line starting with {@code then} after one starting with {@code first}. */
    private static String loggedAfter(String first, String then) {
        boolean seen = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TrackLog.TAG)) {
            if (item.msg.startsWith(first)) seen = true;
            else if (seen && item.msg.startsWith(then)) return item.msg;
        }
        return null;
    }

    /** Runs the tracker's worker (its delays run on Robolectric's clock) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        waitFor("timed out", 60_000, Duration.ofSeconds(1), condition);
    }

    private static void waitFor(String message, long timeoutMillis, Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue(message, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
