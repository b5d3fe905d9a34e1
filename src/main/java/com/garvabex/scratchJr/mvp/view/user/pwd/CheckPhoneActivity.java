/*
 * Verifies a phone number by SMS as the first step of recovering or setting the login password.
 * initData picks one of two modes from the login state. A logged-out user types a country code and
 * phone number, while a logged-in user sees the account phone fetched through the presenter and
 * only enters the code. The code button runs TencentVerifyUtil.verify, and its success starts the
 * countdown; the next button sends the code to the presenter's checkSMS, and that success result
 * opens LoginPwdActivity for a result. Text watchers on both fields keep the next button's
 * selected state current, and an OK result from the next step closes this screen with the same
 * result.
 */
package com.garvabex.scratchJr.mvp.view.user.pwd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.CountryCodeBean;
import com.garvabex.scratchJr.mvp.presenter.UserPresenter;
import com.garvabex.scratchJr.utils.PhoneCountryCodeUtils;
import com.garvabex.scratchJr.utils.PickerViewUtils;
import com.garvabex.scratchJr.utils.SMSCodeTimer;
import com.garvabex.scratchJr.utils.TencentVerifyUtil;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.utils.RegexUtils;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.widget.ClickTextView;
import com.garvabex.widget.edit.FilterEditView;

import java.util.List;
import java.util.Map;

/**
 * 找回密码/设置修改密码 第一步 验证/绑定手机号
 * */
@RequiresPresenter(UserPresenter.class)
public class CheckPhoneActivity extends BaseActivity<UserPresenter> implements TextWatcher, OnOptionsSelectListener {
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_phone_tip)
    TextView tv_phone_tip;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.btn_country_code)
    TextView btn_country_code;
    @BindView(R.id.et_phone_num)
    FilterEditView et_phone_num;
    @BindView(R.id.et_sms_code)
    FilterEditView et_sms_code;
    @BindView(R.id.btn_auth_code)
    ClickTextView btn_auth_code;
    @BindView(R.id.btn_next)
    ClickTextView btn_next;

    private SMSCodeTimer mCountDownTimer;//验证码倒计时
    private OptionsPickerView optionsPickerView;//地区编号选择器
    /**
     * Country list read once in initData; picker row indexes map straight onto it, so it must keep
     * the order the picker was built with.
     */
    private List<CountryCodeBean> countrylist;
    /**
     * Dialing code without a plus sign, starting as 86 and changed only through setCountryCode; it
     * is sent with every verify and check request.
     */
    private String countryCode;
    /**
     * Index of the chosen country, passed back to the picker so it reopens on the current choice.
     */
    private int selectCountryIndex;
    /**
     * smsCode and phoneNum hold the values sent with checkSMS, so the success result forwards
     * exactly what was checked even if the fields are edited while the request runs.
     */
    private String smsCode;
    private String phoneNum;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_phone;
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return "login_phoneCheck_page";
    }

    @Override
    protected void initData() {
        selectCountryIndex = 0;
        countrylist = PhoneCountryCodeUtils.getCountryList(CheckPhoneActivity.this);
        // Only the first picker index is read; it is stored and that country's code is applied.
        optionsPickerView = PickerViewUtils.getOptionsPickerView(CheckPhoneActivity.this, countrylist, (options1, options2, options3, v) -> {
            selectCountryIndex = options1;
            setCountryCode(countrylist.get(options1).getCode());
        });
        // Applied after the picker is built so the length cap and hint match the default code
        // before any typing.
        setCountryCode("86");
        et_phone_num.addTextChangedListener(this);
        et_sms_code.addTextChangedListener(this);
        // 60 000 ms in total, ticking every 1 000 ms, which is 60 steps.
        mCountDownTimer = new SMSCodeTimer(60 * 1000, 1000, btn_auth_code);

        // Logged in: the phone row is hidden, the account phone is requested, and the page shows
        // loading until the 776 result arrives. Logged out: the phone row is shown and the page is
        // ready at once.
        if (UserHelper.getInstance().isLogin()) {
            tv_tip.setText("请输入验证码");
            ll_phone.setVisibility(View.GONE);
            tv_phone_tip.setVisibility(View.VISIBLE);
            getPresenter().requestUserPhone();
            getMainView().showLoading();
        } else {
            tv_tip.setText("请输入您的手机号与验证码");
            ll_phone.setVisibility(View.VISIBLE);
            tv_phone_tip.setVisibility(View.GONE);
            getMainView().showContent();
        }
    }

    /**
     * Stores the code and shows it with a plus sign, for example "+86". It also resets the phone
     * field's hint and length cap: 11 characters when PhoneCountryCodeUtils.isChina(code) is true,
     * 15 otherwise.
     */
    public void setCountryCode(String code) {
        countryCode = code;
        btn_country_code.setText(String.format("+%s", code));

        et_phone_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneCountryCodeUtils.isChina(code) ? 11 : 15)});
        et_phone_num.setHint(PhoneCountryCodeUtils.isChina(code) ? R.string.hint_input_phone : R.string.hint_input_phone2);
    }

    @OnClick({R.id.btn_country_code, R.id.btn_auth_code, R.id.btn_next})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_country_code:
                // Guarded against a null picker; the saved index is selected before showing so the
                // picker opens on the current country.
                if (optionsPickerView != null) {
                    optionsPickerView.setSelectOptions(selectCountryIndex);
                    optionsPickerView.show();
                }
                break;
            case R.id.btn_auth_code:
                // Logged in: verification goes with the account token and an empty phone string,
                // so no typed phone is checked. Logged out: the typed phone is validated first and
                // then sent with an empty token.
                if (UserHelper.getInstance().isLogin()) {
                    TencentVerifyUtil.verify(CheckPhoneActivity.this,countryCode,"", UserHelper.getInstance().getUser().getToken(), "设置修改密码", "scratchJr:SetPwd", new TencentVerifyUtil.CallBack() {
                        @Override
                        public void onSuccess() {
                            // The countdown starts only after verify reports success; a failure
                            // just shows the error message.
                            mCountDownTimer.start();
                            ToastUtils.show(getContext(), "已发送,请查收短信");
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            ToastUtils.show(getContext(), errorMsg);
                        }
                    });
                } else {
                    String phone = et_phone_num.getTrimString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(getContext(), "请输入手机号");
                        return;
                    } else {
                        // With a code for which isChina is true, the number must pass
                        // RegexUtils.isPhoneNum. Any other code only needs 7 to 15 characters, so
                        // with code 44 a 6-digit entry is refused and a 10-digit one goes on.
                        if (PhoneCountryCodeUtils.isChina(countryCode)) {
                            if (!RegexUtils.isPhoneNum(phone)) {//国内手机号
                                ToastUtils.show(getContext(), "请输入11位手机号");
                                return;
                            }
                        } else {
                            if (phone.length() < 7 || phone.length() > 15) {//国际手机号
                                ToastUtils.show(getContext(), "请输入7-15位手机号");
                                return;
                            }
                        }
                    }

                    TencentVerifyUtil.verify(CheckPhoneActivity.this,countryCode,phone, "", "找回密码", "scratchJr:FindPwd", new TencentVerifyUtil.CallBack() {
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
                }
                break;
            case R.id.btn_next:
                // btn_next's selected state works as its enabled flag and is set by
                // changeBtnStatus; a click while unselected does nothing.
                if (!btn_next.isSelected()) {
                    return;
                }
                smsCode = et_sms_code.getTrimString();
                phoneNum = et_phone_num.getTrimString();
                // The loading dialog opens only when checkSMS returns true; the outcome arrives
                // later in onDataSuccess or onDataFail.
                boolean b = getPresenter().checkSMS(countryCode, phoneNum, smsCode);
                if (b) {
                    loadingDialog.show();
                }
                break;
        }
    }

    /**
     * Same update as the picker callback in initData: stores the row index and applies that row's
     * country code.
     */
    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        selectCountryIndex = options1;
        setCountryCode(countrylist.get(options1).getCode());
    }

    /**
     * phoneEmpty reduces to "not logged in and blank phone field", so a logged-in user, whose
     * phone row is hidden, needs only an SMS code. For example, logged out with phone "" and code
     * "1234" gives phoneEmpty true and leaves the button unselected.
     */
    public void changeBtnStatus() {
        boolean phoneEmpty = !(UserHelper.getInstance().isLogin() || !TextUtils.isEmpty(et_phone_num.getTrimString()));
        boolean smsCodeEmpty = TextUtils.isEmpty(et_sms_code.getTrimString());
        boolean b = smsCodeEmpty || phoneEmpty;

        btn_next.setSelected(!b);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit in either field rechecks the next button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        changeBtnStatus();
    }

    @Override
    public void onDataSuccess(int action, Object data) {
        // The base handler runs first for every action.
        super.onDataSuccess(action, data);
        switch (action) {
            case 776://获取当前手机号
                Map map = (Map) data;
                // If the map has no phone entry, String.format writes the text null in its place.
                tv_phone_tip.setText(String.format("当前登录手机号:%s", map.get("phone")));
                break;
            case 768://发送验证码
                // Makes the code button clickable again and starts the same countdown and message
                // as a successful verify.
                btn_auth_code.setClickable(true);
                mCountDownTimer.start();
                ToastUtils.show(CheckPhoneActivity.this, "已发送,请查收短信");
                loadingDialog.dismiss();
                break;
            case 774://校验验证码
                // The checked values go to LoginPwdActivity under the keys smsCode, countryCode
                // and phoneNum, which it reads back from its intent extras. It is started for a
                // result so that onActivityResult sees how it ended.
                Bundle bundle = new Bundle();
                bundle.putString("smsCode", smsCode);
                bundle.putString("countryCode", countryCode);
                bundle.putString("phoneNum", phoneNum);
                ActivityLaunch.builder(CheckPhoneActivity.this)
                        .setLaunchActivity(LoginPwdActivity.class)
                        .setBundle(bundle)
                        .build()
                        .startForResult();
                break;
        }
    }

    @Override
    public void onDataFail(int action, String msg) {
        // Every failure shows the message and closes the loading dialog before the action-specific
        // handling.
        ToastUtils.show(CheckPhoneActivity.this, msg);
        loadingDialog.dismiss();

        switch (action) {
            case 776:
                // A failed phone lookup replaces the page with an error state, and its retry click
                // reaches onMultiStateViewClick.
                getMainView().showOther(msg, "重试", R.mipmap.ic_state_error);
                break;
            case 768:
                btn_auth_code.setClickable(true);
                break;
        }
    }

    @Override
    public void onMultiStateViewClick(View v) {
        super.onMultiStateViewClick(v);
        // Retry repeats the phone lookup, whose result comes back as action 776.
        getPresenter().requestUserPhone();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which LoginPwdActivity sets after a successful change, is passed up and
        // closes this step too. A cancel or back press leaves this screen open, and the request
        // code is not checked.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
