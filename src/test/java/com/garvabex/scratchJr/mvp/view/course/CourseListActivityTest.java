/*
 * Robolectric tests of CourseListActivity for a signed-in user who is enrolled on BackendServer.
 * The list holds one group per course. group scrolls a position into view, gives the main looper
 * 50 ms to bind it, and returns its ViewHolder; the holder's recycler_view holds the units and
 * ll_group toggles them. The test waits with SignedIn.await until three courses are bound, then
 * checks auto-expansion, tap-to-expand, a unit launching AppActivity, and the locked course and
 * unit.
 */
package com.garvabex.scratchJr.mvp.view.course;

import static com.garvabex.scratchJr.mvp.view.expand.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.mvp.view.expand.SignedIn;
import com.garvabex.scratchJr.adapter.CourseListAdapter;
import com.garvabex.scratchJr.utils.UserHelper;
import com.google.gson.Gson;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.UnitInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/**
 * The course list ("学习计划") as the course tab opens it: the current course opens by itself, tapping a course
 * opens its units, a unit opens in the engine's AppActivity, and locked courses and units stay shut.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        // Clears any login left in the UserHelper singleton before SignedIn signs a new user in.
        UserHelper.getInstance().loginOut();
    }

    private static CourseListAdapter.ViewHolder group(RecyclerView list, int position) {
        // findViewHolderForLayoutPosition returns null for a position that is not laid out, so the
        // list scrolls first and then idles for layout.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Can still be null if the position did not bind within 50 ms; the await below relies on
        // that to keep polling.
        return (CourseListAdapter.ViewHolder) list.findViewHolderForLayoutPosition(position);
    }

    @Test
    public void aGroupExpandsAndItsUnitOpensInTheEngine() throws Exception {
        // SignedIn.user returns the new user's id, used to enroll below.
        int userId = SignedIn.user("13800138111", 0, 0);
        // Enrolls the user through the server's test hook twice, with 1 and then 2 as the second
        // argument; the third group is the one found locked below.
        BackendServer.enroll(userId, 1, 1);
        BackendServer.enroll(userId, 2, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("hasActivityClass", true);
        // visible() attaches the window so the RecyclerView actually lays out its children.
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Keeps polling until the adapter reports three courses and position 2 has bound.
        await(() -> list.getAdapter().getItemCount() == 3 && group(list, 2) != null ? list : null);
        // Gives the current course's auto-expansion 600 ms of main-looper time to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the course being learnt opens by itself; the next one stays closed until tapped
        assertEquals(View.VISIBLE, group(list, 0).recycler_view.getVisibility());
        CourseListAdapter.ViewHolder advanced = group(list, 1);
        assertEquals(View.GONE, advanced.recycler_view.getVisibility());
        advanced.ll_group.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, advanced.recycler_view.getVisibility());
        RecyclerView units = advanced.recycler_view;
        // The second course holds two units.
        assertEquals(2, units.getAdapter().getItemCount());
        View first = units.findViewHolderForLayoutPosition(0).itemView;
        assertEquals("森林探险", ((TextView) first.findViewById(R.id.tv_unit_name)).getText().toString());

        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("class", started.getStringExtra("from"));
        assertEquals("ui_unit_detail", started.getStringExtra("uiName"));
        UnitInfo unit = started.getParcelableExtra("unitInfo");
        // UnitInfo is read through Gson's tree so its id can be checked without an accessor; the
        // first unit is 1201.
        assertEquals(1201, new Gson().toJsonTree(unit).getAsJsonObject().get("id").getAsInt());

        // a locked course does not open, and neither does a unit that is not open yet
        group(list, 2).ll_group.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A locked group answers a tap with this toast and stays collapsed.
        assertEquals("还没有解锁哦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, group(list, 2).recycler_view.getVisibility());
        RecyclerView entry = group(list, 0).recycler_view;
        // Position 3 in the first group is a unit not yet open; tapping it starts nothing.
        entry.findViewHolderForLayoutPosition(3).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
