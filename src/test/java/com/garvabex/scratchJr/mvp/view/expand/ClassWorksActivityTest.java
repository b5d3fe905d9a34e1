/*
 * Robolectric tests of ClassWorksActivity against BackendServer. open builds the screen from an
 * explicit intent, works reads the ClassWorksAdapter's backing list, and SignedIn.await polls
 * until the asynchronous load has filled it. The first test plants a local save record in the
 * "data" table of the app's SQLite database. It then posts CocosRefreshBean on EventBus so the
 * screen reloads and the local copy replaces the server one. The second test covers the
 * not-logged-in and no-plan states shown through MultiStateView.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.framwork.widget.multistate.MultiStateView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.ClassWorksAdapter;
import com.garvabex.scratchJr.bean.ClassWorksBean;
import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.scratchJr.db.SQLHelper;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** Class works, opened from the home tab: the server's published class works, the newer of local and server per unit, opened in the IDE. */
@RunWith(RobolectricTestRunner.class)
public class ClassWorksActivityTest {

    private static ClassWorksActivity open() {
        // setup() runs create, start and resume, which starts the load; the works arrive later, so
        // callers await them.
        return Robolectric.buildActivity(ClassWorksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassWorksActivity.class)).setup().get();
    }

    private static List<ClassWorksBean> works(ClassWorksActivity screen) {
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        // Returns the adapter's live list, so repeated calls see each reload.
        return ((ClassWorksAdapter) recycler.getAdapter()).getDatas();
    }

    @Test
    public void classWorksListsTheServersWorksAndANewerLocalCopyWins() throws Exception {
        // The returned id keys the local save record written below.
        int userId = SignedIn.user("13800120021", 2, 1);
        ClassWorksActivity screen = open();
        // The lambda returns null to keep waiting and true once two works are present.
        SignedIn.await(() -> works(screen).size() == 2 ? true : null);
        // published class and activity works, newest first; drafts and my own works stay out
        ClassWorksBean activity = works(screen).get(0), unit = works(screen).get(1);
        // The activity work heads the list, ahead of the unit work.
        assertEquals("小猫跳舞", activity.getTitle());
        assertEquals(2, activity.getCourseType());
        assertEquals("认识小猫", unit.getTitle());
        assertEquals(1, unit.getCourseLevel());
        assertEquals(3, unit.getType());
        // Cover URLs from the server point at the local https server on 127.0.0.1.
        assertTrue(unit.getCoverUrl(), unit.getCoverUrl().startsWith("https://127.0.0.1:"));

        // a work opens in the IDE
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        // Measured and laid out by hand at 720 by 2000, so view holders exist for
        // findViewHolderForAdapterPosition.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 2000);
        // Position 1 is the unit work.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent ide = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), ide.getComponent().getClassName());

        // the IDE saved a newer copy of the unit work; coming back from it reloads the page
        ContentValues row = new ContentValues();
        // The record's key is "sjrData_" followed by the user id, so it belongs to this user only.
        row.put("key", "sjrData_" + userId);
        // One record whose sjrId is the unit work's id and whose utime is now, so it is newer than
        // the server's copy.
        row.put("value", "[{\"sjrId\":" + unit.getId() + ",\"sjrName\":\"w.sjr\",\"type\":0,\"coverName\":\"w.png\","
                + "\"version\":\"1\",\"utime\":" + System.currentTimeMillis() + "}]");
        // replace inserts the row, or replaces an existing row that conflicts with it on a unique
        // key.
        SQLHelper.getSingle(RuntimeEnvironment.getApplication()).getDB().replace("data", null, row);
        // This event makes the screen reload its list.
        EventBus.getDefault().post(new CocosRefreshBean());
        // The local copy comes back with type 2; waiting for it at position 0 shows the reload
        // merged it.
        SignedIn.await(() -> works(screen).size() == 2 && works(screen).get(0).getType() == 2 ? true : null);
        // The local copy keeps the unit work's id.
        assertEquals(unit.getId(), works(screen).get(0).getId());
        // A local cover is built from the user id, ide/sjr and the record's coverName, with the
        // double slash exactly as produced.
        assertTrue(works(screen).get(0).getCoverUrl().endsWith("/" + userId + "/ide/sjr//w.png"));
    }

    @Test
    public void withoutLoginOrAPlanThePageSaysWhatIsMissing() throws Exception {
        // Starts the server and logs out, so this screen opens with no user.
        BackendServer.start();
        UserHelper.getInstance().loginOut();
        ClassWorksActivity screen = open();
        MultiStateView page = screen.getMainView();
        // Without a login the page shows the other state with this text.
        assertEquals("您还没有登录哦", ((TextView) page.findViewById(R.id.other_text)).getText().toString());
        page.findViewById(R.id.other_btn).performClick();
        // The other_btn then leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A signed-in user with 0, 0 passed to SignedIn.user, who has no plan.
        SignedIn.user("13800120022", 0, 0);
        ClassWorksActivity noPlan = open();
        // Waits for the load to finish in VIEW_STATE_OTHER.
        SignedIn.await(() -> noPlan.getMainView().getViewState() == MultiStateView.VIEW_STATE_OTHER ? true : null);
        assertEquals("您还没有学习计划哦",
                ((TextView) noPlan.getMainView().findViewById(R.id.other_text)).getText().toString());
        noPlan.getMainView().findViewById(R.id.other_btn).performClick();
        // For a user without a plan the same button opens FollowWechatDialog instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FollowWechatDialog);
    }
}
