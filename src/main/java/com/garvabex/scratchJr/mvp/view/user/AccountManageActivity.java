/*
 * Runs the account management screen, where three bound views send their taps into one click
 * handler that picks the action by view id. The password row opens the phone check screen. The
 * cancellation row opens a confirm dialog, and confirming loads a web page built from the current
 * user's id and token. The logout button opens a confirm dialog, and confirming ends the session,
 * returns RESULT_OK to the caller, closes the screen and broadcasts a logout event. Each branch
 * first logs its button name on the page tracker.
 */
package com.garvabex.scratchJr.mvp.view.user;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.mvp.view.course.LoginoutEvent;
import com.garvabex.scratchJr.mvp.view.user.pwd.CheckPhoneActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.dialog.CancelAccountDialog;
import com.garvabex.scratchJr.widget.dialog.CommonDialog;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.helper.ActivityLaunch;

import org.greenrobot.eventbus.EventBus;

public class AccountManageActivity extends BaseActivity {

    private final static String PAGE_NAME = "account_management_page";

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder
                .setTitleText(getString(R.string.account_manage))
                .build();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_logout, R.id.ll_cancellation, R.id.ll_login_pwd})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_login_pwd:
                mPageTracker.buttonClick("set_password");
                ActivityLaunch.builder(this)
                        .setLaunchActivity(CheckPhoneActivity.class)
                        .build()
                        .start();
                break;
            case R.id.ll_cancellation:
                mPageTracker.buttonClick("close_account");
                // The web page opens only from the dialog's confirm listener; dismissing the
                // dialog leaves the account untouched. The id and token are read from the current
                // user at confirm time and appended with "&", so they extend the query already
                // carried by AppConfig.CANCELLATION.
                new CancelAccountDialog(getContext()).setConfirmListener((dialog) -> {
                    WebActivity.launchWeb(this, AppConfig.CANCELLATION
                            + "&userId=" + UserHelper.getInstance().getUser().getUserId()
                            + "&token=" + UserHelper.getInstance().getUser().getToken())
                    ;
                }).show();
                break;
            case R.id.btn_logout:
                mPageTracker.buttonClick("logout");
                new CommonDialog.Builder(this)
                        .setTitle("是否要退出登录?")
                        .setSureBtnText("", (dialog) -> {
                            // Clearing the login comes before finish() and the event post, so the
                            // result and any handler of LoginoutEvent already see the user as
                            // logged out. setResult must come before finish() for the caller to
                            // receive RESULT_OK.
                            UserHelper.getInstance().loginOut();
                            setResult(Activity.RESULT_OK);
                            finish();
                            EventBus.getDefault().post(new LoginoutEvent());
                        })
                        .build()
                        .show();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_manage;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
