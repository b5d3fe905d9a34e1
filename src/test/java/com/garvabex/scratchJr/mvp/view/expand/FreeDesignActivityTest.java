/*
 * Robolectric tests of FreeDesignActivity against BackendServer. open waits until
 * FreeDesignAdapter's list holds three or four cards and lays the RecyclerView out, so card can
 * fetch any bound item. The first test long-clicks a card into delete mode, confirms the deletion,
 * then opens a fresh screen to check the server's list. The second pauses Choreographer and steps
 * the main looper 16 ms per frame to check the delete badge stops moving once delete mode ends.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.FreeDesignAdapter;
import com.garvabex.scratchJr.bean.CustomWorksBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** My works, opened from the home tab: add card, templates, and my works on the server, deletable there. */
@RunWith(RobolectricTestRunner.class)
public class FreeDesignActivityTest {

    private static FreeDesignActivity open() throws InterruptedException {
        FreeDesignActivity screen = Robolectric.buildActivity(FreeDesignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeDesignActivity.class)).setup().get();
        // Accepts three as well as four cards, because the reopened screen after a deletion holds
        // one fewer.
        SignedIn.await(() -> works(screen).size() == 4 || works(screen).size() == 3 ? true : null);
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // The tall manual layout binds every card, so findViewHolderForAdapterPosition in card
        // finds them all.
        recycler.layout(0, 0, 720, 4000);
        return screen;
    }

    private static List<CustomWorksBean> works(FreeDesignActivity screen) {
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        // The adapter's live list, so the deletion below shows in it at once.
        return ((FreeDesignAdapter) recycler.getAdapter()).getDatas();
    }

    private static View card(FreeDesignActivity screen, int position) {
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void deletingAWorkRemovesItOnTheServer() throws Exception {
        SignedIn.user("13800120031", 0, 0);
        FreeDesignActivity screen = open();
        List<CustomWorksBean> list = works(screen);
        assertEquals(4, list.size());
        // Types 0, 1 and 3 in order; position 1 is the card treated as a template, and positions 2
        // and 3 are deletable works.
        assertEquals(0, list.get(0).getType());
        assertEquals(1, list.get(1).getType());
        assertEquals(3, list.get(2).getType());
        // Keeps the ids of the work to delete and of the one that should remain.
        long deleted = list.get(2).getId(), kept = list.get(3).getId();

        // a template can't be deleted
        card(screen, 1).performLongClick();
        // A long click on the template is refused with this toast and leaves its isDelete false.
        assertEquals("模版作品不能删除哦", ShadowToast.getTextOfLatestToast());
        assertFalse(list.get(1).isDelete());

        card(screen, 2).performLongClick();
        // A long click on a work sets its isDelete flag.
        assertTrue(list.get(2).isDelete());
        card(screen, 2).performClick();
        // The deletion happens only after btn_sure is tapped in the dialog that the click opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The card is gone from the local list at once.
        assertEquals(3, list.size());

        // A fresh screen reloads from the server, so this checks the server's copy.
        FreeDesignActivity again = open();
        assertEquals(3, works(again).size());
        // The kept work has moved up to position 2.
        assertEquals(kept, works(again).get(2).getId());
        for (CustomWorksBean work : works(again)) {
            // Matches on id and type together, so only the deleted own work is ruled out.
            assertFalse(work.getId() == deleted && work.getType() == 3);
        }
    }

    @Test
    public void theDeleteHintStaysStillOnceDeleteModeEnds() throws Exception {
        SignedIn.user("13800120032", 0, 0);
        FreeDesignActivity screen = open();
        // frames come as the clock moves, as on a device
        ShadowChoreographer.setPaused(true);

        // the delete badge pops up and wobbles once, then waits 2 s before the next wobble
        card(screen, 2).performLongClick();
        // 125 frames of 16 ms advance the clock 2000 ms, bringing the badge past its one wobble
        // into the pause.
        frames(125);
        View delete = card(screen, 2).findViewById(R.id.iv_delete);
        // The badge's position at rest, which every later frame must keep.
        float still = delete.getTranslationX();
        // leaving delete mode in that pause stops the hint for good
        card(screen, 2).performLongClick();
        // 200 more frames, 3200 ms, outlast the 2 s pause; translationX must not change on any of
        // them.
        for (int frame = 0; frame < 200; frame++) {
            frames(1);
            assertEquals(still, delete.getTranslationX(), 0f);
        }
    }

    private static void frames(int count) {
        for (int frame = 0; frame < count; frame++) {
            // With the choreographer paused, frame callbacks run only as the looper clock
            // advances, so each 16 ms step delivers about one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
