/*
 * Base for the app's screens. onCreate builds a vertical layout with an optional toolbar above a
 * MultiStateView that wraps the subclass layout, sets it as content, tints the status bar, binds
 * views with ButterKnife and then calls initData. Presenter results arrive through
 * onDataSuccess(requestCode, more, data), which routes first-page and later-page results to
 * handlers that subclasses can override. A failure either closes the loading dialog or switches
 * the state view to an error page. Page-show tracking fires on each resume when the subclass names
 * the page.
 */
package com.garvabex.scratchJr.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garvabex.framwork.base.HTBaseActivity;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.framwork.widget.StatusBarManage;
import com.garvabex.framwork.widget.multistate.MultiStateConfig;
import com.garvabex.framwork.widget.multistate.MultiStateView;
import com.garvabex.framwork.widget.multistate.OnMultiStateViewListener;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.track.HTPageTracker;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.widget.DefaultLoadingView;
import com.garvabex.scratchJr.widget.DefaultOtherView;
import com.garvabex.scratchJr.widget.dialog.LoadingDialog;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类：标题栏 + 多状态布局包裹页面布局，绑定控件，Presenter 就绪后调用 initData；
 * Presenter 的数据回调分为 onDataSuccess / onMoreDataSuccess / onDataFail
 */
public abstract class BaseActivity<P extends HTPresenter> extends HTBaseActivity<P>
        implements OnMultiStateViewListener {

    //页面埋点，onResume 时自动上报页面展示
    protected HTPageTracker mPageTracker = new HTPageTracker();

    protected LoadingDialog loadingDialog;

    public HTToolbar toolbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on every onCreate. It is dismissed in onDestroy, and after data callbacks while
        // it is showing.
        loadingDialog = new LoadingDialog(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The builder's back button calls onBackPressed, which routes to onBackClick, so a
        // subclass changes both back paths by overriding onBackClick alone.
        toolbar = getHTToolbar(new HTToolbar.Builder(this).setOnBackClickListener(v -> onBackPressed()));
        if (toolbar != null) {
            root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.toolbar_height)));
        }
        MultiStateView multiStateView = new MultiStateView(this);
        // The state view is passed as parent without attaching, so the content gets layout params
        // generated for that parent before setContentView stores it.
        multiStateView.setContentView(getLayoutInflater().inflate(getLayoutResId(), multiStateView, false));
        multiStateView.setMultiStateConfig(new MultiStateConfig.Builder()
                .setLoadingView(new DefaultLoadingView(this))
                .setOtherView(new DefaultOtherView(this))
                .build());
        multiStateView.setOnMultiStateViewListener(this);
        // A height of 0 with weight 1 makes the state view take all the height the toolbar leaves.
        root.addView(multiStateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setMainView(multiStateView);
        setContentView(root);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarManage.setColor(this, getStatusBarColor());
        // Binding must follow setContentView so the annotated views exist. initData comes last so
        // it can use them.
        unbinder = ButterKnife.bind(this);
        initData();
    }

    /**
     * 标题栏，返回null时不显示
     */
    protected abstract HTToolbar getHTToolbar(HTToolbar.Builder builder);

    protected abstract void initData();

    /**
     * 页面名称，用于页面展示埋点
     */
    protected String getPageName() {
        return null;
    }

    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.tool_bar);
    }

    public HTPageTracker getPageTracker() {
        return mPageTracker;
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports only when auto tracking is on and getPageName returns a non-empty name; the
        // default null means nothing is reported.
        if (mPageTracker.isAutoPageShowTrack() && !TextUtils.isEmpty(getPageName())) {
            mPageTracker.pageShow(getPageName());
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 返回键与标题栏返回按钮
     */
    public void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public final void onDataSuccess(int requestCode, boolean more, Object data) {
        if (more) {
            onMoreDataSuccess(requestCode, data);
        } else {
            onDataSuccess(requestCode, data);
        }
    }

    /**
     * 数据返回（首页）：显示内容，关闭加载框
     */
    public void onDataSuccess(int action, Object data) {
        // Switches the state view to content and closes the loading dialog; an override should
        // call super to keep both.
        getMainView().showContent();
        dismissLoading();
    }

    /**
     * 数据返回（分页的后续页）
     */
    public void onMoreDataSuccess(int action, Object data) {
        dismissLoading();
    }

    /**
     * 请求失败：正在显示加载框时关闭加载框，否则显示错误页（可点击重试）
     */
    @Override
    public void onDataFail(int action, String message) {
        // While the dialog is showing, only the dialog closes and the state view is left as it is.
        // The error page appears only when no dialog is up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            getMainView().showOther(message, getString(R.string.state_retry), R.mipmap.ic_state_error);
        }
    }

    /**
     * 错误页按钮：回到加载状态，子类重新请求
     */
    @Override
    public void onMultiStateViewClick(View view) {
        getMainView().showLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 全屏显示（无状态栏）
     */
    public void setFullScreen() {
        StatusBarManage.hideFakeStatusBarView(this);
        CommonHelper.getSingle().setFullScreenWindow(getWindow());
    }

    /**
     * 宽屏时限制列表的最大宽度并居中
     */
    public void changeMaxWidth(HTRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.max_content_width);
        // Does nothing on screens no wider than the limit. Example: a 600px limit on a 1080px-wide
        // screen sets the width to 600 and centers it.
        if (getResources().getDisplayMetrics().widthPixels <= maxWidth) {
            return;
        }
        ViewGroup.LayoutParams params = refreshLayout.getLayoutParams();
        params.width = maxWidth;
        // Centering is applied only for frame, linear and relative parents; any other parent gets
        // the width alone.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        refreshLayout.setLayoutParams(params);
    }
}
