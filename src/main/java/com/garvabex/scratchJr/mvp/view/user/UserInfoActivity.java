/*
 * Collects a child profile of gender, parent name, child nickname and birthday, then submits it
 * through UserPresenter. The "type" extra picks the mode: 1 loads the stored profile and ends with
 * "finish", while any other value starts empty and ends with "start learn". Every input change
 * calls changeBtnStatus, which uses the next button's selected state as its enabled flag. A tap on
 * the button is ignored until that flag is set. Results come back through onDataSuccess and
 * onDataFail, keyed by action code.
 */
package com.garvabex.scratchJr.mvp.view.user;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.UserInfoBean;
import com.garvabex.scratchJr.mvp.presenter.UserPresenter;
import com.garvabex.scratchJr.utils.PickerViewUtils;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.dialog.CommonDialog;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.utils.utils.TimeUtils;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.widget.ClickTextView;
import com.garvabex.widget.edit.FilterEditView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RequiresPresenter(UserPresenter.class)
public class UserInfoActivity extends BaseActivity<UserPresenter> implements TextWatcher, RadioGroup.OnCheckedChangeListener {

    private final static String PAGE_NAME = "userinfo_page";

    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.rb_1)
    RadioButton rb_1;
    @BindView(R.id.rb_2)
    RadioButton rb_2;
    @BindView(R.id.et_name)
    FilterEditView et_name;
    @BindView(R.id.et_nickname)
    FilterEditView et_nickname;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.btn_next)
    ClickTextView btn_next;

    /**
     * Only type gets 0 here; gender defaults to 0 until initData sets it to -1. It stays -1 until
     * a radio button is checked, because 0 would already count as a valid choice.
     */
    private int gender, type = 0;
    /**
     * Epoch milliseconds of the chosen birthday. 0 means unset, and only a positive value lets the
     * form pass changeBtnStatus.
     */
    private long birthday;

    private TimePickerView timePickerView;

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder
                .setTitleText(getString(R.string.user_info_title))
                .build();
    }

    @Override
    protected void initData() {
        // A missing or absent extra leaves type at 0, the login-flow mode.
        if (getIntent() != null){
            type = getIntent().getIntExtra("type", 0);
        }
        Map<String, Object> params = new HashMap<>();
        // The tag is chosen by type: type 0 sends "jr_loginPage", while type 1 or even 2 sends
        // "jr_personal". Type 2 still takes the else branch below.
        params.put("jr_userInfo_source", type == 0 ? "jr_loginPage" : "jr_personal");
        mPageTracker.setCustomPageTrackInfo(params);

        // The picker callback stores the date, shows it as yyyy/MM/dd and re-checks the form, so a
        // picked date can enable the button.
        timePickerView = PickerViewUtils.getTimePickerView(
            this, (date, v) -> {
                birthday = date.getTime();
                tv_birthday.setText(TimeUtils.millis2String(birthday, "yyyy/MM/dd"));
                changeBtnStatus();
            });
        // Listeners are attached after gender is reset, so no callback sees the default 0.
        gender = -1;
        et_name.addTextChangedListener(this);
        et_nickname.addTextChangedListener(this);
        radio_group.setOnCheckedChangeListener(this);
        if (type == 1){
            btn_next.setText(R.string.finish);
            getPresenter().requestUserInfo();
        }else{
            // Nothing is fetched in this mode, so the content view is shown at once. In mode 1
            // that is left to the load result.
            getMainView().showContent();
            btn_next.setText(R.string.start_learn);
        }
    }

    @OnClick({R.id.ll_birthday, R.id.btn_next})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_birthday:
                // With no birthday yet, the picker opens on its own default date.
                if (birthday > 0) {
                    //解析Long值设置选中时间
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(birthday);
                    timePickerView.setDate(calendar);
                }
                timePickerView.show();
                break;
            case R.id.btn_next:
                // The button stays clickable while unselected, so this guard is what blocks
                // incomplete submissions.
                if (!btn_next.isSelected()){
                    return;
                }
                mPageTracker.buttonClick("save");
                // Names are trimmed before sending. The loading dialog appears only when
                // modifyUserInfo returns true; on false nothing is shown.
                if (getPresenter().modifyUserInfo(gender, et_name.getText().toString().trim(), et_nickname.getText().toString().trim(), birthday)){
                    loadingDialog.show();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked option grows to 134dp and the other shrinks to 90dp. rb_1 maps to gender 1
        // and rb_2 to 0. Any other id leaves gender as it was but still re-checks the form.
        switch (i) {
            case R.id.rb_1:
                gender = 1;
                ViewGroup.LayoutParams params1 = rb_1.getLayoutParams();
                params1.width = LocalDisplayHelper.getSingle().dp2px(134f);
                params1.height = LocalDisplayHelper.getSingle().dp2px(134f);
                rb_1.setLayoutParams(params1);

                ViewGroup.LayoutParams params2 = rb_2.getLayoutParams();
                params2.width = LocalDisplayHelper.getSingle().dp2px(90f);
                params2.height = LocalDisplayHelper.getSingle().dp2px(90f);
                rb_2.setLayoutParams(params2);
                break;
            case R.id.rb_2:
                gender = 0;
                params1 = rb_1.getLayoutParams();
                params1.width = LocalDisplayHelper.getSingle().dp2px(90f);
                params1.height = LocalDisplayHelper.getSingle().dp2px(90f);
                rb_1.setLayoutParams(params1);

                params2 = rb_2.getLayoutParams();
                params2.width = LocalDisplayHelper.getSingle().dp2px(134f);
                params2.height = LocalDisplayHelper.getSingle().dp2px(134f);
                rb_2.setLayoutParams(params2);
                break;
        }
        changeBtnStatus();
    }

    @Override
    public void onBackClick() {
        // Editing a stored profile leaves directly. In the first-fill flow the user must confirm,
        // and confirming finishes without setResult, so the caller gets its default result.
        if (type == 1){
            super.onBackClick();
            return;
        }
        new CommonDialog.Builder(this)
                .setTitle("确定退出吗？")
                .setMessage("填写信息便于您获得更好的服务")
                .setCancelBtnText("再想想", null)
                .setSureBtnText("仍要退出", (dialog) -> {
                    finish();
                })
                .build()
                .show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    public void changeBtnStatus() {
        boolean isEnable;
        // Checks run in order and stop at the first failure. Example: gender 1 with a name of "
        // " trims to empty and the button stays unselected.
        isEnable = gender == 0 || gender == 1;
        if (isEnable) {
            isEnable = !TextUtils.isEmpty(et_name.getTrimString());
        }
        if (isEnable) {
            isEnable = !TextUtils.isEmpty(et_nickname.getTrimString());
        }
        if (isEnable) {
            isEnable = birthday > 0;
        }
        btn_next.setSelected(isEnable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by both name fields, so editing either one re-checks the form.
        changeBtnStatus();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onDataSuccess(int action, Object data) {
        switch (action) {
            // This branch fills the form from the loaded UserInfoBean. setText and check fire the
            // text and radio listeners, so gender and the button state follow the loaded values.
            // Any gender other than 0 or 1 leaves no option checked.
            case 770:
                super.onDataSuccess(action, data);
                UserInfoBean infoBean = (UserInfoBean) data;
                et_name.setText(infoBean.getNickname());
                et_nickname.setText(infoBean.getChildNickname());
                if (infoBean.getChildGender() == 0){
                    radio_group.check(R.id.rb_2);
                }else if (infoBean.getChildGender() == 1){
                    radio_group.check(R.id.rb_1);
                }
                birthday = infoBean.getChildBirthday();
                tv_birthday.setText(TimeUtils.millis2String(birthday, "yyyy/MM/dd"));
                // Forced to selected after filling, whatever the loaded gender or birthday, so a
                // stored profile can be saved at once.
                btn_next.setSelected(true);
                break;
            // The save success is tracked before the dialog. The user status is updated and
            // RESULT_OK returned only after the success dialog finishes.
            case 775:
                Map<String, Object> params = new HashMap<>();

                params.put("isSuccess", true);
                params.put("loginStatus", UserHelper.getInstance().isLogin());

                HTDataTrackKit.getInstance().trackEvent("jr_userInfo_page_save_response", params);

                loadingDialog.changeStatus(true, "保存成功", () -> {
                    UserHelper.getInstance().updateUserStatus();
                    setResult(Activity.RESULT_OK);
                    finish();
                });
        }
    }

    @Override
    public void onDataFail(int action, String errMsg) {
        switch (action) {
            case 770:
                // The toast comes before the base class handles the failure.
                ToastUtils.show(this, errMsg);
                super.onDataFail(action, errMsg);
                break;
            case 775:

                Map<String, Object> params = new HashMap<>();

                params.put("isSuccess", false);
                params.put("loginStatus", UserHelper.getInstance().isLogin());

                HTDataTrackKit.getInstance().trackEvent("jr_userInfo_page_save_response", params);

                // No completion callback is given, so the screen stays open with its input kept
                // for another try.
                loadingDialog.changeStatus(false, "保存失败", null);
                break;
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
