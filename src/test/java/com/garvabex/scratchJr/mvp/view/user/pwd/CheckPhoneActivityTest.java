package com.garvabex.scratchJr.mvp.view.user.pwd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.verify.CaptchaPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CheckPhoneActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        UserHelper.getInstance().loginOut();
    }

    @Test
    public void anUnregisteredPhoneGetsTheServersRefusal() throws Exception {
        CheckPhoneActivity screen = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.et_phone_num)).setText("13900000001");
        screen.findViewById(R.id.btn_auth_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CaptchaPage.solve();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
