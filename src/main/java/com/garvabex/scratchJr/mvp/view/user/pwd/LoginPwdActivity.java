/*
 * Sets a new login password as the second step after phone verification. Two password fields each
 * have an eye icon that switches only its own field between masked and plain text. Text watchers
 * keep the finish button's selected state in step with both fields being filled. A finish click
 * sends both entries to the presenter's modifyLoginPwd, together with the country code, phone
 * number and SMS code received in the intent extras. Success ends the screen with RESULT_OK, which
 * CheckPhoneActivity forwards to close the flow.
 */
package com.garvabex.scratchJr.mvp.view.user.pwd;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.mvp.presenter.UserPresenter;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.widget.ClickTextView;
import com.garvabex.widget.edit.FilterEditView;

@RequiresPresenter(UserPresenter.class)
public class LoginPwdActivity extends BaseActivity<UserPresenter> implements TextWatcher {

    @BindView(R.id.et_login_pwd)
    FilterEditView et_login_pwd;
    @BindView(R.id.et_again_login_pwd)
    FilterEditView et_again_login_pwd;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.iv_again_eye)
    ImageView iv_again_eye;
    @BindView(R.id.btn_finish)
    ClickTextView btn_finish;

    /**
     * Both flags start false, matching masked fields, and each is flipped only by its own eye
     * icon.
     */
    private boolean isPwdVisible;
    private boolean isAgainPwdVisible;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return "login_newPasswordInput_page";
    }

    @Override
    protected void initData() {
        isPwdVisible = false;
        isAgainPwdVisible = false;
        et_login_pwd.addTextChangedListener(this);
        et_again_login_pwd.addTextChangedListener(this);
    }

    @OnClick({R.id.iv_eye, R.id.iv_again_eye})
    void eyeClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye:
                isPwdVisible = !isPwdVisible;
                if (isPwdVisible) {
                    // HideReturnsTransformationMethod shows the text in plain form;
                    // PasswordTransformationMethod masks it again.
                    et_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eye.setImageResource(R.mipmap.ic_visible_eye);
                } else {
                    et_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eye.setImageResource(R.mipmap.ic_invisible_eye);
                }
                break;
            case R.id.iv_again_eye:
                isAgainPwdVisible = !isAgainPwdVisible;
                if (isAgainPwdVisible) {
                    et_again_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_again_eye.setImageResource(R.mipmap.ic_visible_eye);
                } else {
                    et_again_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_again_eye.setImageResource(R.mipmap.ic_invisible_eye);
                }

                break;
        }
    }

    @OnClick(R.id.btn_finish)
    void click() {
        // Unselected means a field is still blank, so the click is ignored.
        if (!btn_finish.isSelected()) {
            return;
        }

        // Extras are expected from CheckPhoneActivity's launch. Without them, bundle is null and
        // the getString calls throw NullPointerException.
        Bundle bundle = getIntent().getExtras();
        boolean b = getPresenter().modifyLoginPwd(et_login_pwd.getTrimString(), et_again_login_pwd.getTrimString(), bundle.getString("countryCode"), bundle.getString("phoneNum"), bundle.getString("smsCode"));
        // The loading dialog opens only when modifyLoginPwd returns true; onDataSuccess or
        // onDataFail later change its state.
        if (b) {
            loadingDialog.show();
        }
    }

    /**
     * Only emptiness after trimming is checked. Whether the two entries match is not tested here;
     * both are handed to modifyLoginPwd.
     */
    public void changeBtnStatus() {
        boolean pwdEmpty = TextUtils.isEmpty(et_login_pwd.getTrimString());
        boolean pwdAgainEmpty = TextUtils.isEmpty(et_again_login_pwd.getTrimString());
        boolean btnStatus = pwdEmpty || pwdAgainEmpty;
        btn_finish.setSelected(!btnStatus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        changeBtnStatus();
    }

    @Override
    public void onDataSuccess(int action, Object data) {
        switch (action) {
            case 773://修改登录密码
                // The dialog shows success, and its callback then sets RESULT_OK and finishes,
                // which lets CheckPhoneActivity close as well.
                loadingDialog.changeStatus(true, "设置成功", () -> {
                    setResult(RESULT_OK);
                    finish();
                });
                break;
        }
    }

    @Override
    public void onDataFail(int action, String msg) {
        switch (action) {
            case 773:
                // Failure shows the failed state with no completion callback, so the screen stays
                // open.
                loadingDialog.changeStatus(false, "设置失败", null);
                break;
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
