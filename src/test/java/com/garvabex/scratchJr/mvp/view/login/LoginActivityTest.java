/*
 * Covers the login screen through the Accounts helpers: signing a new phone up by SMS along with
 * its child profile, a rejected code and the guards shown when the screen is opened with
 * LOGIN_TYPE 1, and the country-code picker with its phone-length limits. Each test starts the
 * backend and signs out first, so no earlier user leaks in. Outcomes are read from the local
 * database, the UserHelper singleton, Robolectric's toast and dialog records, and the
 * started-activity queue.
 */
package com.garvabex.scratchJr.mvp.view.login;

import static com.garvabex.scratchJr.mvp.view.login.Accounts.await;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.click;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.db.DBHelper;
import com.garvabex.scratchJr.db.UserTable;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.mvp.view.user.UserInfoActivity;
import com.garvabex.scratchJr.utils.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    @Test
    public void aNewPhoneSignsUpBySmsAndItsProfileIsSaved() throws Exception {
        LoginActivity login = Accounts.signUp("13800138101", "王小明", "明明");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The stored row must be the signed-in user, no longer flagged new once the profile was
        // saved.
        UserTable stored = DBHelper.getInstance().getUserTable().getUser();
        assertEquals(UserHelper.getInstance().getUser().getUserId(), stored.getUserId());
        assertFalse(stored.isNewUser());

        // the profile page of a signed-in user reads back what was saved
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("type", 1);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, mine).setup().get();
        // A filled nickname shows the profile has loaded from the server.
        await(() -> ((TextView) profile.findViewById(R.id.et_nickname)).length() > 0);
        assertEquals("王小明", ((TextView) profile.findViewById(R.id.et_name)).getText().toString());
        assertEquals("明明", ((TextView) profile.findViewById(R.id.et_nickname)).getText().toString());
        // signUp picked month 4, and DatePicker months count from 0, so the date reads May, shown
        // as 05.
        assertEquals("2016/05/20", ((TextView) profile.findViewById(R.id.tv_birthday)).getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.rb_1)).isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.LOGIN_TYPE, 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        // at the start command's size both protocol lines show inside the column's padding
        View protocol = login.findViewById(R.id.tv_protocol);
        View row = (View) protocol.getParent(), column = (View) row.getParent();
        // The protocol's bottom in column coordinates is the row's top plus the protocol's bottom
        // inside the row. It must not pass the column height minus its bottom padding.
        assertTrue(row.getTop() + protocol.getBottom() <= column.getHeight() - column.getPaddingBottom());
        type(login, R.id.et_phone_num, "13800138102");
        type(login, R.id.et_sms_code, "000000");

        // without the protocol ticked, the hint plays over the checkbox
        click(login, R.id.btn_login);
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.check_anim).getVisibility());
        click(login, R.id.checkbox);
        assertEquals(View.GONE, login.findViewById(R.id.check_anim).getVisibility());

        click(login, R.id.btn_login);
        // The server's rejection arrives later as a toast, so the test waits for it.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserHelper.getInstance().isLogin());
        assertFalse(login.isFinishing());

        // opened by the launcher, neither back nor the toolbar's arrow closes it
        login.onBackPressed();
        click(login, R.id.iv_toolbar_back);
        assertFalse(login.isFinishing());

        // skipping the login goes on to the main screen
        click(login, R.id.btn_skip);
        // Asserts MainActivity was started and empties the started-screens record.
        Accounts.started(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCountryCodeIsPickedAndItsPhoneLengthsApply() {
        LoginActivity login = Accounts.openLogin();
        click(login, R.id.btn_country_code);
        NumberPicker codes = Accounts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof NumberPicker);
        // The picker starts on the +86 entry.
        assertEquals("中国大陆 +86", codes.getDisplayedValues()[codes.getValue()]);
        // Index 1 is the +852 entry, as the button text checks next.
        codes.setValue(1);
        Accounts.clickInDialog("确定");
        assertEquals("+852", ((TextView) login.findViewById(R.id.btn_country_code)).getText().toString());

        type(login, R.id.et_phone_num, "123456");
        click(login, R.id.btn_auth_code);
        // Six digits is below the 7–15 range that applies under +852.
        assertEquals("请输入7-15位手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone_num, "1234567890123456");
        // setText passes through the field's length limit, so 16 digits keep only the first 15.
        assertEquals("123456789012345", ((TextView) login.findViewById(R.id.et_phone_num)).getText().toString());
    }
}
