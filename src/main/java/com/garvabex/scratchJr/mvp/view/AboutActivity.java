/*
 * Shows the about screen: a toolbar title, protocol text whose links open WebActivity, a
 * highlighted span in the attention text and the app version name. View fields are filled by
 * AboutActivity_ViewBinding before initData runs.
 */
package com.garvabex.scratchJr.mvp.view;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.utils.ProtocolUtils;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.utils.PhoneUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_attention)
    TextView tv_attention;

    @BindView(R.id.tv_protocol)
    TextView tv_protocol;

    @BindView(R.id.tv_version_name)
    TextView tv_version_name;

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.setTitleText(getString(R.string.about_us2)).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        // The callback receives the protocol type chosen in the text and opens the matching web
        // page.
        ProtocolUtils.setProtocolText(false, tv_protocol, type -> WebActivity.launchWeb(getActivity(), type));
        // Rebuilds the layout's own attention text, coloring it orange with range arguments 2 and
        // 9.
        tv_attention.setText(CommonHelper.getSingle().formatStringWithColor(this, tv_attention.getText().toString(), 2, 9, R.color.orange));

        // Prefixes the installed version name with "v".
        tv_version_name.setText("v" + PhoneUtils.getVersionName(this));
    }

    @Override
    protected void onDestroy() {
        // The null check allows for the field already being null when destroy runs.
        if (tv_protocol != null) {
            tv_protocol.setText("");
        }
        super.onDestroy();
    }


    @OnClick(R.id.ll_attention)
    void openWechat() {
    }
}
