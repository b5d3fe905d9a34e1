/*
 * Drives the video widget through the static calls that the engine makes, then checks the
 * engine-call log and the SuperPlayerView on screen. The clock moves only when run advances the
 * main looper, so playback positions follow simulated time: start, controls, seek taps and the
 * stop at a question point. The first test shows that a seek past an unanswered question is
 * refused with a toast, while a seek before it goes through and playback halts at the question.
 * The second test draws the seek bar with native graphics and checks that new points from the
 * engine replace the old marks.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvabex.player.SuperPlayerView;
import com.garvabex.player.extend.seekbar.HTSeekBar;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxVideoHelperImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Advances the main looper's clock by millis and runs whatever falls due; run(0) runs only
     * what is already posted.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A down and an up at the same point, 50 ms apart, make a tap; the 500 ms that follow also
     * move playback on by half a second.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(500);
    }

    /** a tap on the seek bar at the given share of its length, as the child's finger does */
    private static void tapSeekBar(HTSeekBar seekBar, float share) {
        // The usable track lies between the paddings, so share 0 is its left end and share 1 its
        // right end; taps land 5 px below the top edge.
        int length = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        tap(seekBar, seekBar.getPaddingLeft() + share * length, 5);
    }

    /**
     * Searches the view tree depth first and returns the first SuperPlayerView it meets, or null
     * if there is none.
     */
    private static SuperPlayerView findPlayer(View view) {
        if (view instanceof SuperPlayerView) return (SuperPlayerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SuperPlayerView found = findPlayer(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Keeps only the calls made after the index the test noted, so entries from set-up or earlier
     * tests are left out.
     */
    private static List<String> engineCallsSince(int from) {
        List<String> calls = Cocos2dxHelper.getEngineCalls();
        return calls.subList(from, calls.size());
    }

    @Test
    public void courseVideoPlaysAndASeekPastAnUnansweredQuestionIsRefused() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        File video = folder.newFile("part1.mp4");
        int logStart = Cocos2dxHelper.getEngineCalls().size();

        // the engine opens the unit's video, with a question at 20 s, and starts it once ready
        int index = Cocos2dxVideoHelper.createVideoWidget();
        Cocos2dxVideoHelper.initHT(index, "{\"type\":1}");
        Cocos2dxVideoHelper.setVideoRect(index, 0, 0, 640, 360);
        Cocos2dxVideoHelper.setVideoUrl(index, video.getAbsolutePath());
        // One point of type QUESTION at 20 000 ms with status false; the seek rules below are
        // checked against it.
        Cocos2dxVideoHelper.setVideoPointInfo(index, "{\"data\":[{\"time\":20000,\"tagType\":\"QUESTION\",\"status\":false}]}");
        // Posted work runs here, and the log must show event 6 for this widget before startVideo
        // is called.
        run(0);
        assertTrue(engineCallsSince(logStart).contains("video " + index + " event 6"));
        Cocos2dxVideoHelper.startVideo(index);
        run(5_000);
        assertTrue(engineCallsSince(logStart).contains("video " + index + " event 0"));
        SuperPlayerView player = findPlayer(activity.getWindow().getDecorView());
        // After 5 000 ms of clock, the position should be 5 000 ms, within 150 ms.
        assertEquals(5_000f, player.getCurrentPosition(), 150f);

        // the child taps the video to show its controls, then taps 30 s on the seek bar:
        // that would skip the question, so it is refused with a toast and the video plays on
        tap(player, 320, 180);
        HTSeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The first tap on the player is what makes the seek bar shown.
        assertTrue(seekBar.isShown());
        // Half the track of the 60 s video is 30 s, past the 20 s question, so the seek is
        // refused.
        tapSeekBar(seekBar, 0.5f);
        // The toast text is compared as it stands.
        assertEquals("已超过可播放时间点", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // 5 000 ms plus the two taps of 500 ms each gives 6 000 ms, so the refused seek moved
        // nothing.
        assertEquals(6_000f, player.getCurrentPosition(), 150f);

        // 10 s is before it: the seek is done, and at 20 s the video stops for the question
        tapSeekBar(seekBar, 1f / 6);
        // One sixth of 60 s is 10 000 ms, and the tap's 500 ms brings it to 10 500 ms, within 300
        // ms.
        assertEquals(10_500f, player.getCurrentPosition(), 300f);
        // 10 500 ms more would reach 21 000 ms, but playback halts at the 20 000 ms question,
        // within 600 ms.
        run(10_500);
        assertFalse(player.isPlaying());
        assertEquals(20_000f, player.getCurrentPosition(), 600f);
        boolean question = false;
        // Looks for a data call from this widget that names switch_to_tiban and carries the
        // question's time of 20000.
        for (String call : engineCallsSince(logStart)) {
            question |= call.startsWith("video " + index + " data ") && call.contains("switch_to_tiban")
                    && call.contains("\"time\":20000");
        }
        assertTrue(question);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newVideoPointsFromTheEngineReplaceTheMarksOnTheSeekBar() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        int index = Cocos2dxVideoHelper.createVideoWidget();
        Cocos2dxVideoHelper.initHT(index, "{\"type\":1}");
        Cocos2dxVideoHelper.setVideoRect(index, 0, 0, 640, 360);
        Cocos2dxVideoHelper.setVideoUrl(index, folder.newFile("part1.mp4").getAbsolutePath());
        Cocos2dxVideoHelper.setVideoPointInfo(index, "{\"data\":[{\"time\":20000,\"tagType\":\"QUESTION\",\"status\":false}]}");
        run(0);
        Cocos2dxVideoHelper.startVideo(index);
        run(1_000);
        tap(findPlayer(activity.getWindow().getDecorView()), 320, 180);
        HTSeekBar seekBar = activity.findViewById(R.id.seekBar);

        // the question is answered: the engine now marks a video at 40 s of the 60 s video
        Cocos2dxVideoHelper.setVideoPointInfo(index, "{\"data\":[{\"time\":40000,\"tagType\":\"VIDEO\",\"status\":true}]}");
        run(100);
        // The seek bar is drawn into its own bitmap, so pixel coordinates match its padding and
        // width.
        Bitmap drawn = Bitmap.createBitmap(seekBar.getWidth(), seekBar.getHeight(), Bitmap.Config.ARGB_8888);
        seekBar.draw(new Canvas(drawn));
        int length = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // 40 s of the 60 s length is two thirds along the track, where the new mark must be
        // 0xFF3DC1FF.
        assertEquals(0xFF3DC1FF, drawn.getPixel(seekBar.getPaddingLeft() + length * 2 / 3, 5));
        // One third along, where the 20 s question mark was, the colour 0xFFFFD400 must be gone.
        assertTrue(drawn.getPixel(seekBar.getPaddingLeft() + length / 3, 5) != 0xFFFFD400);
    }
}
