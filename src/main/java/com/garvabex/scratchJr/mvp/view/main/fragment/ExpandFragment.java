/*
 * Shows three video sections (the logic, magic and tech widgets) whose content depends on the
 * user's course type, and recolors the title bar and status bar as the page scrolls. On load, a
 * logged-in user's class info is requested first and, once it arrives, the videos are requested; a
 * logged-out user goes straight to the videos with the type left as it was. The presenter answers
 * through onDataSuccess and onDataFail, keyed by action code, and the last failed code is kept so
 * the retry view repeats the same request. Clicks on video items and "more" buttons are gated by
 * login and by the stored class type.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.widget.StatusBarManage;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseFragment;
import com.garvabex.scratchJr.bean.ManyTypeVideoBean;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.mvp.presenter.ExpandPresenter;
import com.garvabex.scratchJr.mvp.view.expand.ExpandListActivity;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.utils.CourseUtils;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.WAVAudioManage;
import com.garvabex.scratchJr.widget.ExpandWidget;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.scratchJr.widget.video.videoplayer.VideoPlayActivity;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拓展
 */
@RequiresPresenter(ExpandPresenter.class)
public class ExpandFragment extends BaseFragment<ExpandPresenter> implements NestedScrollView.OnScrollChangeListener, ExpandWidget.ExpandClickListener {

    /**
     * Returned by getPageName and passed to the page tracker when the page-show event is sent.
     */
    private static final String PAGE_NAME = "expand_page";

    @BindView(R.id.refresh_layout)
    HTRefreshLayout refresh_layout;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.expand_logic)
    ExpandWidget logic;
    @BindView(R.id.expand_magic)
    ExpandWidget magic;
    @BindView(R.id.expand_tech)
    ExpandWidget tech;

    //最终颜色
    private int changeColor;
    //课程类型 （0=没有体验和正式课 1=体验课 2=正式课 3=卒业)
    private int classType = 0;
    /**
     * Class id that CourseUtils picks for the type computed before 3 is folded into 2; it is only
     * passed on to the list screen as CLASS_ID.
     */
    private int classIdWhenType1;
    /**
     * True when the class-info request came from a pull-to-refresh, in which case only the
     * widgets' class type is updated and the videos are not fetched again.
     */
    private boolean isRefresh;
    //失败的请求
    private int errorAction;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_expand;
    }

    @Override
    protected void initData() {
        changeColor = 0;
        refresh_layout.setEnableLoadMore(false);
        // A pull reloads only the class info; onDataSuccess sees isRefresh and stops after
        // updating the widgets.
        refresh_layout.setOnRefreshListener(layout -> {
            isRefresh = true;
            getPresenter().requestClassInfo();
        });
        scroll_view.setOnScrollChangeListener(this);

        // Page-show is sent by hand once the video request settles, so the event can carry
        // pageStatus, login state and class type.
        mPageTracker.setAutoPageShowTrack(false);

        logic.setExpandClickListener(this);
        magic.setExpandClickListener(this);
        tech.setExpandClickListener(this);
    }

    @Override
    public void loadData() {
        // Marks this as a full load, so the class-info result goes on to request the videos.
        isRefresh = false;
        // Re-applies the last scroll-derived color (0 after initData), so the bars match the
        // current scroll position after a reload.
        setColor(changeColor);
        getMainView().showLoading();
        // Logged-out users have no class info to fetch, so the videos are loaded with classType at
        // its current value.
        if (UserHelper.getInstance().isLogin()) {
            getPresenter().requestClassInfo();
        } else {
            getPresenter().requestManyTypeVideo();
        }
    }

    /**
     * 设置颜色
     *
     * @param color 颜色
     */
    private void setColor(int color) {
        changeColor = color;
        ll_title.setBackgroundColor(color);
        StatusBarManage.setColor(getMActivity(), color);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // CommonHelper derives the color from the toolbar color and the vertical offset; the
        // horizontal values are ignored.
        setColor(CommonHelper.getSingle().calcColor(getContext(), getResources().getColor(R.color.tool_bar), scrollY));
    }

    @Override
    public void onItemClick(int mVideoType, VideoInfoBean bean) {
        // Started for a result, so a successful login comes back through onActivityResult and
        // refreshes the class type.
        if (!UserHelper.getInstance().isLogin()) {
            ActivityLaunch.builder(this).setLaunchActivity(LoginActivity.class).build().startForResult();
            return;
        }
        // A type of 0 or below (no trial or formal course) cannot play videos; a prompt to open
        // WeChat is shown instead, a locked sound plays, and the prompt's display is tracked.
        if (classType <= 0) {
            FollowWechatDialog followWechatDialog = new FollowWechatDialog(getContext());
            followWechatDialog.setConfirmListener(dialog -> {
                try {
                    Map<String, Object> trackParam1 = new HashMap<>();
                    trackParam1.put("source", "expand");
                    trackParam1.put("buttonName", "openWechat");
                    trackParam1.put("loginStatus", UserHelper.getInstance().isLogin());
                    trackParam1.put("ownClassType", classType);

                    HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", trackParam1);
                    Uri uri = Uri.parse("weixin://");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), "未安装微信");
                }
            }).setCancelListener(dialog -> {
                Map<String, Object> trackParam1 = new HashMap<>();
                trackParam1.put("source", "expand");
                trackParam1.put("buttonName", "close");
                trackParam1.put("loginStatus", UserHelper.getInstance().isLogin());
                trackParam1.put("ownClassType", classType);
                HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", trackParam1);
            }).show();
            WAVAudioManage.getInstance().play(getContext(), WAVAudioManage.AUDIO_TYPE.NOT_UNLOCKED_EXPAND);

            Map<String, Object> trackParam = new HashMap<>();
            trackParam.put("source", "expand");
            trackParam.put("loginStatus", UserHelper.getInstance().isLogin());
            trackParam.put("ownClassType", classType);
            HTDataTrackKit.getInstance().trackEvent("jr_prompt_followWx_show", trackParam);
            return;
        }
        // Here classType is 1 or 2 (3 has been folded into 2), and the player gets it along with
        // the clicked video's type, path, name and id.
        Bundle bundle = new Bundle();
        bundle.putInt("COURSE_TYPE", classType);
        bundle.putInt("VIDEO_TYPE", mVideoType);
        bundle.putString("VIDEO_URL", bean.getVideoPath());
        bundle.putString("VIDEO_NAME", bean.getVideoName());
        bundle.putInt("VIDEO_ID", bean.getId());
        ActivityLaunch.builder(this).setLaunchActivity(VideoPlayActivity.class).setBundle(bundle).build().start();
    }

    @Override
    public void onMoreClick(int mVideoType, boolean isClick, String videoName) {
        // Types 0, 1 and 2 each select their own click event name.
        String eventName = "";
        switch (mVideoType) {
            case 0:
                eventName = "jr_expand_page_mofa_entryAction_btn_click";
                break;
            case 1:
                eventName = "jr_expand_page_huiben_entryAction_btn_click";
                break;
            case 2:
                eventName = "jr_expand_page_keji_entryAction_btn_click";
                break;
        }

        Map<String, Object> trackParam = new HashMap<>();
        trackParam.put("ownClassType", classType);
        // An isClick of true is sent as entryAction 0, and false as 1.
        trackParam.put("entryAction", isClick ? 0 : 1);
        trackParam.put("loginStatus", UserHelper.getInstance().isLogin());
        // Tracked before the login check, so taps by logged-out users are counted too.
        HTDataTrackKit.getInstance().trackEvent(eventName, trackParam);

        if (!UserHelper.getInstance().isLogin()) {
            ActivityLaunch.builder(this).setLaunchActivity(LoginActivity.class).build().startForResult();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_NAME", videoName);
        bundle.putInt("VIDEO_TYPE", mVideoType);
        bundle.putInt("COURSE_TYPE", classType);
        // Unlike onItemClick, there is no class-type check here; any logged-in user reaches the
        // list, with the class id from the last class-info result, or 0 if none has arrived.
        bundle.putInt("CLASS_ID", classIdWhenType1);
        ActivityLaunch.builder(this).setLaunchActivity(ExpandListActivity.class).setBundle(bundle).build().start();
    }

    @Override
    public void onDataSuccess(int action, Object o) {
        switch (action) {
            // Class-info result, which onMultiStateViewClick retries with requestClassInfo; the
            // object is a course list.
            case 1536:
                refresh_layout.finishRefresh();
                List list = (List) o;
                // On a null list, classType and classIdWhenType1 keep their earlier values.
                if (list != null) {
                    classType = CourseUtils.getClassType(list);
                    classIdWhenType1 = CourseUtils.getClassIdWhenType(list, classType);
                    // A type of 3 is stored as 2, so the widgets and any screen opened later
                    // receive 2 for it.
                    if (classType == 3) {
                        classType = 2;
                    }
                }

                // After a pull only the type changes; on a full load the chain continues with the
                // video request, whose result arrives as 1537.
                if (isRefresh) {
                    logic.updateClassType(classType);
                    magic.updateClassType(classType);
                    tech.updateClassType(classType);
                } else {
                    getPresenter().requestManyTypeVideo();
                }
                break;
            // Video result: leaves the loading state, fills each widget with its own list and the
            // class type just set, then sends page-show marked as success.
            case 1537:
                getMainView().showContent();
                ManyTypeVideoBean bean = (ManyTypeVideoBean) o;
                logic.initWithData(classType, bean.getThinkpicturebook());
                magic.initWithData(classType, bean.getMagicclass());
                tech.initWithData(classType, bean.getScience());

                Map<String, Object> trackParam1 = new HashMap<>();
                trackParam1.put("pageStatus", "成功");
                trackParam1.put("loginStatus", UserHelper.getInstance().isLogin());
                trackParam1.put("ownClassType", classType);

                mPageTracker.setCustomPageTrackInfo(trackParam1);
                mPageTracker.pageShow(getPageName());
                break;
        }
    }

    @Override
    public void onDataFail(int action, String msg) {
        super.onDataFail(action, msg);
        // Kept so the retry click repeats whichever request failed last.
        errorAction = action;
        switch (action) {
            case 1536:
                refresh_layout.finishRefresh();
                break;
            case 1537:
                // Page-show is still sent when the video request fails, marked with the failure
                // status.
                Map<String, Object> trackParam = new HashMap<>();
                trackParam.put("pageStatus", "失败");
                trackParam.put("loginStatus", UserHelper.getInstance().isLogin());
                trackParam.put("ownClassType", classType);
                mPageTracker.setCustomPageTrackInfo(trackParam);
                mPageTracker.pageShow(getPageName());
                break;
        }
    }

    @Override
    public void onMultiStateViewClick(View v) {
        super.onMultiStateViewClick(v);
        switch (errorAction) {
            case 1536:
                getPresenter().requestClassInfo();
                break;
            case 1537:
                getPresenter().requestManyTypeVideo();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, such as a finished login started with startForResult above, asks the
        // refresh layout to refresh so the class info is loaded again.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        refresh_layout.autoRefresh();
    }

    public static ExpandFragment newInstance() {
        return new ExpandFragment();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

}
