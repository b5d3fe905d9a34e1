/*
 * Checks AppActivity's launch hand-off. A bare starting screen starts AppActivity, and the started
 * intent is parcelled and read back before the activity is built from it. The test then reads the
 * static getLaunchInfo JSON to see which extras arrived. When the activity finishes and is
 * destroyed, a CocosRefreshBean is posted on the default EventBus, and this test counts it. A
 * destroy without finishing posts none, and after destroy the launch info reads "{}".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.utils.helper.ActivityLaunch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts counting from 0.
     */
    private int refreshes;

    /**
     * When the post comes from the main thread, as the lifecycle calls here do, EventBus calls
     * this method at once, so the count is already current right after destroy().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosRefresh(CocosRefreshBean bean) {
        refreshes++;
    }

    @Before
    public void register() {
        // The default EventBus is shared by all tests in the process, so each instance registers
        // for its own test only.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this, instances from earlier tests would stay subscribed and keep counting
        // events.
        EventBus.getDefault().unregister(this);
    }

    /** the intent the screen started, as the system hands it over: parcelled and read back */
    private static Intent startedBy(Activity screen) {
        // Pops the intent the screen started; a second call would return the next one or null.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // The round trip makes UserInfo, CourseInfo and UnitInfo go through their Parcelable code,
        // as they do between real activities, instead of passing the same objects along.
        intent.writeToParcel(parcel, 0);
        // The position is reset so that reading starts at the first byte that was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static UserInfo user() {
        // In the first test, the launch info reads userInfo.debug as true for this user, userId
        // 1001 and token token-1001.
        UserInfo userInfo = new UserInfo(true);
        userInfo.setUserId(1001);
        userInfo.setToken("token-1001");
        return userInfo;
    }

    @Test
    public void activityCourseUnitGetsTheScreenExtrasAndBackRefreshesTheScreen() throws Exception {
        // as CourseListActivity.openActivityClass / ActivityCourseFragment open a unit
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setId(0);
        courseInfo.setLevel(0);
        courseInfo.setLocked(false);
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setId(31);
        unitInfo.setName("Unit 31");
        unitInfo.setCompleteChapter(2);
        unitInfo.setTotalChapter(5);
        unitInfo.setUnitSequence(3);
        unitInfo.setOpenTime(1700000000000L);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", user());
        bundle.putString("uiName", "ui_unit_detail");
        bundle.putString("from", "activity");
        bundle.putInt("ctegoryId", 7);
        bundle.putInt("extendedLessonId", 12);
        bundle.putParcelable("courseInfo", courseInfo);
        bundle.putParcelable("unitInfo", unitInfo);
        // The builder starts AppActivity with the bundle as extras; nothing runs AppActivity until
        // the controller below is set up.
        ActivityLaunch.builder(screen).setLaunchActivity(AppActivity.class).setBundle(bundle).build().start();

        // setup() runs create, start and resume, so the launch info is filled in before
        // getLaunchInfo is read.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, startedBy(screen)).setup();
        JSONObject info = new JSONObject(AppActivity.getLaunchInfo());
        assertEquals("ui_unit_detail", info.getString("uiName"));
        assertEquals("activity", info.getString("from"));
        assertEquals(7, info.getInt("ctegoryId"));
        assertEquals(12, info.getInt("extendedLessonId"));
        assertEquals(1001, info.getJSONObject("userInfo").getInt("userId"));
        assertEquals("token-1001", info.getJSONObject("userInfo").getString("token"));
        assertTrue(info.getJSONObject("userInfo").getBoolean("debug"));
        JSONObject unit = info.getJSONObject("unitInfo");
        assertEquals(31, unit.getInt("id"));
        assertEquals("Unit 31", unit.getString("name"));
        assertEquals(2, unit.getInt("completeChapter"));
        assertEquals(5, unit.getInt("totalChapter"));
        assertEquals(3, unit.getInt("unitSequence"));
        assertEquals(1700000000000L, unit.getLong("openTime"));
        assertEquals(0, info.getJSONObject("courseInfo").getInt("level"));

        // Back press finishes the activity; the refresh comes only at destroy, as the assertion
        // after destroy() shows.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Exactly one refresh, and the static launch info is cleared to "{}" on destroy.
        assertEquals(1, refreshes);
        assertEquals("{}", AppActivity.getLaunchInfo());
    }

    @Test
    public void classWorkOpensTheIdeAndItsReturnRefreshesTheWorks() throws Exception {
        // taken down without finishing (e.g. by the system) is no return
        Robolectric.buildActivity(AppActivity.class, new Intent()).setup().pause().stop().destroy();
        assertEquals(0, refreshes);

        // as ClassWorksActivity.onItemClick opens a class work
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IDEInfo ideInfo = new IDEInfo("free_class");
        ideInfo.setSjrfrom(1);
        ideInfo.setHomeworkJson("{\"id\":88,\"url\":\"/files/work88.sjr\"}");
        // launchIDE builds the intent itself from the user and the IDE info, then starts it from
        // the screen.
        AppActivity.launchIDE(screen, user(), ideInfo);

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, startedBy(screen)).setup();
        JSONObject info = new JSONObject(AppActivity.getLaunchInfo());
        JSONObject ide = info.getJSONObject("ideInfo");
        assertEquals("free_class", ide.getString("type"));
        assertEquals(1, ide.getInt("sjrfrom"));
        // homeworkJson travels as a string, so it is parsed a second time to reach its id of 88.
        assertEquals(88, new JSONObject(ide.getString("homeworkJson")).getInt("id"));
        assertEquals(1001, info.getJSONObject("userInfo").getInt("userId"));

        // A direct finish() counts as a return just as back press does: the count goes from 0 to
        // 1.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals(1, refreshes);
    }
}
