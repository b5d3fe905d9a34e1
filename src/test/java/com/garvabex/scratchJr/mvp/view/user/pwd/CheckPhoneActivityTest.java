/*
 * Covers both ways into the SMS check screen. From login while signed out, it replaces a forgotten
 * password. From account management while signed in, it sets a password. Each route then proves
 * the new password by a password login. `setPassword()` drives the check screen and the
 * `LoginPwdActivity` it opens, first with a mismatched confirmation, then a matching one. It hands
 * the result back so the check screen closes too. Each test starts signed out.
 */
package com.garvabex.scratchJr.mvp.view.user.pwd;

import static com.garvabex.scratchJr.mvp.view.login.Accounts.await;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.awaitFinished;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.click;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.next;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.mvp.view.login.Accounts;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.mvp.view.user.AccountManageActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.verify.CaptchaPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Forgot password (signed out) and set password (signed in): SMS check, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class CheckPhoneActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    /** checks the code on this screen, then sets the password on the page that follows */
    private static void setPassword(CheckPhoneActivity check, String code, String password) throws Exception {
        type(check, R.id.et_sms_code, code);
        click(check, R.id.btn_next);
        // `peek` leaves the intent in the queue, so `Accounts.started` below can still take it.
        await(() -> shadowOf(check).peekNextStartedActivity());
        Intent started = Accounts.started(check, LoginPwdActivity.class);
        LoginPwdActivity pwd = Robolectric.buildActivity(LoginPwdActivity.class, started).setup().get();
        type(pwd, R.id.et_login_pwd, password);
        // A confirmation with an extra "x" must be rejected with a toast before the matching one
        // is sent.
        type(pwd, R.id.et_again_login_pwd, password + "x");
        click(pwd, R.id.btn_finish);
        assertEquals("两次密码输入不相同,请重新输入", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_again_login_pwd, password);
        click(pwd, R.id.btn_finish);
        awaitFinished(pwd);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        // The check screen only closes after receiving `RESULT_OK` from the password page.
        shadowOf(check).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    /**
     * From the login screen it switches to the password form, follows the forgot-password link,
     * enters the phone, and uses the code `requestCode` returns.
     */
    private static void forgotPassword(String phone, String password) throws Exception {
        LoginActivity login = Accounts.openLogin();
        click(login, R.id.btn_change_login);
        click(login, R.id.btn_forget_pwd);
        CheckPhoneActivity check = next(login, CheckPhoneActivity.class);
        type(check, R.id.et_phone_num, phone);
        setPassword(check, Accounts.requestCode(check, phone), password);
    }

    /**
     * Opens login with `LOGIN_TYPE` 1, switches form, fills phone and password, ticks the checkbox
     * and submits. The result is awaited by the caller.
     */
    private static LoginActivity passwordLogin(String phone, String password) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.LOGIN_TYPE, 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        click(login, R.id.btn_change_login);
        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.checkbox);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void anUnregisteredPhoneGetsTheServersRefusal() throws Exception {
        CheckPhoneActivity screen = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        type(screen, R.id.et_phone_num, "13900000001");
        click(screen, R.id.btn_auth_code);
        // The code request goes through the captcha first. Once solved, the server rejects the
        // phone.
        CaptchaPage.solve();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForgottenPasswordIsReplacedAndTheOldOneRefused() throws Exception {
        String phone = "13800138201";
        Accounts.signUp(phone, "李小红", "红红");
        UserHelper.getInstance().loginOut();
        // Running the flow twice sets old123456 and then replaces it with new123456.
        forgotPassword(phone, "old123456");
        forgotPassword(phone, "new123456");

        LoginActivity refused = passwordLogin(phone, "old123456");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserHelper.getInstance().isLogin());
        // A refused login keeps the login screen open and no session.
        assertFalse(refused.isFinishing());

        LoginActivity login = passwordLogin(phone, "new123456");
        await(() -> login.isFinishing());
        assertTrue(UserHelper.getInstance().isLogin());
        Accounts.started(login, MainActivity.class);
    }

    @Test
    public void aSignedInUserSetsAPasswordFromAccountManagement() throws Exception {
        String phone = "13800138202";
        Accounts.signUp(phone, "张小华", "华华");
        AccountManageActivity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        click(manage, R.id.ll_login_pwd);
        CheckPhoneActivity check = next(manage, CheckPhoneActivity.class);
        TextView phoneTip = check.findViewById(R.id.tv_phone_tip);
        // The tip gets the signed-in phone asynchronously, so the test waits for it before
        // requesting a code.
        await(() -> phoneTip.getText().toString().endsWith(phone));
        setPassword(check, Accounts.requestCode(check, phone), "pwd123456");

        // Signs out so the password login below is the only way back in.
        UserHelper.getInstance().loginOut();
        LoginActivity login = passwordLogin(phone, "pwd123456");
        await(() -> login.isFinishing());
        assertTrue(UserHelper.getInstance().isLogin());
    }
}
