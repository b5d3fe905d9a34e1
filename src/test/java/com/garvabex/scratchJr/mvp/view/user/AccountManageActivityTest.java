/*
 * Exercises account management against the test backend. One test covers sign-in and the
 * registration of the user id with the push service, then logout through the confirm dialog. The
 * other opens the cancellation page. Every test starts signed out via `setUp()`, and
 * `Accounts.signUp()` makes a fresh user.
 */
package com.garvabex.scratchJr.mvp.view.user;

import static com.garvabex.scratchJr.mvp.view.login.Accounts.await;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.db.DBHelper;
import com.garvabex.scratchJr.db.UserTable;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.mvp.view.course.LoginoutEvent;
import com.garvabex.scratchJr.mvp.view.login.Accounts;
import com.garvabex.scratchJr.utils.UserHelper;
import com.tencent.android.tpush.XGPushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    /**
     * An EventBus subscriber that records every `LoginoutEvent` it gets. Its handler is public, as
     * EventBus requires of subscriber methods.
     */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onLogout(LoginoutEvent event) {
            received.add(event);
        }
    }

    @Before
    public void setUp() {
        // Each test starts with the backend running and no session left from earlier tests.
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    @Test
    public void loginBindsThePushUserAndLogoutClearsTheSessionAndUnbindsIt() throws Exception {
        Accounts.signUp("13800138301", "赵小兰", "兰兰");
        String userId = String.valueOf(UserHelper.getInstance().getUser().getUserId());
        // Signing up must register exactly this user id, as a string, with the push service.
        await(() -> XGPushManager.getAccounts().equals(Collections.singletonList(userId)));

        Events events = new Events();
        // Registered before the logout click so the event is caught. It is unregistered in
        // `finally`, so a failed assertion cannot leave it subscribed for later tests.
        EventBus.getDefault().register(events);
        try {
            AccountManageActivity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
            click(manage, R.id.btn_logout);
            // Logout goes through a confirm dialog, and its sure button does the actual logout.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
            assertFalse(UserHelper.getInstance().isLogin());
            // Logout clears both the in-memory session and the stored user row.
            assertNull(DBHelper.getInstance().getUserTable().getUser());
            assertTrue(manage.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
            // Exactly one event: a second one would show a duplicate logout notice.
            assertEquals(1, events.received.size());
            await(() -> XGPushManager.getAccounts().isEmpty());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void cancellingTheAccountOpensTheCancellationPageWithTheSession() throws Exception {
        Accounts.signUp("13800138302", "钱小亮", "亮亮");
        UserTable user = UserHelper.getInstance().getUser();
        AccountManageActivity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        click(manage, R.id.ll_cancellation);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // The cancellation URL is the configured address with `userId` and `token` appended as
        // query parameters, taken from the user saved before the click.
        assertEquals(AppConfig.CANCELLATION + "&userId=" + user.getUserId() + "&token=" + user.getToken(),
                Accounts.started(manage, WebActivity.class).getStringExtra("webUrl"));
    }
}
