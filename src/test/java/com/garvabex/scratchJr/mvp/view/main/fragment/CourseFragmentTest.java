package com.garvabex.scratchJr.mvp.view.main.fragment;

import static com.garvabex.scratchJr.mvp.view.expand.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.mvp.view.expand.SignedIn;
import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.scratchJr.mvp.view.course.ActivityCourseFragment;
import com.garvabex.scratchJr.mvp.view.course.RecentFragment;
import com.garvabex.scratchJr.mvp.view.course.WaitMakeupCourseFragment;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;
import com.garvabex.scratchJr.widget.tablayout.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The course tab (MainActivity's second page): login gate, plan gate, the recent, missed and activity units. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    private ActivityController<MainActivity> main;
    private MainActivity host;

    @Before
    public void setUp() {
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    /** The main screen, brought to its course tab as MainActivity.launchPager(activity, 1) does. */
    private CourseFragment show() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent().putExtra("pager", 1));
        host = main.get();
        return (CourseFragment) child(host.getSupportFragmentManager().getFragments(), CourseFragment.class);
    }

    private static Fragment child(Iterable<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    /** the list's item at a position once laid out (the list redraws on the next frame) */
    private static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void recentUnitsShowTheServersProgressAndOpenInTheEngine() throws Exception {
        int userId = SignedIn.user("13800131101", 0, 0);
        BackendServer.enroll(userId, 1, 1);
        CourseFragment course = show();
        Fragment recent = await(() -> child(course.getChildFragmentManager().getFragments(), RecentFragment.class));
        RecyclerView units = recent.getView().findViewById(R.id.course_list_recycleview);
        // the entry course's units; the last one carries the class teacher's card
        View last = await(() -> units.getAdapter().getItemCount() == 5 && item(units, 4) != null
                && item(units, 4).findViewById(R.id.teacher_name_view) != null ? item(units, 4) : null);
        assertEquals("王老师", text(last, R.id.teacher_name_view));
        String[] names = {"认识小猫", "小猫散步", "小猫跳舞", "小猫唱歌", "小猫回家"};
        String[] progress = {"100%", "0%", "25%"};
        for (int i = 0; i < 5; i++) {
            View item = item(units, i);
            assertEquals(names[i], text(item, R.id.course_list_title));
            assertEquals(i >= 3 ? View.VISIBLE : View.GONE, item.findViewById(R.id.lock_view).getVisibility());
            if (i < 3) assertEquals(progress[i], text(item, R.id.study_progress_tv));
        }

        // an open unit starts the engine on its unit page
        item(units, 2).findViewById(R.id.course_itemview).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("class", started.getStringExtra("from"));
        assertEquals("ui_unit_detail", started.getStringExtra("uiName"));
        JsonObject unit = new Gson().toJsonTree(started.getParcelableExtra("unitInfo")).getAsJsonObject();
        assertEquals(1103, unit.get("id").getAsInt());
        assertEquals(1, unit.get("completeChapter").getAsInt());
        assertEquals(501, unit.get("classId").getAsInt());

        // back from the engine (AppActivity posts CocosRefreshBean, see AppActivityTest; handed to the tab here, as a
        // post would also wake screens other tests left open), the recent list shows the unit's new progress
        BackendServer.learn(userId, 1103, 4);
        ((RecentFragment) recent).onCocosRefresh(new CocosRefreshBean());
        await(() -> text(item(units, 2), R.id.study_progress_tv).equals("100%") ? true : null);

        // a unit that opens later stays shut and says when it opens
        item(units, 3).findViewById(R.id.course_itemview).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("开课，请耐心等待"));

        // the missed tab has the unit opened over a day ago and not begun, and its tab shows a red dot
        Fragment missed = child(course.getChildFragmentManager().getFragments(), WaitMakeupCourseFragment.class);
        RecyclerView missedUnits = missed.getView().findViewById(R.id.course_list_recycleview);
        View first = await(() -> missedUnits.getAdapter() != null && missedUnits.getAdapter().getItemCount() == 1
                ? item(missedUnits, 0) : null);
        assertEquals("小猫散步", text(first, R.id.course_list_title));
        TabLayout tabs = course.getView().findViewById(R.id.course_tab_layout);
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.course_red_dots).getVisibility());

        // the server has activity lessons, so their tab shows; a lesson opens in the engine as an activity lesson
        assertEquals(View.VISIBLE, tabs.getTabAt(2).getCustomView().getVisibility());
        tabs.getTabAt(2).select();
        Fragment activity = child(course.getChildFragmentManager().getFragments(), ActivityCourseFragment.class);
        RecyclerView lessons = activity.getView().findViewById(R.id.course_list_recycleview);
        View lesson = await(() -> lessons.getAdapter() != null ? item(lessons, 0) : null);
        assertEquals("夏日探险", text(lesson, R.id.course_list_title));
        lesson.findViewById(R.id.course_itemview).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("activity", opened.getStringExtra("from"));
        assertEquals(7, opened.getIntExtra("ctegoryId", 0));
        assertEquals(71, opened.getIntExtra("extendedLessonId", 0));
    }

    @Test
    public void signedOutItAsksForLoginAndWithoutAPlanOffersTheFollowDialog() throws Exception {
        CourseFragment course = show();
        View state = course.getMainView();
        assertTrue(text(state, R.id.other_text).startsWith("您还没有登录哦"));
        state.findViewById(R.id.other_btn).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // signed in there as a new user, who has bought nothing
        SignedIn.user("13800131102", 0, 0);
        shadowOf(host).receiveResult(login, Activity.RESULT_OK, null);
        await(() -> text(state, R.id.other_text).equals("您还没有学习计划哦") ? true : null);
        state.findViewById(R.id.other_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof FollowWechatDialog);
        assertTrue(dialog.isShowing());
    }
}
