/*
 * Exercises the home video screens against the test backend: the maker list, the swiped feed it
 * opens, and the parent-class detail screen. video() and firstVideo() read records straight from
 * the server over HTTP, at the address in the app.server property. Counts such as realBrowse and
 * realPoint are therefore checked at the source, not only in the UI. Each test starts the backend
 * and signs out first. Async work is driven on the Robolectric main looper, either until a
 * condition holds (await) or for a fixed span of virtual time (run).
 */
package com.garvabex.scratchJr.mvp.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.media.SimplePlayerView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.VideoDetailsAdapter;
import com.garvabex.scratchJr.mvp.view.expand.SignedIn;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.utils.CommonUtil;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.video.VideoListControlView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.Supplier;

import backend.BackendServer;

/**
 * The maker list pages through the server's maker videos and opens the feed; the feed plays the video of the page
 * in view, records the view and moves the player on after a swipe; a like is stored on the server; the
 * parent-class detail plays, pauses and seeks, and liking there needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Before
    public void setUp() {
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    /**
     * Unlike SignedIn.await, Boolean.FALSE also counts as not ready, so boolean conditions can be
     * polled directly.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Moves the main looper's clock forward by millis and runs the tasks that fall due, so run(0)
     * runs only tasks already due.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Fetches one video with an empty userId and returns its data object. IOException is rethrown
     * unchecked because the method is called inside await suppliers, which cannot throw checked
     * exceptions.
     */
    private static JsonObject video(int id) {
        try (InputStream in = new URL(System.getProperty("app.server") + "/parents-app/v1/app/video/id?id=" + id + "&userId=")
                .openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Id of the first entry on page 1 (page size 10) of the given video type, in the server's
     * order.
     */
    private static int firstVideo(String type) throws Exception {
        URL url = new URL(System.getProperty("app.server")
                + "/parents-app/v1/app/video/list?videoType=" + type + "&pageNumber=1&pageSize=10&userId=");
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt();
        }
    }

    /** Opens the maker list, waits for its first page and opens the feed on a card, as the list does. */
    private static VideoListActivity openFeed(int position) throws Exception {
        MakerListActivity maker = Robolectric.buildActivity(MakerListActivity.class).setup().get();
        RecyclerView cards = maker.findViewById(R.id.recycler_view);
        await(() -> cards.getAdapter().getItemCount() > 0);
        // The card must already be bound, or the holder lookup is null and the click throws.
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The list starts the feed for a result, so the intent is taken from that record and
        // replayed into a fresh VideoListActivity.
        Intent intent = shadowOf(maker).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    /**
     * Returns null while no holder is bound at that position, which keeps an enclosing await
     * polling.
     */
    private static VideoListControlView page(VideoListActivity feed, int position) {
        RecyclerView pages = feed.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.video_player_control);
    }

    /**
     * Returns the first SimplePlayerView that is a direct child of the page, or null.
     */
    private static SimplePlayerView playerIn(VideoListControlView page) {
        if (page == null) return null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof SimplePlayerView) return (SimplePlayerView) page.getChildAt(i);
        }
        return null;
    }

    /**
     * Synthesizes a vertical swipe at mid-width: a down event, ten evenly spaced moves 10 ms
     * apart, then an up event at 100 ms. From 800 to 200 the moves fall at 740, 680 and so on down
     * to 200.
     */
    private static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void makerListPagesThroughTheMakerVideos() throws Exception {
        MakerListActivity maker = Robolectric.buildActivity(MakerListActivity.class).setup().get();
        RecyclerView cards = maker.findViewById(R.id.recycler_view);
        // The first page holds 10 cards; after loadMore this test expects 12 in total.
        await(() -> cards.getAdapter().getItemCount() == 10);
        maker.onLoadMore(maker.findViewById(R.id.refresh_layout));
        await(() -> cards.getAdapter().getItemCount() == 12);
    }

    @Test
    public void feedPlaysTheVideoInViewAndTheNextAfterASwipe() throws Exception {
        int firstId = firstVideo("MAKERSTAR");
        // View count taken before the feed opens, so the browse post can be checked as exactly one
        // more.
        int browsed = video(firstId).get("realBrowse").getAsInt();
        VideoListActivity feed = openFeed(0);
        SimplePlayerView player = await(() -> playerIn(page(feed, 0)));
        await(player::isPlaying);
        RecyclerView pages = feed.findViewById(R.id.recycler_view);
        VideoDetailsAdapter videos = (VideoDetailsAdapter) pages.getAdapter();
        assertEquals(firstId, videos.getData(0).getId());
        // The player's URI must equal the first item's path after CommonUtil.checkScheme.
        assertEquals(CommonUtil.checkScheme(videos.getData(0).getVideoPath()), player.getMediaURI().toString());
        // the browse post goes out beside the playback
        await(() -> video(firstId).get("realBrowse").getAsInt() == browsed + 1);

        // A swipe from 80% to 20% of the list height moves to the next page.
        drag(pages, pages.getHeight() * 0.8f, pages.getHeight() * 0.2f);
        await(() -> playerIn(page(feed, 1)));
        // The player view has left page 0. The same player object, captured before the swipe, is
        // the one expected to play item 1's path.
        assertEquals(null, playerIn(page(feed, 0)));
        await(player::isPlaying);
        assertEquals(CommonUtil.checkScheme(videos.getData(1).getVideoPath()), player.getMediaURI().toString());
    }

    @Test
    public void aLikeInTheFeedChangesTheCountOnTheServerAndASecondTakesItBack() throws Exception {
        // Liking needs a signed-in user; group 0 skips enrollment.
        SignedIn.user("13800139001", 0, 0);
        // Opens the feed on card 1, so the page in view is position 1.
        VideoListActivity feed = openFeed(1);
        SimplePlayerView player = await(() -> playerIn(page(feed, 1)));
        await(player::isPlaying);
        RecyclerView pages = feed.findViewById(R.id.recycler_view);
        int id = ((VideoDetailsAdapter) pages.getAdapter()).getData(1).getId();
        int before = video(id).get("realPoint").getAsInt();

        TextView count = page(feed, 1).findViewById(R.id.tv_like_num);
        page(feed, 1).findViewById(R.id.ll_like).performClick();
        // Waits for the label to show the new count, then checks the server count.
        await(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals(before + 1, video(id).get("realPoint").getAsInt());

        // A second tap takes the like back.
        page(feed, 1).findViewById(R.id.ll_like).performClick();
        await(() -> count.getText().toString().equals(String.valueOf(before)));
        assertEquals(before, video(id).get("realPoint").getAsInt());
    }

    @Test
    public void parentClassDetailPlaysPausesSeeksAndGoesFullScreen() throws Exception {
        int id = firstVideo("PARENTSCLASSROOM");
        Bundle bundle = new Bundle();
        // The detail screen is given the video id in the id extra.
        bundle.putInt("id", id);
        ActivityController<ArticleDetailsActivity> controller = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent().putExtras(bundle)).setup();
        ArticleDetailsActivity details = controller.get();
        View play = details.findViewById(R.id.iv_control_status);
        await(() -> play.getVisibility() == View.VISIBLE);
        assertEquals(video(id).get("videoName").getAsString(),
                ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView tags = details.findViewById(R.id.recycler_view);
        // One tag view per &-separated part of courseType; for example, "a&b" gives two children.
        assertEquals(video(id).get("courseType").getAsString().split("&").length, tags.getChildCount());
        SimplePlayerView player = details.findViewById(R.id.video_player);
        assertFalse(player.isPlaying());

        play.performClick();
        // Virtual time, so two seconds of playback should put the position at 2000 ms or more.
        run(2_000);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 2_000);

        // a tap shows the bars; their play/pause button pauses
        details.findViewById(R.id.video_player_control).performClick();
        details.findViewById(R.id.iv_video_control).performClick();
        long paused = player.getCurrentPosition();
        run(1_000);
        assertFalse(player.isPlaying());
        // A paused player's position must not move across the next second.
        assertEquals(paused, player.getCurrentPosition());

        // a tap in the middle of the seek bar seeks to about half the video
        SeekBar seekBar = details.findViewById(R.id.seek_bar);
        long down = SystemClock.uptimeMillis();
        float x = seekBar.getWidth() / 2f, y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(0);
        // The check passes within a tenth of the duration of the midpoint. For a 60000 ms video
        // that means strictly between 24000 and 36000.
        long half = player.getDuration() / 2;
        assertTrue(String.valueOf(player.getCurrentPosition()),
                Math.abs(player.getCurrentPosition() - half) < player.getDuration() / 10);

        // full screen: the screen turns to landscape and the video moves into the full-screen anchor
        details.findViewById(R.id.iv_video_mode).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, details.getRequestedOrientation());
        // The test applies the landscape qualifier and the configuration change itself, so the
        // activity's configuration handling runs on the requested orientation.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(details.findViewById(R.id.ll_anchor), details.findViewById(R.id.fl_video).getParent());
    }

    @Test
    public void likingAParentClassNeedsALogin() throws Exception {
        int id = firstVideo("PARENTSCLASSROOM");
        int before = video(id).get("realPoint").getAsInt();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ArticleDetailsActivity details = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        TextView count = details.findViewById(R.id.tv_like_num);
        // Waits until the like count has loaded before tapping.
        await(() -> count.getText().length() > 0);

        details.findViewById(R.id.ll_like).performClick();
        // Signed out, the tap starts LoginActivity.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Gives any stray like request a second to land before confirming the server count is
        // unchanged.
        run(1_000);
        assertEquals(before, video(id).get("realPoint").getAsInt());
    }
}
