package com.garvabex.scratchJr.mvp.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.mvp.view.user.UserInfoActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.verify.CaptchaPage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import backend.BackendServer;

/** Drives the account screens as a user does, for the account tests. */
public final class Accounts {

    private Accounts() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            idle();
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    /** taps a view; first lets the double-tap guards pass (ClickTextView's counts wall-clock time) */
    public static void click(View view) {
        Long last = LAST_CLICK.get(view);
        long wait = last == null ? 0 : 550 - (System.nanoTime() - last) / 1_000_000;
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        LAST_CLICK.put(view, System.nanoTime());
        view.performClick();
        idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** the button of the last dialog showing this text */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), v -> v instanceof TextView
                && text.contentEquals(((TextView) v).getText()));
        assertNotNull(text, button);
        click(button);
    }

    public static <T extends View> T find(View root, java.util.function.Predicate<View> test) {
        if (test.test(root)) {
            @SuppressWarnings("unchecked") T t = (T) root;
            return t;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), test);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** asks for an SMS code through the captcha on this screen and returns the code the server sent */
    public static String requestCode(Activity screen, String phone) throws Exception {
        click(screen, R.id.btn_auth_code);
        CaptchaPage.solve();
        TextView button = screen.findViewById(R.id.btn_auth_code);
        assertTrue(String.valueOf(button.getText()), button.getText().toString().endsWith("s重新获取"));
        String code = BackendServer.lastSmsCode(phone);
        assertNotNull(code);
        return code;
    }

    /** picks a day in the birthday picker that is showing */
    public static void pickDay(int year, int month, int day) {
        DatePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof DatePicker);
        picker.updateDate(year, month, day);
        clickInDialog("确定");
    }

    /** the login screen as a screen that needs a login opens it */
    public static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** logs in by SMS on the login screen; a new phone is signed up and the profile page is opened for a result */
    public static LoginActivity smsLogin(String phone) throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_sms_code, requestCode(login, phone));
        click(login, R.id.checkbox);
        click(login, R.id.btn_login);
        await(() -> UserHelper.getInstance().isLogin());
        return login;
    }

    /**
     * Signs a new phone up by SMS on the login screen and fills the child's profile that follows; returns the
     * login screen, finished with RESULT_OK.
     */
    public static LoginActivity signUp(String phone, String name, String nickname) throws Exception {
        LoginActivity login = smsLogin(phone);
        Intent next = started(login, UserInfoActivity.class);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        click(profile, R.id.rb_1);
        type(profile, R.id.et_name, name);
        type(profile, R.id.et_nickname, nickname);
        click(profile, R.id.ll_birthday);
        pickDay(2016, 4, 20);
        click(profile, R.id.btn_next);
        awaitFinished(profile);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
        idle();
        return login;
    }

    /** waits for a screen to finish, letting delayed closes (the loading dialog's 2 s result) run */
    public static void awaitFinished(Activity screen) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.isFinishing();
        });
    }

    /** the last start of this screen (the started-screens record is emptied) */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) found = intent;
        }
        assertNotNull(type.getName() + " not started", found);
        return found;
    }

    /** the last started screen of this type, created and shown */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }
}
