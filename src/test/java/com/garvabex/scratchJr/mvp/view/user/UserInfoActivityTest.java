/*
 * Checks the profile screen against the test backend. One test edits the profile, saves it and
 * reads it back from a fresh screen. The other leaves a new user's profile through its two-step
 * exit dialog, which then logs the user out. Every test starts signed out.
 */
package com.garvabex.scratchJr.mvp.view.user;

import static com.garvabex.scratchJr.mvp.view.login.Accounts.await;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.awaitFinished;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.click;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.mvp.view.login.Accounts;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.utils.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    /**
     * Opens the profile in mode 1 and waits for a non-empty nickname field. That shows the
     * server's data has filled the form before tests read or edit it.
     */
    private static UserInfoActivity openProfile() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("type", 1);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        await(() -> ((TextView) profile.findViewById(R.id.et_nickname)).length() > 0);
        return profile;
    }

    @Test
    public void theProfileIsReadAndEdited() throws Exception {
        Accounts.signUp("13800138401", "孙小雨", "雨雨");
        UserInfoActivity profile = openProfile();
        click(profile, R.id.rb_2);
        type(profile, R.id.et_nickname, "小雨点");
        click(profile, R.id.ll_birthday);
        // Month 0 is January, as the expected "2017/01/02" below confirms.
        Accounts.pickDay(2017, 0, 2);
        click(profile, R.id.btn_next);
        // Saving is asynchronous, so the test waits for the screen to close before checking its
        // result code.
        awaitFinished(profile);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // A second screen reloads from the server, so these checks prove the edits were stored,
        // not just shown.
        UserInfoActivity again = openProfile();
        assertEquals("孙小雨", ((TextView) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("小雨点", ((TextView) again.findViewById(R.id.et_nickname)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_2)).isChecked());
        assertEquals("2017/01/02", ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString());
    }

    @Test
    public void leavingTheNewProfileAsksFirstAndLeavingLogsOut() throws Exception {
        // An SMS login for a new phone leads to the profile screen.
        LoginActivity login = Accounts.smsLogin("13800138402");
        Intent next = Accounts.started(login, UserInfoActivity.class);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        profile.onBackPressed();
        // "再想想" dismisses the dialog and the screen stays open.
        Accounts.clickInDialog("再想想");
        assertFalse(profile.isFinishing());
        profile.onBackPressed();
        // "仍要退出" closes the screen.
        Accounts.clickInDialog("仍要退出");
        assertTrue(profile.isFinishing());

        // The profile's result code is passed back to the login screen. Handling that result
        // leaves no one signed in.
        shadowOf(login).receiveResult(next, shadowOf(profile).getResultCode(), null);
        assertFalse(UserHelper.getInstance().isLogin());
    }
}
