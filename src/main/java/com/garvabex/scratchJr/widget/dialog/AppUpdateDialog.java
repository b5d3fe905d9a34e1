/*
 * Shows an update prompt comparing the installed version name with the newest one from an
 * AppUpdateInfoBean. The base constructor binds the views through initData, callers then fill them
 * with setData, and either button dismisses the dialog before handing it to the matching listener
 * from BaseDialog.
 */
package com.garvabex.scratchJr.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.AppUpdateInfoBean;
import com.garvabex.utils.utils.PhoneUtils;
import com.garvabex.widget.ClickTextView;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_curr_version;
    private TextView tv_new_version;
    private ClickTextView btn_cancel;
    private ClickTextView btn_sure;

    public AppUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        tv_curr_version = findViewById(R.id.tv_curr_version);
        tv_new_version = findViewById(R.id.tv_new_version);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_sure = findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * Returns this so it can be chained after construction, and a null bean leaves the layout's
     * own text and buttons as they are. When the update type is exactly "FORCE" the cancel button
     * is hidden, and because the base makes the dialog non-cancelable, confirm is then the only
     * button left to close it.
     */
    public AppUpdateDialog setData(AppUpdateInfoBean bean) {
        if(bean == null) return this;
        tv_curr_version.setText("当前版本:v"+ PhoneUtils.getVersionName(getContext()));
        tv_new_version.setText("最新版本:v"+bean.getNewestVersion());
        if("FORCE".equals(bean.getUpdateType())) {
            btn_cancel.setVisibility(View.GONE);
            btn_sure.setBackgroundResource(R.mipmap.bg_dialog_btn_enable);
        }else {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_sure.setBackgroundResource(R.mipmap.bg_dialog_btn_enable2);
        }

        return this;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) cancelListener.onSingleClick(this);
                break;
            case R.id.btn_sure:
                if (confirmListener != null) confirmListener.onSingleClick(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_app_update_dialog;
    }

}
