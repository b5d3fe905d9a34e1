/*
 * Drives SimplePlayerView on Robolectric's paused main looper, where run(ms) moves the clock and
 * playback positions move by exactly that many milliseconds. One listener records each state
 * change and error type into lists and keeps the latest loading flag, so each test reads what the
 * view reported. The first test goes through prepare, start, pause, seek and completion. The
 * second gives a file that is missing, then creates it and retries.
 */
package com.garvabex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvabex.media.listeners.OnPlayerViewListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so these lists start empty in every test.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private boolean loading;

    private SimplePlayerView newPlayer() {
        SimplePlayerView view = new SimplePlayerView(RuntimeEnvironment.getApplication());
        view.setOnPlayerViewListener(new OnPlayerViewListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onLoadingState(boolean isLoading) {
                loading = isLoading;
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onError(int type, String action) {
                errors.add(type);
            }

            @Override
            public void onProgress(long currentPosition, long bufferPosition) {
            }
        });
        return view;
    }

    /**
     * idleFor moves the looper clock forward and runs whatever falls due; run(0) only runs what is
     * already queued.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void waitsWhenPreparedThenPlaysPausesSeeksAndCompletes() throws Exception {
        SimplePlayerView view = newPlayer();
        view.autoStart(false);
        // folder.newFile creates an empty file in a fresh temporary folder.
        view.setMediaPath(folder.newFile("lesson.mp4").getAbsolutePath());
        run(0);
        // With autoStart off, the player settles in this state and does not play until start is
        // called.
        assertEquals(10, view.getPlayerState());
        assertFalse(loading);

        view.start();
        run(2_000);
        assertTrue(view.isPlaying());
        // Two seconds of clock give position 2000, so position follows the looper clock one to
        // one.
        assertEquals(2_000, view.getCurrentPosition());

        view.pause();
        run(1_000);
        assertEquals(16, view.getPlayerState());
        // A further second while paused leaves the position at 2000.
        assertEquals(2_000, view.getCurrentPosition());

        // a seek while paused plays on from the new position once the seek is done
        view.seekTo(30_000);
        // The loading flag is set as soon as seekTo is called, before the looper runs.
        assertTrue(loading);
        run(0);
        assertFalse(loading);
        assertEquals(12, view.getPlayerState());
        assertEquals(30_000, view.getCurrentPosition());

        // From 30000, advancing by the whole duration is more than enough to reach the end.
        run(view.getDuration());
        assertEquals(24, view.getPlayerState());
        assertTrue(errors.isEmpty());
        view.release();
    }

    @Test
    public void missingSourceReportsAnErrorAndRetryPlaysItOnceItIsThere() throws Exception {
        // The File is only named here; it does not exist on disk until createNewFile below.
        File video = new File(folder.getRoot(), "later.mp4");
        SimplePlayerView view = newPlayer();
        view.setMediaPath(video.getAbsolutePath());
        run(0);
        // The missing file gives exactly one error, and loading is off again afterwards.
        assertEquals(1, errors.size());
        assertFalse(loading);

        assertTrue(video.createNewFile());
        // Once the file exists, retry plays on its own: 500 ms of clock give position 500.
        view.retry();
        run(500);
        assertEquals(12, view.getPlayerState());
        assertEquals(500, view.getCurrentPosition());
        view.release();
    }
}
