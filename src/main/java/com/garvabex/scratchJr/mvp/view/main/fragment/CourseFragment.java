/*
 * Course tab with three sub-pages (recent, wait makeup, activity) in a NoScrollViewPager whose
 * page follows the selected tab of a custom TabLayout. loadData checks login, then asks the
 * presenter for purchase status. onDataSuccess and onDataFail then show either the pages or an
 * empty or error state. errorType records which action a click on that state retries. EventBus
 * events toggle tab red dots and hide or show the third tab, and results from the login or course
 * list screen reload everything. Most branches also send tracking events.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.base.BaseFragment;
import com.garvabex.scratchJr.mvp.presenter.CoursePresenter;
import com.garvabex.scratchJr.mvp.view.course.ActivityCourseFragment;
import com.garvabex.scratchJr.mvp.view.course.BaseCourseFragment;
import com.garvabex.scratchJr.mvp.view.course.CourseListActivity;
import com.garvabex.scratchJr.mvp.view.course.CourseViewPagerAdapter;
import com.garvabex.scratchJr.mvp.view.course.RecentFragment;
import com.garvabex.scratchJr.mvp.view.course.RedDotsEvent;
import com.garvabex.scratchJr.mvp.view.course.RemoveActivityCourseEvent;
import com.garvabex.scratchJr.mvp.view.course.WaitMakeupCourseFragment;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.utils.CourseUtils;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.NoScrollViewPager;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;
import com.garvabex.scratchJr.widget.tablayout.TabLayout;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述 课程tab
 */
@RequiresPresenter(CoursePresenter.class)
public class CourseFragment extends BaseFragment<CoursePresenter>{

    /**
     * Page name used for page-show tracking.
     */
    private static final String PAGE_NAME = "major_page";

    @BindView(R.id.course_tab_layout)
    TabLayout mCourseTabLayout;
    @BindView(R.id.course_viewPager)
    NoScrollViewPager mCourseViewPager;
    @BindView(R.id.course_list_btn)
    LottieAnimationView mCourseListBtn;

    /**
     * Read once when the class loads, so the application context must already be available at that
     * time.
     */
    private static final String[] COURSE_TAB_ARRAY = BaseApplication.getContext().getResources().getStringArray(R.array.course_tab_array);

    /**
     * Created with the fragment and reused. Index 0 must stay a RecentFragment because
     * onDataSuccess casts it, and the order must match tab positions 0 to 2.
     */
    private final BaseCourseFragment[] courseFragments = new BaseCourseFragment[]{new RecentFragment(), new WaitMakeupCourseFragment(), new ActivityCourseFragment()};
    private CourseViewPagerAdapter adapter;

    /**
     * Selects the retry that onMultiStateViewClick runs: 1 after an empty course list, 3 after a
     * failed 1025 action, 4 after a failed 1026 action. 0 or any other value does nothing.
     */
    private int errorType;
    /**
     * Last value from RemoveActivityCourseEvent. It is passed inverted to the course list screen
     * as hasActivityClass.
     */
    private boolean isActivityEmpty;
    /**
     * Set by loadData and cleared by the next empty RemoveActivityCourseEvent, so only that first
     * event after a load jumps back to tab 0.
     */
    private boolean mIsInit = false;

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    protected void initData() {
        // Unregistered in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
        setupTab();
        initCourseListBtn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initViewPager() {
        // The adapter is attached only once; later calls skip this and only refresh the pages.
        if (getActivity() != null && mCourseViewPager.getAdapter() == null) {
            adapter = new CourseViewPagerAdapter(getChildFragmentManager(), courseFragments);
            mCourseViewPager.setAdapter(adapter);
            // A limit of 3 keeps all three pages alive.
            mCourseViewPager.setOffscreenPageLimit(3);
        }
        // An exception from one page's refresh ends the loop for the remaining pages but is only
        // printed.
        try {
            for (BaseCourseFragment courseFragment : courseFragments) {
                courseFragment.requestRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCourseListBtn() {
        if (null != mCourseListBtn) {
            mCourseListBtn.setImageAssetsFolder("courselist/images");
            mCourseListBtn.setAnimation("courselist/data.json");
            mCourseListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPageTracker.buttonClick("course_list");
                    Bundle bundle = new Bundle();
                    // Tells the course list screen whether the activity tab has content.
                    bundle.putBoolean("hasActivityClass", !isActivityEmpty);
                    // Started for a result, so a RESULT_OK return reaches onActivityResult and
                    // reloads the data.
                    ActivityLaunch.builder(CourseFragment.this)
                            .setLaunchActivity(CourseListActivity.class)
                            .setBundle(bundle)
                            .build().startForResult();

                }
            });
        }
    }

    @Override
    public void loadData() {
        mIsInit = true;
        // Resets the sub-tab to the first page on every load.
        mCourseTabLayout.getTabAt(0).select();
        if (UserHelper.getInstance().isLogin()) {
            getMainView().showLoading();
            getPresenter().requestPurchaseStatus();
            // Automatic page-show tracking is turned off. The event is sent later from
            // onDataSuccess or onDataFail, with a page status.
            mPageTracker.setAutoPageShowTrack(false);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("pageStatus", "未登录");
            mPageTracker.setCustomPageTrackInfo(map);
            mPageTracker.pageShow(getPageName());
            // Empty state with a login button. Clicking it goes through onMultiStateViewClick,
            // which opens the login screen while no user is logged in.
            getMainView().showOther("您还没有登录哦\n登录后可查看学习计划", "登录", R.mipmap.ic_state_no_login);
        }
    }

    private void setupTab() {
        // Always three tabs, matching the three page fragments.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = mCourseTabLayout.newTab();
            mCourseTabLayout.addTab(tab);
            tab.setCustomView(getTabView(i));
        }
        // The activity tab starts hidden until a RemoveActivityCourseEvent reports that it is not
        // empty.
        mCourseTabLayout.getTabAt(2).getCustomView().setVisibility(View.GONE);
        addOnTabSelectedListener();
    }

    /**
     * Inflated without a parent. Tab 0 starts with its selected icon because it is the first
     * selection; the others start with their default icons.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_course_tab_iemview, null);
        if (view != null) {
            TextView tabIcon = view.findViewById(R.id.course_tab_item_iv);
            if (tabIcon != null) {
                switch (position) {
                    case 2:
                        tabIcon.setBackgroundResource(R.mipmap.activity_course_default);
                        break;
                    case 1:
                        tabIcon.setBackgroundResource(R.mipmap.wait_makeup_course_default);
                        break;
                    case 0:
                        tabIcon.setBackgroundResource(R.mipmap.recent_course_selected);
                        break;
                    default:
                }
            }
        }
        return view;
    }

    private void addOnTabSelectedListener() {
        mCourseTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(tab);
                // The pager follows the tab, so tab positions must match page indexes.
                mCourseViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Uses the same position-to-icon mapping as getTabView and changeTabNormal, so a new tab needs
     * entries in all three.
     */
    private void changeTabSelect(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView view = customView.findViewById(R.id.course_tab_item_iv);
            switch (tab.getPosition()) {
                case 2:
                    view.setBackgroundResource(R.mipmap.activity_course_selected);
                    break;
                case 1:
                    view.setBackgroundResource(R.mipmap.wait_makeup_course_selected);
                    break;
                case 0:
                    view.setBackgroundResource(R.mipmap.recent_course_selected);
                    break;
                default:
            }
        }
    }

    private void changeTabNormal(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView view = customView.findViewById(R.id.course_tab_item_iv);
            switch (tab.getPosition()) {
                case 2:
                    view.setBackgroundResource(R.mipmap.activity_course_default);
                    break;
                case 1:
                    view.setBackgroundResource(R.mipmap.wait_makeup_course_default);
                    break;
                case 0:
                    view.setBackgroundResource(R.mipmap.recent_course_default);
                    break;
                default:
            }
        }
    }

    @Override
    public void onDataSuccess(int action, Object data) {
        switch (action) {
            case 1025:
                int status = CourseUtils.hasPurchase((List) data);
                // A status of -1 takes the else branch; any other value builds and shows the
                // pages.
                if (status != -1) {
                    Map<String, Object> pollMap = new HashMap<>();
                    // 1 is tracked with the first label, and any other non-negative status with
                    // the second; for example, 2 gives the second label.
                    pollMap.put("courseType", status == 1 ? "入门课" : "进阶课");
                    pollMap.put("loginStatus", UserHelper.getInstance().isLogin());
                    HTDataTrackKit.getInstance().trackEvent("jr_major_flowPoolCard_exposure", pollMap);
                    // 流程池
                    try {
                        ((RecentFragment) courseFragments[0]).showDisplayUserPollInfo(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    initViewPager();
                    getMainView().showContent();
                } else {
                    // 未购买课程时也刷新流程池信息，再请求课程列表
                    try {
                        ((RecentFragment) courseFragments[0]).showDisplayUserPollInfo(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With status -1 the pages are not built here; showing them depends on
                    // requestCourseStatus.
                    getPresenter().requestCourseStatus();
                }
                break;
            case 1026:
                Map<String, Object> map = new HashMap<>();
                // With courses, the pages are built and shown. Without them, errorType becomes 1,
                // so a click on the empty state opens the follow dialog.
                if (CourseUtils.hasCourse((List) data)) {
                    initViewPager();
                    getMainView().showContent();
                    map.put("pageStatus", "有课程");
                } else {
                    map.put("pageStatus", "无课程");
                    errorType = 1;
                    getMainView().showOther("您还没有学习计划哦", "了解计划", R.mipmap.ic_state_no_class);
                }
                // The deferred page-show event is sent here with the status chosen above.
                mPageTracker.setCustomPageTrackInfo(map);
                mPageTracker.pageShow(getPageName());
            default:
                break;
        }
    }

    @Override
    public void onDataFail(int action, String message) {
        // The base handler runs first. This method only records errorType and, for 1026, tracks
        // the failure.
        super.onDataFail(action, message);
        switch (action) {
            case 1025:
                // A later click on the error state then calls requestCourseStatus.
                errorType = 3;
                break;
            case 1026:
                Map<String, Object> map = new HashMap<>();
                map.put("pageStatus", "失败");
                mPageTracker.setCustomPageTrackInfo(map);
                mPageTracker.pageShow(getPageName());
                // A later click on the error state then calls requestPurchaseStatus.
                errorType = 4;
            default:
                break;
        }
    }

    @Override
    public void onMultiStateViewClick(View view) {
        // Login is checked before errorType, so a logged-out user always gets the login screen.
        // Request code 11 is not checked in onActivityResult.
        if (!UserHelper.getInstance().isLogin()) {
            ActivityLaunch.builder(CourseFragment.this).setLaunchActivity(LoginActivity.class).
                    build().startForResult(11);
            return;
        }
        switch (errorType) {
            case 1:
                new FollowWechatDialog(getContext()).
                        setConfirmListener((dialog) -> {
                            try {
                                Map<String, Object> map = new HashMap<>();
                                map.put("source", "major");
                                map.put("buttonName", "openWechat");
                                map.put("loginStatus", UserHelper.getInstance().isLogin());
                                HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", map);
                                Uri uri = Uri.parse("weixin://");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(getContext(), "未安装微信");
                            }
                        }).
                        setCancelListener(dialog -> {
                            Map<String, Object> map = new HashMap<>();
                            map.put("source", "major");
                            map.put("buttonName", "close");
                            map.put("loginStatus", UserHelper.getInstance().isLogin());
                            HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", map);
                        }).show();
                // The exposure event is sent right after show, whichever button is pressed later.
                Map<String, Object> map = new HashMap<>();
                map.put("source", "major");
                map.put("loginStatus", UserHelper.getInstance().isLogin());
                HTDataTrackKit.getInstance().trackEvent("jr_prompt_followWx_show", map);
                break;
            case 3:
                getPresenter().requestCourseStatus();
                break;
            case 4:
                getPresenter().requestPurchaseStatus();
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from login or from the course list screen, reloads the whole tab through
        // loadData. Other results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRedDotMsg(RedDotsEvent redDotsEvent) {
        // An out-of-range position gives a null tab, and only the tracking below runs.
        TabLayout.Tab tab = mCourseTabLayout.getTabAt(redDotsEvent.getPos());
        if (tab != null) {
            // Requires the root of the tab item layout to be a RelativeLayout.
            RelativeLayout customView = (RelativeLayout) tab.getCustomView();
            if (customView != null) {
                SimpleDraweeView redDotSdv = customView.findViewById(R.id.course_red_dots);
                redDotSdv.setVisibility(redDotsEvent.isDisplay() ? View.VISIBLE : View.GONE);
            }
        }
        Map<String, Object> map = new HashMap<>();
        // Only positions 1 and 2 add a pointShow value; position 0 sends the event without it.
        switch (redDotsEvent.getPos()) {
            case 2:
                map.put("pointShow", "expandCourse");
                break;
            case 1:
                map.put("pointShow", "missedCourse");
                break;
            default:
                //do nothing
        }
        map.put("loginStatus", UserHelper.getInstance().isLogin());
        // Tracked only when a dot is shown, not when it is hidden.
        if (redDotsEvent.isDisplay()) {
            HTDataTrackKit.getInstance().trackEvent("jr_major_redPoint_show", map);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveActivityCourseTab(RemoveActivityCourseEvent removeActivityCourseEvent) {
        isActivityEmpty = removeActivityCourseEvent.isEmpty();
        if (removeActivityCourseEvent.isEmpty()) {
            // When the activity tab empties right after loadData, tab 0 is selected; otherwise the
            // current tab is selected again. Either way, mIsInit is then cleared.
            mCourseTabLayout.getTabAt(mIsInit ? 0 : mCourseTabLayout.getSelectedTabPosition()).select();
            mIsInit = false;
        }
        // Hides or shows only the tab's custom view, not the tab itself.
        mCourseTabLayout.getTabAt(2).getCustomView().setVisibility(removeActivityCourseEvent.isEmpty() ? View.GONE : View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        if (removeActivityCourseEvent.isEmpty()) {
            map.put("tabshow", "missedCourse");
        } else {
            map.put("tabshow", "showall");
        }
        map.put("loginStatus", UserHelper.getInstance().isLogin());
        HTDataTrackKit.getInstance().trackEvent("jr_major_tab_show", map);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

}
