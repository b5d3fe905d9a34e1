/*
 * Signs a test user in by driving the real UserPresenter from a bare activity, not through the
 * login screen. user() starts the backend, clears any stored login, requests an SMS code, logs in
 * with the code the backend recorded, then stores the returned token and user in UserHelper.
 * Screen appends every presenter callback to one list in arrival order. user() polls that list
 * through await, which spins the Robolectric main looper until a supplier yields non-null.
 * Enrollment happens only after the login is stored.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.db.UserTable;
import com.garvabex.scratchJr.entity.LoginEntity;
import com.garvabex.scratchJr.mvp.presenter.UserPresenter;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import backend.BackendServer;

/** Signs a phone in through the app's UserPresenter (SMS login against the backend replacement), as LoginActivity stores it. */
public final class SignedIn {

    @RequiresPresenter(UserPresenter.class)
    public static class Screen extends BaseActivity<UserPresenter> {
        /**
         * Successes and failure messages share this list, so with one callback per request index 0
         * is the sendSMS reply and index 1 the smsLogin reply.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        protected int getLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
            return null;
        }

        @Override
        protected void initData() {
        }

        @Override
        public void onDataSuccess(int action, Object data) {
            results.add(data);
        }

        @Override
        public void onDataFail(int action, String message) {
            // A failed login therefore puts a String at index 1, and the LoginEntity cast in
            // user() fails instead of waiting.
            results.add(message);
        }
    }

    /** @return the user id, signed in; new users are enrolled in the class of group/phase unless group is 0 */
    public static int user(String phone, int group, int phase) throws InterruptedException {
        BackendServer.start();
        // Drops any user an earlier test left signed in.
        UserHelper.getInstance().loginOut();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.getPresenter().sendSMS("86", phone);
        // Any first callback ends this wait, and the value must be true rather than false only
        // because this await stops on any non-null.
        await(() -> screen.results.size() >= 1 ? true : null);
        // Logs in with the code the backend recorded for this phone.
        screen.getPresenter().smsLogin("86", phone, BackendServer.lastSmsCode(phone));
        LoginEntity login = (LoginEntity) await(() -> screen.results.size() >= 2 ? screen.results.get(1) : null);
        UserTable table = new UserTable();
        table.setToken(login.getToken());
        table.setUserId(login.getUserInfo(false).getId());
        table.setPhoneNumber(login.getUserInfo(false).getPhoneNumber());
        UserHelper.getInstance().login(table);
        screen.finish();
        // A group of 0 or below skips enrollment; user(phone, 1, 1) enrolls the new id in group 1,
        // phase 1.
        if (group > 0) {
            BackendServer.enroll(table.getUserId(), group, phase);
        }
        return table.getUserId();
    }

    /**
     * Up to 1000 rounds with a 10 ms sleep each. Every round first runs all due main-looper tasks
     * so posted callbacks can land. Any non-null value, Boolean.FALSE included, is returned.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private SignedIn() {
    }
}
