package com.garvabex.scratchJr.mvp.view.course;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.db.UserTable;
import com.garvabex.scratchJr.entity.LoginEntity;
import com.garvabex.scratchJr.mvp.presenter.UserPresenter;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.XORUtil;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;

import org.robolectric.Robolectric;

import java.util.function.Supplier;

import backend.BackendServer;

/** Signs a user in through the app's UserPresenter against the replacement server, for the course screens' tests. */
public final class CourseSession {

    @RequiresPresenter(UserPresenter.class)
    public static class SignInScreen extends BaseActivity<UserPresenter> {
        Object last;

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
            super.onDataSuccess(action, data);
            last = data;
        }

        @Override
        public void onDataFail(int action, String message) {
            super.onDataFail(action, message);
            last = message;
        }
    }

    private CourseSession() {
    }

    /** Signs in with an SMS code (the first login signs the phone up) and stores the session as the login screen does. */
    public static int signIn(String phone) throws InterruptedException {
        SignInScreen screen = Robolectric.buildActivity(SignInScreen.class).setup().get();
        screen.getPresenter().sendSMS("86", phone);
        await(() -> screen.last);
        String code = BackendServer.lastSmsCode(XORUtil.getXorBilateral(phone));
        screen.last = null;
        screen.getPresenter().smsLogin("86", phone, code);
        LoginEntity login = (LoginEntity) await(() -> screen.last);
        UserTable table = new UserTable();
        table.setToken(login.getToken());
        table.setUserId(login.getUserInfo(false).getId());
        table.setPhoneNumber(login.getUserInfo(false).getPhoneNumber());
        table.setNewUser(false);
        UserHelper.getInstance().login(table);
        screen.finish();
        return login.getUserInfo(false).getId();
    }

    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
