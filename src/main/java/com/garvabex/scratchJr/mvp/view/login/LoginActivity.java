/*
 * Runs a phone login screen that switches between SMS-code and password modes and only lets login
 * go ahead once the needed fields are filled and the agreement box is ticked. initData reads the
 * launch type, builds the country picker and text watchers, and calls changeLogin to show the mode
 * held in isPwdLogin. Each edit reruns changeBtnStatus, whose selected state login() checks before
 * handing the fields to the presenter. The presenter's callbacks, onDataSuccess and onDataFail,
 * save the user through UserHelper, log the outcome, and route to profile setup, MainActivity or
 * back to the caller; loginType 1 blocks back presses and ends in MainActivity.
 */
package com.garvabex.scratchJr.mvp.view.login;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.anim.AnimManager;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.CountryCodeBean;
import com.garvabex.scratchJr.db.UserTable;
import com.garvabex.scratchJr.entity.LoginEntity;
import com.garvabex.scratchJr.mvp.presenter.UserPresenter;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.mvp.view.user.UserInfoActivity;
import com.garvabex.scratchJr.mvp.view.user.pwd.CheckPhoneActivity;
import com.garvabex.scratchJr.utils.PhoneCountryCodeUtils;
import com.garvabex.scratchJr.utils.PickerViewUtils;
import com.garvabex.scratchJr.utils.ProtocolUtils;
import com.garvabex.scratchJr.utils.SMSCodeTimer;
import com.garvabex.scratchJr.utils.TencentVerifyUtil;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.helper.PreferencesHelper;
import com.garvabex.utils.utils.RegexUtils;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.widget.ClickTextView;
import com.garvabex.widget.edit.FilterEditView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(UserPresenter.class)
public class LoginActivity extends BaseActivity<UserPresenter> implements TextWatcher {
    /**
     * Intent extra key read in initData. A missing extra or 0 shows a back arrow and returns
     * RESULT_OK on success, any other value shows the skip button instead, and 1 also blocks back
     * presses and opens MainActivity after login.
     */
    public static final String LOGIN_TYPE = "LoginType";
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_skip)
    TextView btn_skip;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.tv_title_tip)
    TextView tv_title_tip;
    @BindView(R.id.btn_country_code)
    TextView btn_country_code;
    @BindView(R.id.et_phone_num)
    FilterEditView et_phone_num;
    @BindView(R.id.ll_pwd_login)
    LinearLayout ll_pwd_login;
    @BindView(R.id.et_login_pwd)
    FilterEditView et_login_pwd;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.ll_sms_login)
    LinearLayout ll_sms_login;
    @BindView(R.id.et_sms_code)
    FilterEditView et_sms_code;
    @BindView(R.id.btn_auth_code)
    ClickTextView btn_auth_code;
    @BindView(R.id.btn_change_login)
    ClickTextView btn_change_login;
    @BindView(R.id.btn_forget_pwd)
    ClickTextView btn_forget_pwd;
    @BindView(R.id.check_anim)
    LottieAnimationView check_anim;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    @BindView(R.id.btn_login)
    ClickTextView btn_login;

    /**
     * Whether the password field shows plain text; toggled by the eye icon and reset to false in
     * initData.
     */
    private boolean isPwdVisible;
    /**
     * Current mode: false for SMS code, true for password. It picks which fields changeBtnStatus
     * requires, what the presenter receives, the page name and which user info is read on success.
     */
    private boolean isPwdLogin = false;
    /**
     * Drives the SMS resend button; built in initData with a 60 s total and 1 s ticks, and started
     * only after a send succeeds.
     */
    private SMSCodeTimer mCountDownTimer;
    private int loginType = 0;//启动登录界面类型

    @Override
    protected String getPageName() {
        // Depends on isPwdLogin, so it must be read after the flag changes; the mode switch in
        // click flips the flag before calling pageShow.
        return !isPwdLogin ? "login_phoneCode_page" : "login_passWord_page";
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            loginType = getIntent().getIntExtra(LOGIN_TYPE, 0);
        }
        if (0 == loginType) {
            btn_skip.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        } else {
            btn_skip.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
        }
        // Lottie clip for the check_anim overlay that plays when login is tapped without accepting
        // the agreement.
        check_anim.setAnimation("checkAnim/data.json");
        // Links inside the agreement text open in WebActivity.
        ProtocolUtils.setProtocolText(true, tv_protocol, s -> WebActivity.launchWeb(getActivity(), s));
        initCountryCode();

        // All three fields share this activity as their watcher, so any edit re-evaluates the
        // login button.
        et_login_pwd.addTextChangedListener(this);
        et_phone_num.addTextChangedListener(this);
        et_sms_code.addTextChangedListener(this);

        isPwdVisible = false;
        // Renders SMS mode, since isPwdLogin starts false, and records that mode for page
        // tracking.
        changeLogin();

        mCountDownTimer = new SMSCodeTimer(60 * 1000, 1000, btn_auth_code);
        // Checking the box hides the reminder animation; unchecking does nothing, so the overlay
        // returns only on the next blocked login.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check_anim.pauseAnimation();
                    check_anim.setVisibility(View.GONE);
                }
            }
        });
        // Posted so the checkbox's parent has been laid out and getLeft() is real; the overlay is
        // placed 10 px left of that parent. The null check covers views cleared before the post
        // runs.
        checkbox.post(() -> {
            if (check_anim == null) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) check_anim.getLayoutParams()).leftMargin = ((ViewGroup) checkbox.getParent()).getLeft() - 10;
        });

    }

    /**
     * Country picker built once in initCountryCode; btn_country_code reopens it at
     * selectCountryIndex.
     */
    private OptionsPickerView<CountryCodeBean> optionsPickerView;
    private List<CountryCodeBean> countrylist;
    private int selectCountryIndex;
    private String countryCode;

    private void initCountryCode() {
        selectCountryIndex = 0;
        // The lambda parameter shadows the field, so the explicit this. assignment keeps the
        // chosen row for the next time the picker opens.
        optionsPickerView = PickerViewUtils.getOptionsPickerView(this, countrylist = PhoneCountryCodeUtils.getCountryList(this), (selectCountryIndex, option2, option3, view) -> {
            this.selectCountryIndex = selectCountryIndex;
            setCountryCode(countrylist.get(selectCountryIndex).getCode());
        });

        // The default code is set directly rather than read from countrylist.
        setCountryCode("86");
    }

    /**
     * Clears both secret fields so nothing carries across modes, and records the mode for
     * tracking. The clears fire afterTextChanged, so the button state is recomputed with the flag
     * already flipped. Then it swaps the title, the visible input group, the toggle label and the
     * forgot-password link.
     */
    private void changeLogin() {
        et_login_pwd.setText("");
        et_sms_code.setText("");
        Map<String, Object> map = new HashMap<>();
        map.put("loginPage", isPwdLogin ? "phonePassword" : "phoneCode");
        mPageTracker.setCustomPageTrackInfo(map);
        if (!isPwdLogin) {
            iv_title.setImageResource(R.mipmap.text_sms_login);
            tv_title_tip.setText(R.string.tip_sms_login);
            ll_pwd_login.setVisibility(View.GONE);
            ll_sms_login.setVisibility(View.VISIBLE);
            btn_change_login.setText(R.string.pwd_login);
            btn_forget_pwd.setVisibility(View.GONE);
        } else {
            iv_title.setImageResource(R.mipmap.text_pwd_login);
            tv_title_tip.setText(R.string.tip_pwd_login);
            ll_pwd_login.setVisibility(View.VISIBLE);
            ll_sms_login.setVisibility(View.GONE);
            btn_change_login.setText(R.string.sms_login);
            btn_forget_pwd.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Also called from the picker callback. A China code caps input at 11 characters and any other
     * code at 15, and the hint text changes to match.
     */
    public void setCountryCode(String code) {
        countryCode = code;
        btn_country_code.setText(String.format("+%s", code));
        et_phone_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneCountryCodeUtils.isChina(code) ? 11 : 15)});
        et_phone_num.setHint(PhoneCountryCodeUtils.isChina(code) ? R.string.hint_input_phone : R.string.hint_input_phone2);
    }


    /**
     * Single handler for the form controls, chosen by view id; the binding's debounced listeners
     * call it.
     */
    @OnClick({R.id.btn_country_code, R.id.iv_eye, R.id.btn_auth_code, R.id.btn_change_login, R.id.btn_forget_pwd})
    void click(View view) {
        switch (view.getId()) {
            // Toggles between plain and masked display of the password and swaps the eye icon to
            // match.
            case R.id.iv_eye:
                isPwdVisible = !isPwdVisible;
                if (isPwdVisible) {
                    et_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eye.setImageResource(R.mipmap.ic_visible_eye);
                } else {
                    et_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eye.setImageResource(R.mipmap.ic_invisible_eye);
                }
                break;
            // Checks the number before asking for a code: empty input is refused, a China number
            // must pass RegexUtils.isPhoneNum, and any other code needs 7 to 15 characters, so a
            // 6-digit entry under +1 is rejected.
            case R.id.btn_auth_code:
                mPageTracker.buttonClick("verificationCode");
                String phoneNum = et_phone_num.getTrimString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show(getContext(), "请输入手机号");
                    return;
                } else if (PhoneCountryCodeUtils.isChina(countryCode)) {
                    if (!RegexUtils.isPhoneNum(phoneNum)) {
                        ToastUtils.show(getContext(), "请输入11位手机号");
                        return;
                    }
                } else if (phoneNum.length() < 7 || phoneNum.length() > 15) {
                    ToastUtils.show(getContext(), "请输入7-15位手机号");
                    return;
                }
                // The countdown starts only in onSuccess, so a failed verification leaves the
                // button usable.
                TencentVerifyUtil.verify(this, countryCode, phoneNum, "", "登陆注册", "scratchJr:Login", new TencentVerifyUtil.CallBack() {
                    @Override
                    public void onSuccess() {
                        mCountDownTimer.start();
                        ToastUtils.show(getContext(), "已发送,请查收短信");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        ToastUtils.show(getContext(), errorMsg);
                    }
                });
                break;
            // Logs the tap under the mode being left, then flips the flag so pageShow reports the
            // new page.
            case R.id.btn_change_login:
                mPageTracker.buttonClick(isPwdLogin ? "switchToPhoneCode" : "switchToPhonePassword");
                isPwdLogin = !isPwdLogin;
                mPageTracker.pageShow(getPageName());
                changeLogin();
                break;
            case R.id.btn_country_code:
                // Opens the picker on the last chosen country.
                if (null != optionsPickerView) {
                    optionsPickerView.setSelectOptions(selectCountryIndex);
                    optionsPickerView.show();
                }
                break;
            case R.id.btn_forget_pwd:
                mPageTracker.buttonClick("forgetPassword");
                ActivityLaunch.builder(this)
                        .setLaunchActivity(CheckPhoneActivity.class)
                        .build()
                        .start();
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_skip})
    void titleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mPageTracker.buttonClick("back");
                finish();
                break;
            case R.id.btn_skip:
                mPageTracker.buttonClick("skip");
                PreferencesHelper.getSingle().setParam("User", "isSkipLogin", true);
                ActivityLaunch.builder(this)
                        .setLaunchActivity(MainActivity.class)
                        .build()
                        .start();
                finish();
                break;
        }
    }

    @OnClick(R.id.btn_login)
    void login() {
        // Ignored until changeBtnStatus has marked the button selected, which it does once the
        // required fields are non-empty.
        if (!btn_login.isSelected()) return;
        // Agreement not accepted: the overlay zooms from 0 to 1 over 400 ms, turns visible as the
        // zoom starts and plays its Lottie clip when the zoom ends, while a toast asks the user to
        // tick the box.
        if (!checkbox.isChecked()) {
            AnimManager.build(check_anim, AnimManager.ANIM_TYPE.ZOOM)
                    .setDuration(400)
                    .setFloatValues(0, 1)
                    .setRepeatCount(0)
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (check_anim != null) {
                                check_anim.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (check_anim != null) {
                                check_anim.playAnimation();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .build()
                    .startAnim();
            ToastUtils.show(this, "请先勾选协议");
        } else {
            mPageTracker.buttonClick("btn_login");
            // The loading dialog appears only when login returns true; the outcome arrives later
            // in onDataSuccess or onDataFail.
            if (getPresenter().login(isPwdLogin, countryCode, et_phone_num.getTrimString(), et_sms_code.getTrimString(), et_login_pwd.getTrimString())) {
                loadingDialog.show("正在登录");
            }
        }
    }

    /**
     * A phone number is always required; SMS mode also needs a code and password mode a password.
     */
    public void changeBtnStatus() {
        boolean isSelect = !TextUtils.isEmpty(et_phone_num.getTrimString());
        if (!isPwdLogin) {
            isSelect = isSelect && !TextUtils.isEmpty(et_sms_code.getTrimString());
        }
        if (isPwdLogin) {
            isSelect = isSelect && !TextUtils.isEmpty(et_login_pwd.getTrimString());
        }
        btn_login.setSelected(isSelect);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit in any of the three fields, including the clears made by changeLogin.
     */
    @Override
    public void afterTextChanged(Editable s) {
        changeBtnStatus();
    }

    @Override
    public void onBackPressed() {
        // With loginType 1 the back press is swallowed, so the user must log in or skip.
        if (1 != loginType) {
            mPageTracker.buttonClick("back");
            super.onBackPressed();
        }
    }

    @Override
    public void onDataSuccess(int action, Object data) {
        super.onDataSuccess(action, data);
        switch (action) {
            // On action 768, re-enables the code button, starts the countdown, confirms the send
            // and closes the loading dialog.
            case 768:
                btn_auth_code.setClickable(true);
                mCountDownTimer.start();
                ToastUtils.show(this, "已发送,请查收短信");
                loadingDialog.dismiss();
                break;
            // Both actions carry a LoginEntity, and getUserInfo is read for the current mode. The
            // new-user flag counts only in SMS mode, so a password login always takes the
            // existing-user path.
            case 769:
            case 772:
                LoginEntity result = (LoginEntity) data;
                UserTable userTable = new UserTable();
                userTable.setToken(result.getToken());
                userTable.setUserId(result.getUserInfo(isPwdLogin).getId());
                userTable.setPhoneNumber(result.getUserInfo(isPwdLogin).getPhoneNumber());
                userTable.setNewUser(!isPwdLogin && result.isNewUser());
                // Saved before any navigation, so the next screen sees a logged-in user.
                UserHelper.getInstance().login(userTable);

                Map<String, Object> loginBury = new HashMap<>();
                loginBury.put("response", "success");
                loginBury.put("loginStatus", true);
                HTDataTrackKit.getInstance().trackEvent("jr_login_confirm_result", loginBury);

                // New users go to UserInfoActivity for a result, and onActivityResult decides
                // whether the login stands.
                if (userTable.isNewUser()) {//新用户
                    ActivityLaunch.builder(this)
                            .setLaunchActivity(UserInfoActivity.class)
                            .build()
                            .startForResult();
                } else {//老用户
                    if (1 == loginType) {
                        ActivityLaunch.builder(this)
                                .setLaunchActivity(MainActivity.class)
                                .build()
                                .start();
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Only on the existing-user path is the agreement box unchecked.
                    checkbox.setChecked(false);
                }

                break;
        }
    }

    @Override
    public void onDataFail(int action, String err) {
        super.onDataFail(action, err);
        ToastUtils.show(this, err);

        Map<String, Object> loginBury = new HashMap<>();
        loginBury.put("response", "failed");
        loginBury.put("loginStatus", UserHelper.getInstance().isLogin());
        HTDataTrackKit.getInstance().trackEvent("jr_login_confirm_result", loginBury);

        if (action == 768) {
            btn_auth_code.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            UserHelper.getInstance().loginOut();
        } else {
            if (1 == loginType) {
                ActivityLaunch.builder(this)
                        .setLaunchActivity(MainActivity.class)
                        .build()
                        .start();
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (check_anim != null) {
            check_anim.cancelAnimation();
        }
        if (tv_protocol != null) {
            tv_protocol.setText(null);
            tv_protocol.setMovementMethod(null);
        }
    }


    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
