/*
 * Robolectric tests of ExpandListActivity against BackendServer. open starts the list with name,
 * type, course type and class id extras, waits for five items and lays the RecyclerView out by
 * hand. card returns a bound item, and locked reports whether its lock is showing. Tests check
 * which cards are locked for a signed-in user and where a tap leads: VideoPlayActivity for an open
 * card, a dialog for a locked one.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;
import com.garvabex.scratchJr.widget.dialog.TeacherWechatDialog;
import com.garvabex.scratchJr.widget.video.videoplayer.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The expand video list opened from the expand tab's "more": paged server list, locks by the user's class type. */
@RunWith(RobolectricTestRunner.class)
public class ExpandListActivityTest {

    private static ExpandListActivity open(int courseType, int classId) throws InterruptedException {
        // courseType and classId go straight into the COURSE_TYPE and CLASS_ID extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpandListActivity.class)
                .putExtra("VIDEO_NAME", "魔法课").putExtra("VIDEO_TYPE", 0)
                .putExtra("COURSE_TYPE", courseType).putExtra("CLASS_ID", classId);
        ExpandListActivity list = Robolectric.buildActivity(ExpandListActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Waits for the server's five videos to reach the adapter.
        SignedIn.await(() -> recycler.getAdapter().getItemCount() == 5 ? true : null);
        // A 4000-pixel-high layout at 720 wide binds all five cards, so card never meets an
        // unbound position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
        return list;
    }

    private static View card(ExpandListActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, hence
        // the tall layout in open.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean locked(View card) {
        View lock = card.findViewById(R.id.stub_img);
        // Locked only when a view with id stub_img exists and its parent is visible; a missing
        // view counts as unlocked.
        return lock != null && ((View) lock.getParent()).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aTrialUserOpensTheFirstFourVideosAndIsSentToTheTeacherForTheRest() throws Exception {
        SignedIn.user("13800120001", 1, 1);
        // Course type 1 and class 501; the class id shows up again in the teacher URL.
        ExpandListActivity list = open(1, 501);
        for (int i = 0; i < 4; i++) {
            assertFalse("card " + i, locked(card(list, i)));
        }
        // The fifth card is the first locked one.
        assertTrue(locked(card(list, 4)));

        card(list, 3).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The fourth card plays video 104 and passes the course type on.
        assertEquals(104, play.getIntExtra("VIDEO_ID", 0));
        assertEquals(1, play.getIntExtra("COURSE_TYPE", -1));

        card(list, 4).performClick();
        // A locked card starts nothing and opens TeacherWechatDialog instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof TeacherWechatDialog);
        dialog.findViewById(R.id.btn_open).performClick();
        Intent teacher = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), teacher.getComponent().getClassName());
        // The teacher page is AppConfig.TEACHER with the class id appended.
        assertEquals(AppConfig.TEACHER + 501, teacher.getStringExtra("webUrl"));
    }

    @Test
    public void withoutAClassEveryVideoIsLockedBehindTheFollowDialog() throws Exception {
        SignedIn.user("13800120002", 0, 0);
        // Integer.MIN_VALUE is passed as the class id for a user without a class.
        ExpandListActivity list = open(0, Integer.MIN_VALUE);
        assertTrue(locked(card(list, 0)));
        card(list, 0).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        // Here the locked card opens FollowWechatDialog rather than the teacher dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FollowWechatDialog);
    }
}
