/*
 * Base for the app's fragments. The first onCreateView wraps the subclass layout in a
 * MultiStateView and binds its views. The first onViewCreated runs initView and initData, then
 * loadData if the fragment is visible and not hidden. Presenter results are routed as in
 * BaseActivity, but a failure always shows the error page, since there is no loading dialog here.
 * Page-show tracking fires on resume while the fragment is shown, and when the visibility hint
 * turns true on a resumed fragment.
 */
package com.garvabex.scratchJr.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvabex.framwork.base.HTBaseFragment;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.framwork.widget.multistate.MultiStateConfig;
import com.garvabex.framwork.widget.multistate.MultiStateView;
import com.garvabex.framwork.widget.multistate.OnMultiStateViewListener;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.track.HTPageTracker;
import com.garvabex.scratchJr.widget.DefaultLoadingView;
import com.garvabex.scratchJr.widget.DefaultOtherView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：多状态布局包裹页面布局，绑定控件；视图创建后依次 initView、initData，
 * 可见时 loadData（之后每次变为可见时 loadData）
 */
public abstract class BaseFragment<P extends HTPresenter> extends HTBaseFragment<P>
        implements OnMultiStateViewListener {

    //页面埋点，可见且 onResume 时自动上报页面展示
    protected HTPageTracker mPageTracker = new HTPageTracker();

    private Unbinder unbinder;

    private boolean initialized;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is built only while view is null. Later calls leave the existing layout and
        // bindings in place and return whatever super returns.
        if (view == null) {
            MultiStateView multiStateView = new MultiStateView(inflater.getContext());
            View content = inflater.inflate(getLayoutResId(), multiStateView, false);
            multiStateView.setContentView(content);
            multiStateView.setMultiStateConfig(new MultiStateConfig.Builder()
                    .setLoadingView(new DefaultLoadingView(inflater.getContext()))
                    .setOtherView(new DefaultOtherView(inflater.getContext()))
                    .build());
            multiStateView.setOnMultiStateViewListener(this);
            setMainView(multiStateView);
            view = multiStateView;
            // Binds against the inflated content, not the state view, so annotated ids are looked
            // up inside the subclass layout.
            unbinder = ButterKnife.bind(this, content);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag keeps initView, initData and the first loadData to a single run per fragment
        // instance, even if the view is created again.
        if (!initialized) {
            initialized = true;
            initView();
            initData();
            if (isShownToUser()) {
                loadData();
            }
        }
    }

    public void initView() {
    }

    protected abstract void initData();

    /**
     * 页面名称，用于页面展示埋点
     */
    protected String getPageName() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The resumed check avoids double reporting: a hint that arrives before resume is left to
        // onResume, which reports it then.
        if (isVisibleToUser && isResumed()) {
            trackPageShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShownToUser()) {
            trackPageShow();
        }
    }

    private boolean isShownToUser() {
        // Shown means the pager hint is true and the fragment is not hidden by a transaction.
        return getUserVisibleHint() && !isHidden();
    }

    private void trackPageShow() {
        if (mPageTracker.isAutoPageShowTrack() && !TextUtils.isEmpty(getPageName())) {
            mPageTracker.pageShow(getPageName());
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            // Cleared after unbinding so that a second onDestroy does not unbind again.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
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
     * 数据返回（首页）：显示内容
     */
    public void onDataSuccess(int action, Object data) {
        getMainView().showContent();
    }

    /**
     * 数据返回（分页的后续页）
     */
    public void onMoreDataSuccess(int action, Object data) {
    }

    /**
     * 请求失败：显示错误页（可点击重试）
     */
    @Override
    public void onDataFail(int action, String message) {
        getMainView().showOther(message, getString(R.string.state_retry), R.mipmap.ic_state_error);
    }

    /**
     * 错误页按钮：回到加载状态，子类重新请求
     */
    @Override
    public void onMultiStateViewClick(View view) {
        getMainView().showLoading();
    }
}
