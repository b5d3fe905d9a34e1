/*
 * Drives the main screen's third tab against the test backend and checks how the signed-in user's
 * class values lock or unlock the magic-class video cards. `show()` builds the host activity and
 * returns the tab's fragment, and `magicCards()` waits until the server's five cards are in. Each
 * test reads started activities from `host`, so `show()` must run before any click. The first two
 * tests follow a card into `VideoPlayActivity` and watch playback. The last goes from signed out,
 * through login, to a user without a class.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.mvp.view.expand.SignedIn;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.ExpandWidget;
import com.garvabex.scratchJr.widget.LockWidget;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;
import com.garvabex.scratchJr.widget.horizontalscroll.HorizontalScrollSlideView;
import com.garvabex.scratchJr.widget.video.videoplayer.VideoPlayActivity;
import com.garvabex.videoplayer.player.IjkVideoView;
import com.garvabex.videoplayer.util.PlayerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/** The expand tab (MainActivity's third page): the class type from the server gates its videos. */
@RunWith(RobolectricTestRunner.class)
public class ExpandFragmentTest {

    /**
     * Set by each `show()` call. Tests read the activities it started through `shadowOf(host)`,
     * which only sees intents fired from this instance.
     */
    private MainActivity host;

    /** The main screen, switched to its expand tab. */
    private ExpandFragment show() {
        // `setup()` runs the activity through create, start and resume, so the tabs and their
        // fragments exist before tab index 2 is selected. The fragment list is searched only after
        // that selection, and the `AssertionError` below fires if no `ExpandFragment` is attached.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(2).select();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExpandFragment) {
                return (ExpandFragment) fragment;
            }
        }
        throw new AssertionError("no expand tab");
    }

    /** The magic-class cards once the server's videos are in. */
    private static ViewGroup magicCards(ExpandFragment fragment) throws InterruptedException {
        // The cards sit inside the slide view's content container, not directly under the
        // `ExpandWidget`.
        ExpandWidget magic = fragment.getView().findViewById(R.id.expand_magic);
        ViewGroup cards = ((HorizontalScrollSlideView) magic.findViewById(R.id.expand_scroll)).getContentContainer();
        // The condition yields null while fewer than five cards are present and true once there
        // are five. Callers can therefore index children 0 to 4 without a bounds failure.
        SignedIn.await(() -> cards.getChildCount() == 5 ? true : null);
        return cards;
    }

    @Test
    public void aFormalClassUserOpensAnExpandVideoAndItPlays() throws Exception {
        // Signs in with the values 2 and 1. The 2 comes back below as the `COURSE_TYPE` extra of
        // the player intent.
        SignedIn.user("13800120011", 2, 1);
        ViewGroup cards = magicCards(show());
        // Even the last card, index 4, is unlocked for this user.
        assertFalse(((LockWidget) cards.getChildAt(4)).isLocked());

        cards.getChildAt(0).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The defaults -1 and 0 are values the assertions never expect, so a missing extra fails
        // instead of passing by chance.
        assertEquals(2, play.getIntExtra("COURSE_TYPE", -1));
        assertEquals(0, play.getIntExtra("VIDEO_TYPE", -1));
        assertEquals(101, play.getIntExtra("VIDEO_ID", 0));

        // The player is built from the captured intent, so it reads the same extras the card sent.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals("会变色的小鱼", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        // on mobile data the player asks first; the user goes on
        player.findViewById(R.id.status_action).performClick();
        IjkVideoView video = player.findViewById(R.id.video_view);
        // Waits until playback has actually begun before reading duration and position.
        SignedIn.await(() -> video.isPlaying() ? true : null);
        assertEquals(60000, video.getDuration());
        // Advancing the main looper's clock by 3 seconds lets the player progress, so the position
        // must reach at least 3000 of the 60000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(video.getCurrentPosition() >= 3000);
    }

    @Test
    public void aVideoLeftWhileItLoadsStaysPausedOnceLoaded() throws Exception {
        SignedIn.user("13800120013", 2, 1);
        // Set back to true so this run shows the mobile-data warning again, whatever an earlier
        // test left behind.
        PlayerUtils.setIsFirstUseMobileNetWork(true);
        magicCards(show()).getChildAt(0).performClick();
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // the user goes on past the mobile data warning, which a new run shows first
        player.get().findViewById(R.id.status_action).performClick();
        // the user leaves the screen before the video is ready
        player.pause();
        // A positive duration shows the video finished loading after `pause()`. Playback must
        // still be off at that point.
        IjkVideoView video = player.get().findViewById(R.id.video_view);
        SignedIn.await(() -> video.getDuration() > 0 ? true : null);
        assertFalse(video.isPlaying());
    }

    @Test
    public void aSignedOutUserIsSentToLoginAndWithoutAClassGetsTheFollowDialog() throws Exception {
        // Starts the backend and clears any session, so the tab loads as a signed-out user.
        BackendServer.start();
        UserHelper.getInstance().loginOut();
        ExpandFragment fragment = show();
        ViewGroup cards = magicCards(fragment);
        // Signed out, even the first card is locked. Clicking it starts `LoginActivity` rather
        // than the player.
        assertTrue(((LockWidget) cards.getChildAt(0)).isLocked());
        cards.getChildAt(0).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // signed in there, without a class: back on the tab the cards stay locked behind the follow dialog
        SignedIn.user("13800120012", 0, 0);
        // Hands `RESULT_OK` for the login intent back to the host, as if returning from login. The
        // 2-second idle gives the tab time to refresh with the new user.
        shadowOf(host).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((LockWidget) cards.getChildAt(0)).isLocked());
        cards.getChildAt(0).performClick();
        // No activity started this time: the click is answered on this screen.
        assertNull(shadowOf(host).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // `String.valueOf` puts the actual dialog, or "null", into the failure message.
        assertTrue(String.valueOf(dialog), dialog instanceof FollowWechatDialog);
        assertTrue(dialog.isShowing());
    }
}
