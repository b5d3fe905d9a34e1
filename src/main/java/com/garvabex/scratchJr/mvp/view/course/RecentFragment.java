/*
 * Shows the units of the user's recent courses as a paged list, with a category filter, per-unit
 * progress, teacher cards and a poll card. A course-list response (action 1284) is flattened into
 * mUnits. Progress (1283) is then requested ten units at a time: each batch is appended to
 * mDisplayUnits and its results to mStudyProgressResBeanList, so the two lists stay aligned by
 * index. Teacher info (1285) is fetched for one flagged unit at a time, and each response starts
 * the next request. Choosing a category rebuilds mFilterUnits and restarts paging from zero, and
 * tapping an unlocked unit opens the cocos activity.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.scratchJr.bean.CourseCategoryBean;
import com.garvabex.scratchJr.bean.RecentCourseBean;
import com.garvabex.scratchJr.bean.StudyProgressReqBean;
import com.garvabex.scratchJr.bean.StudyProgressResBean;
import com.garvabex.scratchJr.bean.TeacherInfoBean;
import com.garvabex.scratchJr.bean.UnitBean;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.scratchJr.mvp.presenter.CoursePresenter;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.utils.AppUtil;
import com.garvabex.scratchJr.utils.TimeTransform;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.ViewUtil;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;
import com.garvabex.scratchJr.widget.popwindow.HtPopup;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.CourseInfo;
import org.cocos2dx.javascript.UnitInfo;
import org.cocos2dx.javascript.UserInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter results arrive in onDataSuccess and onDataFail, keyed by action code. The adapter and
 * the refresh layout call back through the two implemented listener interfaces.
 */
@RequiresPresenter(CoursePresenter.class)
public class RecentFragment extends BaseCourseFragment<CoursePresenter> implements
        CourseUintAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Name given to the page tracker for both manual page-show events.
     */
    private static final String PAGE_NAME = "major_recent_course_page";

    @BindView(R.id.course_list_recycleview)
    RecyclerView mCourseListRecycleView;
    @BindView(R.id.select_course_category_btn)
    RelativeLayout mSelectCourseCategoryBtn;
    @BindView(R.id.course_category_display_tv)
    TextView mCourseCategoryDisplayTv;
    @BindView(R.id.next_category_tips_view)
    RelativeLayout mNextCategoryTipsView;
    @BindView(R.id.recent_scrollview)
    ScrollView mRecentScrollView;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.catetory_red_dots_view)
    SimpleDraweeView mCategoryRedDotsView;
    @BindView(R.id.user_poll_info_view)
    RelativeLayout mUserPollInfoView;

    /**
     * Resolved once, when the class loads, from the application context. Index 0 labels the
     * all-units entry and indices 1 to 3 name the three group/phase categories, so the array needs
     * at least four entries.
     */
    private static final String[] COURSE_CATEGORY_ARRAY = BaseApplication.getContext()
            .getResources().getStringArray(R.array.course_category_array);
    private CourseUintAdapter mCourseUintAdapter;
    /**
     * Last tapped unit. Its position below indexes both mDisplayUnits and
     * mStudyProgressResBeanList, and is reused when the single-unit progress result comes back.
     */
    private UnitBean mClickedUnitBean;
    private int mClickedUnitPos;
    /**
     * True only while a single-unit progress request for the clicked unit is pending, so the next
     * 1283 result replaces one entry instead of appending.
     */
    private boolean mIsRefreshClickedUnit;
    /**
     * Category entries for the popup, built once from mUnits on the first progress result after a
     * reset; position 0 is the all-units entry.
     */
    private List<CourseCategoryBean> mCourseCatetoryBeanList = new ArrayList<>();
    private HtPopup mSelectCourseCatetoryPopup;

    /**
     * Every unit of every recent course, in response order.
     */
    private List<UnitBean> mUnits = new ArrayList<>();
    /**
     * The prefix of the active source list (mUnits or mFilterUnits) that has already been
     * requested; its size is the paging offset.
     */
    private List<UnitBean> mDisplayUnits = new ArrayList<>();
    /**
     * Units of the selected category. An empty list means the all-units view, and several methods
     * use that to pick the source list.
     */
    private List<UnitBean> mFilterUnits = new ArrayList<>();
    /**
     * Progress results in the same order as mDisplayUnits, appended one batch at a time.
     */
    private List<StudyProgressResBean> mStudyProgressResBeanList = new ArrayList<>();
    /**
     * Action retried from the error state; set to 1284 by any non-teacher failure.
     */
    private int mRequestAction = -1;
    /**
     * Selected popup position; 0 means all units.
     */
    private int mCurCategoryPos = 0;

    /**
     * Unit whose teacher-info request is in flight. The 1285 handler stores the result on it and
     * continues the scan from its index.
     */
    private UnitBean mRequestTeacherinfoUnitBean;

    private ViewTreeObserver.OnGlobalLayoutListener mScrollLayoutListener;

    /**
     * Cleared when any unit is locked; decides whether the tips view shows after progress arrives.
     */
    private boolean mIsShowNextCategoryTipsView = true;

    private String courseTypeStr ;
    private int mPollType = -1;
    /**
     * Stays true unless some unlocked unit is other than the level-1, order-0 unit; when true the
     * scroll target is the last displayed item.
     */
    private boolean mIsAllCourseLocked = true;
    /**
     * Cleared by any locked unit; when it stays true the scroll target is position 0.
     */
    private boolean mIsAllCourseUnLocked = true;
    /**
     * While true, the next progress result scrolls to a chosen unit. A successful scroll clears it
     * and a logout event sets it again.
     */
    private boolean mIsReset = true;

    /**
     * Largest positive leftTime seen, in seconds, kept across responses; it sets the length of the
     * unlock timer.
     */
    private int mMaxLeftTime = 0;
    private CountDownTimerTask mCountDownTimerTask;

    /**
     * Counts elapsed one-second ticks and unlocks each unit whose leftTime equals that count. For
     * example, a unit with leftTime 3 is unlocked on the third tick and redrawn with the shake
     * effect.
     */
    private class CountDownTimerTask extends CountDownTimer {
        private long mCurTime;

        /**
         * time is in seconds: the timer runs for time*1000 ms and ticks every 1000 ms.
         */
        CountDownTimerTask(long time) {
            super(time * 1000, 1000);
        }

        @Override
        public void onTick(long leftTime) {
            // Units are matched against this elapsed tick count, not against the remaining time
            // passed in.
            mCurTime++;
            Log.e("tickdebug", "" + Math.round(leftTime / 1000f));

            for (int i = 0; i < mUnits.size(); i++) {
                UnitBean unitBean = mUnits.get(i);
                // The leftTime > 0 check keeps units with no countdown from ever matching.
                if (unitBean.getLeftTime() > 0 && unitBean.getLeftTime() == mCurTime) {
                    unitBean.setLocked(false);
                    unitBean.setShake(true);
                    // Redraws only the displayed prefix. mDisplayUnits holds the same objects as
                    // mUnits, so a unit unlocked before it is paged in already shows as unlocked
                    // when it appears.
                    if (mCourseUintAdapter != null) {
                        mCourseUintAdapter.setIsShake(true);
                        mCourseUintAdapter.refresh(mDisplayUnits, mStudyProgressResBeanList);
                    }
                }
            }
        }

        /**
         * Nothing to do at the end, since units are unlocked on individual ticks.
         */
        @Override
        public void onFinish() {

        }
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroyView; this is how the cocos refresh and
        // logout events are received.
        EventBus.getDefault().register(this);
        // Page show is sent manually, from loadData and from the course-list handler, so it can
        // carry the class and course-type fields.
        mPageTracker.setAutoPageShowTrack(false);
    }

    @Override
    public void loadData() {
        // Tracks only when the main view reports state 0. courseTypeStr is still null before the
        // first course-list response.
        if (getMainView().getViewState() == 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("haveClass", !mUnits.isEmpty());
            params.put("haveNotice", "false");
            params.put("courseType", courseTypeStr);
            mPageTracker.setCustomPageTrackInfo(params);
            mPageTracker.pageShow(getPageName());
        }
    }

    @Override
    public void refreshCourseData() {
        refresh();
        // Returns the scroll view to the top right after the reload is requested; the new content
        // arrives asynchronously.
        mRecentScrollView.scrollTo(0, 0);
    }

    public void refresh() {
        // Hides the poll card first. While mUnits still holds units this changes only the card's
        // visibility.
        setUserPollInfoView(false);
        mUnits.clear();
        mDisplayUnits.clear();
        mFilterUnits.clear();
        mCourseCatetoryBeanList.clear();
        mStudyProgressResBeanList.clear();
        // Dropping the popup makes the next tap rebuild it from the new category list.
        mSelectCourseCatetoryPopup = null;
        mCurCategoryPos = 0;
        mCourseCategoryDisplayTv.setText(COURSE_CATEGORY_ARRAY[0]);
        getPresenter().requestRecentCourse();
    }

    @Override
    public void initView() {
        super.initView();
        initCourseUnitListView();
        initSelectCourseCategoryBtn();
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-down reloads or re-pages the current view; pull-up fetches the next ten units.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initCourseUnitListView() {
        if (mCourseListRecycleView != null) {
            mCourseListRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            // 18 dp of spacing between items.
            mCourseListRecycleView.addItemDecoration(new SpacesItemDecoration((int) ViewUtil
                    .dip2px(BaseApplication.getContext(), 18)));
            // Nested scrolling is off because the list sits inside mRecentScrollView, which does
            // the scrolling and is moved by scrollToPosition.
            mCourseListRecycleView.setNestedScrollingEnabled(false);
            mCourseUintAdapter = new CourseUintAdapter(CourseUintAdapter.COURSE_TYPE.RECENT_COURSE);
            mCourseUintAdapter.setOnItemClickListener(this);
            mCourseUintAdapter.setHasStableIds(true);
            mCourseListRecycleView.setAdapter(mCourseUintAdapter);
        }
    }

    private void initSelectCourseCategoryBtn() {
        mSelectCourseCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageTracker.buttonClick("select_course");
                // The popup is built once and reused. refresh and onDataFail null it so that it is
                // rebuilt from the current category list.
                if (mSelectCourseCatetoryPopup == null) {
                    mSelectCourseCatetoryPopup = HtPopup.create();
                    mSelectCourseCatetoryPopup.setContentView(getContext(), R.layout
                            .layout_select_course_catetory_popwin)
                            .setFocusAndOutsideEnable(true);
                    mSelectCourseCatetoryPopup.setOnViewListener(new HtPopup.OnViewListener() {
                        @Override
                        public void initViews(View view, final HtPopup htPopup) {
                            RecyclerView itemsLv = view.findViewById(R.id.select_course_recycleview);
                            itemsLv.setLayoutManager(new LinearLayoutManager(getContext()));
                            final SelectCourseAdapter selectCourseAdapter = new SelectCourseAdapter
                                    (BaseApplication.getContext());
                            selectCourseAdapter.setOnItemClickListener(new SelectCourseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int pos) {
                                    // A popup position equals the index in
                                    // mCourseCatetoryBeanList, because the adapter is filled from
                                    // that list.
                                    mCurCategoryPos = pos;
                                    selectCourseAdapter.setSelected(pos);
                                    selectCourseAdapter.notifyDataSetChanged();
                                    CourseCategoryBean courseCategoryBean
                                            = mCourseCatetoryBeanList.get(pos);
                                    if (courseCategoryBean != null) {
                                        mCourseCategoryDisplayTv.setText(courseCategoryBean
                                                .getCategoryName());
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("loginStatus", UserHelper.getInstance().isLogin());
                                        params.put("courseType", courseCategoryBean.getCategoryName());
                                        HTDataTrackKit.getInstance().trackEvent("jr_major_recentCouse_select", params);
                                    }
                                    mSelectCourseCatetoryPopup.dismiss();
                                    // Re-enables load more when the all-units list has more than
                                    // one page of ten.
                                    if (pos == 0 && mUnits.size() > 10) {
                                        mRefreshLayout.resetNoMoreData();
                                    }
                                    // Clearing the displayed and progress lists resets the paging
                                    // offset to zero for the new source.
                                    mStudyProgressResBeanList.clear();
                                    mDisplayUnits.clear();
                                    mFilterUnits.clear();
                                    if (pos > 0) {
                                        // Replaces the list reference rather than refilling it.
                                        // Matching uses the group/phase values already normalised
                                        // in setCourseCategory.
                                        mFilterUnits = filterByCourseCatetory
                                                (mCourseCatetoryBeanList.get(pos));
                                        if (mFilterUnits.size() > 10) {
                                            mRefreshLayout.resetNoMoreData();
                                        }
                                    }
                                    if (mCourseUintAdapter != null) {
                                        // Switching categories shows no shake effect.
                                        mCourseUintAdapter.setIsShake(false);
                                    }
                                    // Requests the first page; for example, 23 units in the chosen
                                    // source give a first request for units 0 to 9.
                                    requestStudyProgress(pos == 0 ? mUnits : mFilterUnits);
                                }
                            });
                            itemsLv.setAdapter(selectCourseAdapter);
                            // Fills the popup from the shared category list, whose first entry is
                            // the all-units label.
                            selectCourseAdapter.refresh(mCourseCatetoryBeanList);
                        }
                    }).apply();
                }
                mSelectCourseCatetoryPopup.showAtAnchorView(mSelectCourseCategoryBtn, 2, 3, 0, 0);
            }
        });
    }

    @Override
    public synchronized void onDataSuccess(int action, Object resObject) {
        super.onDataSuccess(action, resObject);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        switch (action) {
            //请求课程列表
            case 1284:
                // Course-list response. The first course's level picks the tracked course type: 1
                // gives the entry label, 2 to 8 the advanced label, and anything else (including
                // 0) the high-level label. An empty list gives the no-class label.
                List<RecentCourseBean> recentCourseBeanList = (List<RecentCourseBean>) resObject;
                if(recentCourseBeanList.size() == 0) {
                    courseTypeStr = "无班级";
                } else {
                    int courseLevel = recentCourseBeanList.get(0).getLevel();
                    if(courseLevel == 1) {
                        courseTypeStr = "入门课";
                    } else if(courseLevel > 1 && courseLevel <= 8) {
                        courseTypeStr = "进阶课";
                    } else {
                        courseTypeStr = "高阶课";
                    }
                }
                // With no poll type the card stays hidden. Otherwise an empty list ends handling
                // here, showing the poll card for type 1 or the empty-state message for other
                // types, and leaves mUnits and the tracking untouched.
                if (mPollType == -1) {
                    setUserPollInfoView(false);
                } else {
                    if (recentCourseBeanList.size() == 0) {
                        if (mPollType == 1) {
                            getMainView().showContent();
                            setUserPollInfoView(true);
                        } else {
                            getMainView().showOther("没有漏掉的学习计划哦\n宝贝太棒了~", R.mipmap.ic_state_empty);
                        }
                        return;
                    }
                }
                // The rebuild is skipped if the list view was not bound.
                if (mCourseListRecycleView != null) {
                    //先清空
                    mUnits.clear();
                    mIsShowNextCategoryTipsView = true;
                    mIsAllCourseLocked = true;
                    mIsAllCourseUnLocked = true;
                    // For each level band, the last matching level in list order. junnirLevel is 1
                    // when any level-1 course exists, intermediateLevel is the last level in 2..8,
                    // and maxHeardLevel is the last level of 9 or more; each stays -1 if absent.
                    int maxHeardLevel = -1;
                    int intermediateLevel = -1;
                    int junnirLevel = -1;
                    for (int i = 0; i < recentCourseBeanList.size(); i++) {
                        RecentCourseBean recentCourseBeanItem = recentCourseBeanList.get(i);
                        if (null != recentCourseBeanItem) {
                            int level = recentCourseBeanItem.getLevel();
                            if (level == 1) {
                                junnirLevel = level;
                            } else if (level > 1 && level < 9) {
                                intermediateLevel = level;
                            } else if (level >= 9) {
                                maxHeardLevel = level;
                            }
                        }
                    }
                    // Flattens the courses into mUnits. Each unit is stamped with its course id,
                    // name and level, and the lock flags and the largest leftTime are updated
                    // along the way.
                    for (int i = 0; i < recentCourseBeanList.size(); i++) {
                        RecentCourseBean recentCourseBeanItem = recentCourseBeanList.get(i);
                        if (null != recentCourseBeanItem) {
                            List<UnitBean> unitBeanList = recentCourseBeanItem.getUnits();
                            if (null != unitBeanList) {
                                for (int j = 0; j < unitBeanList.size(); j++) {
                                    UnitBean unitBean = unitBeanList.get(j);
                                    unitBean.setCourseId(recentCourseBeanItem.getId());
                                    unitBean.setCourseName(recentCourseBeanItem.getName());
                                    unitBean.setCourseLevel(recentCourseBeanItem.getLevel());
                                    if (unitBean.isLocked()) {
                                        mIsShowNextCategoryTipsView = false;
                                        mIsAllCourseUnLocked = false;
                                    } else {
                                        // The level-1, order-0 unit being unlocked does not count
                                        // against all-locked.
                                        if (!(unitBean.getCourseLevel() == 1 &&
                                                unitBean.getUnitOrder() == 0)) {
                                            mIsAllCourseLocked = false;
                                        }
                                    }
                                    int leftTime = unitBean.getLeftTime();
                                    if (leftTime > 0 && leftTime > mMaxLeftTime) {
                                        mMaxLeftTime = leftTime;
                                    }
                                }
                                // Only the last unit of a course whose level matches one of the
                                // three band levels gets a teacher card. With levels 1, 3, 5 and
                                // 9, the courses at 1, 5 and 9 qualify and the one at 3 does not.
                                if (unitBeanList.size() > 0) {
                                    int level = recentCourseBeanItem.getLevel();
                                    if (level == maxHeardLevel || level == intermediateLevel
                                            || level == junnirLevel) {
                                        unitBeanList.get(unitBeanList.size() - 1).setHasTeacherInfo(true);
                                    }
                                }
                                mUnits.addAll(unitBeanList);
                            }
                        }
                    }
                    // Type 2 shows the poll card alongside the list when the first unit is an
                    // unlocked level-1 unit.
                    if (mUnits.size() > 0) {
                        UnitBean unitBean = mUnits.get(0);
                        if (mPollType == 2 && unitBean.getCourseLevel() == 1
                                && !unitBean.isLocked()) {
                            getMainView().showContent();
                            setUserPollInfoView(true);
                        }
                        if (mCourseUintAdapter != null) {
                            mCourseUintAdapter.setIsShake(true);
                        }
                        // Progress and teacher-info requests start together; after that the
                        // teacher chain runs independently of paging.
                        requestStudyProgress(mUnits);
                        requestTeacherInfo();
                        // A running timer is cancelled before the new one starts, so only one
                        // timer updates the units.
                        if (mMaxLeftTime > 0) {
                            if (mCountDownTimerTask != null) {
                                mCountDownTimerTask.cancel();
                            }
                            mCountDownTimerTask = new CountDownTimerTask(mMaxLeftTime);
                            mCountDownTimerTask.start();
                        }
                    }
                    // Tracking is sent even when mUnits ends up empty, with courseCount 0.
                    Map<String, Object> params = new HashMap<>();
                    params.put("haveClass", !recentCourseBeanList.isEmpty());
                    params.put("haveNotice", "false");
                    params.put("courseType", courseTypeStr);
                    params.put("courseCount", mUnits.size());
                    mPageTracker.setCustomPageTrackInfo(params);
                    mPageTracker.pageShow(getPageName());
                }
                break;

            //获取每个uint的完成度
            case 1283:
                // Progress response for the requested units. A single result while a clicked-unit
                // refresh is pending replaces the entry at mClickedUnitPos. Otherwise the batch is
                // appended, so entry i still pairs with mDisplayUnits.get(i).
                if (resObject != null) {
                    List<StudyProgressResBean> resList = (List<StudyProgressResBean>) resObject;
                    if (mIsRefreshClickedUnit && resList.size() == 1
                            && mClickedUnitPos < mStudyProgressResBeanList.size()) {
                        //从课程页返回，只刷新点击的单元
                        mStudyProgressResBeanList.set(mClickedUnitPos, resList.get(0));
                    } else {
                        mStudyProgressResBeanList.addAll(resList);
                    }
                    // Cleared after any progress result, so a pending refresh applies only to the
                    // next response.
                    mIsRefreshClickedUnit = false;
                    // Categories are built only once per reset, from all of mUnits rather than
                    // just the displayed page.
                    if (mUnits != null && mCourseCatetoryBeanList.size() == 0) {
                        setCourseCategory(mUnits);
                    }
                    mNextCategoryTipsView.setVisibility(mIsShowNextCategoryTipsView ? View.VISIBLE :
                            View.GONE);
                    if (mIsShowNextCategoryTipsView) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("loginStatus", UserHelper.getInstance().isLogin());
                        HTDataTrackKit.getInstance().trackEvent("jr_major_buyCourseTips_exposure", params);
                    }
                    // Sends one exposure event per loaded entry that has a homework id, across
                    // every page loaded so far, so earlier entries are tracked again with each new
                    // page.
                    for (int i = 0; i < mStudyProgressResBeanList.size(); i++) {
                        if (mStudyProgressResBeanList.get(i).getHomeworkId() > 0) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("classId", mStudyProgressResBeanList.get(i).getClassId());
                            params.put("loginStatus", UserHelper.getInstance().isLogin());
                            HTDataTrackKit.getInstance().trackEvent("jr_major_studyProjectTips_show", params);
                        }
                    }
                    mCourseUintAdapter.refresh(mDisplayUnits, mStudyProgressResBeanList);
                    // A scroll target is chosen only while mIsReset is set.
                    if (mIsReset) {
                        scrollToPosition();
                    }
                }
                // Runs even when the response was null. There is no more data once the displayed
                // count reaches the filtered count or the full count. For example, with 23 units
                // in the all-units view, 10 displayed gives differences 10 and 13 and load more
                // stays on; at 23, unitsDiff is 0 and load more stops.
                int displayDiff = mDisplayUnits.size() - mFilterUnits.size();
                int unitsDiff = mUnits.size() - mDisplayUnits.size();
                if (displayDiff == 0 || unitsDiff == 0) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                break;

            case 1285:
                // Teacher info for mRequestTeacherinfoUnitBean. A null result is stored as well,
                // and the scan below moves past that unit.
                TeacherInfoBean teacherinfoBean = (TeacherInfoBean) resObject;
                if (teacherinfoBean != null && mRequestTeacherinfoUnitBean != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("classId", mRequestTeacherinfoUnitBean.getClassId());
                    params.put("teacherName", teacherinfoBean.getNickName());
                    params.put("loginStatus", UserHelper.getInstance().isLogin());
                    HTDataTrackKit.getInstance().trackEvent("jr_major_teacherCard_exposure", params);
                }
                if (mRequestTeacherinfoUnitBean != null) {
                    mRequestTeacherinfoUnitBean.setTeacherInfoBean(teacherinfoBean);
                }
                if (mCourseUintAdapter != null) {
                    mCourseUintAdapter.refresh(mDisplayUnits, mStudyProgressResBeanList);
                }

                // Continues after the unit just answered; indexOf returns -1 for a unit no longer
                // in mUnits, which restarts the scan at 0. Only flagged units without info are
                // requested, one at a time, and the chain ends when none is left.
                int nextTeacherinfoIndex = mUnits.indexOf(mRequestTeacherinfoUnitBean) + 1;
                for (int j = nextTeacherinfoIndex; j < mUnits.size(); j++) {
                    mRequestTeacherinfoUnitBean = mUnits.get(j);
                    if (mRequestTeacherinfoUnitBean.isHasTeacherInfo() &&
                            mRequestTeacherinfoUnitBean.getTeacherInfoBean() == null) {
                        getPresenter().requestTeacherInfo(mRequestTeacherinfoUnitBean.getClassId());
                        break;
                    }
                }
                break;
            default:
        }
    }

    /**
     * Starts the teacher-info chain at the first flagged unit in mUnits; each later unit is
     * requested from the 1285 handler.
     */
    private void requestTeacherInfo() {
        for (int j = 0; j < mUnits.size(); j++) {
            mRequestTeacherinfoUnitBean = mUnits.get(j);
            if (mRequestTeacherinfoUnitBean.isHasTeacherInfo()) {
                getPresenter().requestTeacherInfo(mRequestTeacherinfoUnitBean.getClassId());
                break;
            }
        }
    }

    @Override
    public void onDataFail(int action, String errMsg) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        switch (action) {
            case 1285:
                break;
            default:
                mUnits.clear();
                mDisplayUnits.clear();
                mFilterUnits.clear();
                mCourseCatetoryBeanList.clear();
                mStudyProgressResBeanList.clear();
                mSelectCourseCatetoryPopup = null;
                mCurCategoryPos = 0;
                mRequestAction = 1284;
                super.onDataFail(action, errMsg);
        }
    }

    /**
     * Normalises each unit's packageGroup to 2 and packagePhase to 1 when the value is outside
     * 1..2, changing the shared beans, then adds each distinct group/phase pair once. (1,1) takes
     * name 1, (2,1) name 2 and (2,2) name 3; (1,2) gets no name.
     */
    private void setCourseCategory(List<UnitBean> unitBeanList) {
        for (int i = 0; i < unitBeanList.size(); i++) {
            UnitBean unitBean = unitBeanList.get(i);
            if (unitBean.getPackageGroup() != 1 && unitBean.getPackageGroup() != 2) {
                unitBean.setPackageGroup(2);
            }
            if (unitBean.getPackagePhase() != 1 && unitBean.getPackagePhase() != 2) {
                unitBean.setPackagePhase(1);
            }
            boolean isExist = false;
            for (int j = 0; j < mCourseCatetoryBeanList.size(); j++) {
                CourseCategoryBean courseCategoryBean = mCourseCatetoryBeanList.get(j);
                if (unitBean.getPackageGroup() == courseCategoryBean.getPackageGroup() &&
                        unitBean.getPackagePhase() == courseCategoryBean.getPackagePhase()) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                CourseCategoryBean courseCategoryBean = new CourseCategoryBean();
                courseCategoryBean.setPackageGroup(unitBean.getPackageGroup());
                courseCategoryBean.setPackagePhase(unitBean.getPackagePhase());
                if (unitBean.getPackageGroup() == 1 && unitBean.getPackagePhase() == 1) {
                    courseCategoryBean.setCategoryName(COURSE_CATEGORY_ARRAY[1]);
                } else if (unitBean.getPackageGroup() == 2 && unitBean.getPackagePhase() == 1) {
                    courseCategoryBean.setCategoryName(COURSE_CATEGORY_ARRAY[2]);
                } else if (unitBean.getPackageGroup() == 2 && unitBean.getPackagePhase() == 2) {
                    courseCategoryBean.setCategoryName(COURSE_CATEGORY_ARRAY[3]);
                }
                mCourseCatetoryBeanList.add(courseCategoryBean);
            }
        }
        // Collections.sort is stable, so sorting by group and then by phase orders entries by
        // phase first and by group within a phase. For example, (2,2),(1,1),(2,1) becomes
        // (1,1),(2,1),(2,2).
        Collections.sort(mCourseCatetoryBeanList, new Comparator<CourseCategoryBean>() {
            @Override
            public int compare(CourseCategoryBean o1, CourseCategoryBean o2) {
                return o1.getPackageGroup() - o2.getPackageGroup();
            }
        });
        Collections.sort(mCourseCatetoryBeanList, new Comparator<CourseCategoryBean>() {
            @Override
            public int compare(CourseCategoryBean o1, CourseCategoryBean o2) {
                return o1.getPackagePhase() - o2.getPackagePhase();
            }
        });
        // The all-units entry goes in front after sorting, with group and phase left unset. It is
        // never passed to the filter, because position 0 takes the mUnits path.
        CourseCategoryBean courseCategoryBean = new CourseCategoryBean();
        courseCategoryBean.setCategoryName(COURSE_CATEGORY_ARRAY[0]);
        mCourseCatetoryBeanList.add(0, courseCategoryBean);
    }

    /**
     * Collects the units of mUnits whose group and phase match the category, keeping their order;
     * the result is an empty list when none match.
     */
    private List<UnitBean> filterByCourseCatetory(CourseCategoryBean courseCategoryBean) {
        List<UnitBean> unitBeanList = new ArrayList<>();
        for (int j = 0; j < mUnits.size(); j++) {
            UnitBean filterUnitBean = mUnits.get(j);
            if (filterUnitBean != null && filterUnitBean.getPackageGroup() == courseCategoryBean
                    .getPackageGroup() && filterUnitBean.getPackagePhase() == courseCategoryBean
                    .getPackagePhase()) {
                unitBeanList.add(filterUnitBean);
            }
        }
        return unitBeanList;
    }

    @Override
    public void onItemClick(View v, int pos) {
        if (pos < mDisplayUnits.size() && pos < mStudyProgressResBeanList.size()) {
            mClickedUnitBean = mDisplayUnits.get(pos);
            mClickedUnitPos = pos;
            StudyProgressResBean studyProgressResBean = mStudyProgressResBeanList.get(pos);
            if (mClickedUnitBean != null) {
                Map<String, Object> params = new HashMap<>();
                if (mClickedUnitBean.getCourseLevel() == 1) {
                    params.put("courseType", "入门课");
                } else if (mClickedUnitBean.getCourseLevel() > 1 && mClickedUnitBean.getCourseLevel() <= 8) {
                    params.put("courseType", "进阶课");
                } else {
                    params.put("courseType", "高阶课");
                }
                params.put("courseLevel", mClickedUnitBean.getCourseLevel());
                params.put("courseId", mClickedUnitBean.getCourseId());
                params.put("unitId", mClickedUnitBean.getId());
                params.put("unitOrder", mClickedUnitBean.getUnitOrder());
                params.put("classId", mClickedUnitBean.getClassId());
                params.put("unitName", mClickedUnitBean.getName());
                // finished is true only when total chapters exactly equal completed chapters.
                params.put("finished", mClickedUnitBean.getTotalChapter() == studyProgressResBean.getCompleteChapter());
                params.put("studyReportTips", studyProgressResBean.getHomeworkId() > 0);
                if (mClickedUnitBean.isLocked()) {
                    params.put("courseStatus", "locked");
                } else {
                    params.put("courseStatus", mClickedUnitBean.getTotalChapter() == studyProgressResBean
                            .getCompleteChapter() ? "finish" : "unfinish");
                }
                // openTime is treated as epoch milliseconds by Date and formatted in the device's
                // default time zone.
                if (mClickedUnitBean.getOpenTime() > 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    params.put("unlockDate", dateFormat.format(new Date(mClickedUnitBean.getOpenTime())));
                }
                params.put("page", "recentCourse");
                params.put("itemIndex", pos);//点击的item位置
                params.put("loginStatus", UserHelper.getInstance().isLogin());
                HTDataTrackKit.getInstance().trackEvent("jr_major_page_recent_course_page_course_card_show", params);
                if (mClickedUnitBean.isLocked()) {
                    showLockedToast(mClickedUnitBean.getOpenTime());
                } else {
                    // The constructor flag is true outside the release environment.
                    UserInfo coursePageUserInfo = new UserInfo(!AppEnvManage.with().isRelease());
                    coursePageUserInfo.setUserId(UserHelper.getInstance().getUser().getUserId());
                    coursePageUserInfo.setToken(UserHelper.getInstance().getUser().getToken());

                    CourseInfo courseInfo = new CourseInfo();
                    courseInfo.setId(mClickedUnitBean.getCourseId());
                    courseInfo.setAvatar(mClickedUnitBean.getAvatar());
                    courseInfo.setName(mClickedUnitBean.getCourseName());
                    courseInfo.setLevel(mClickedUnitBean.getCourseLevel());
                    courseInfo.setLocked(mClickedUnitBean.isLocked());

                    UnitInfo unitInfo = new UnitInfo();
                    unitInfo.setAvatar(mClickedUnitBean.getAvatar());
                    unitInfo.setCompleteChapter(studyProgressResBean.getCompleteChapter());
                    unitInfo.setDescription(mClickedUnitBean.getDescription());
                    // Ids are narrowed to int with a cast.
                    unitInfo.setId((int) mClickedUnitBean.getId());
                    unitInfo.setClassId((int) mClickedUnitBean.getClassId());
                    unitInfo.setLocked(mClickedUnitBean.isLocked());
                    unitInfo.setLockedDesc(mClickedUnitBean.getLockedDesc());
                    unitInfo.setName(mClickedUnitBean.getName());
                    unitInfo.setTotalChapter(mClickedUnitBean.getTotalChapter());
                    unitInfo.setUnitSequence(mClickedUnitBean.getUnitOrder());
                    unitInfo.setOpenTime(mClickedUnitBean.getOpenTime());

                    // The bundle keys and uiName tell AppActivity to open the unit-detail screen
                    // for this course and unit.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("userInfo", coursePageUserInfo);
                    bundle.putString("uiName", "ui_unit_detail");
                    bundle.putString("from", "class");
                    bundle.putParcelable("courseInfo", courseInfo);
                    bundle.putParcelable("unitInfo", unitInfo);
                    ActivityLaunch.builder(this)
                            .setLaunchActivity(AppActivity.class)
                            .setBundle(bundle)
                            .build()
                            .start();
                }
            }
        }
    }

    @Override
    public void onStudyReportClick() {
        // Opens the teacher web page keyed by the user id.
        WebActivity.launchWeb(getActivity(), AppConfig.TEACHER + UserHelper.getInstance().getUser().getUserId());
    }

    @Override
    public void onTeacherInfoClick(int pos) {
        // Uses the same source as paging: filtered units while a category is active, otherwise all
        // units. mDisplayUnits is a prefix of that source, so an adapter position maps to the same
        // index here.
        List<UnitBean> units = mFilterUnits.size() > 0 ? mFilterUnits : mUnits;
        if (pos >= units.size()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("classId", units.get(pos).getClassId());
        TeacherInfoBean teacherInfoBean = units.get(pos).getTeacherInfoBean();
        if (teacherInfoBean != null) {
            params.put("teacherName", teacherInfoBean.getNickName());
        }
        params.put("loginStatus", UserHelper.getInstance().isLogin());
        HTDataTrackKit.getInstance().trackEvent("jr_major_teacherCard_click", params);
        WebActivity.launchWeb(getActivity(), AppConfig.TEACHER + units.get(pos).getClassId());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Fetches the next page of ten from the current source, starting at mDisplayUnits.size().
        requestStudyProgress(mFilterUnits.size() > 0 ? mFilterUnits : mUnits);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the displayed and progress lists resets paging. The all-units view then reloads
        // courses from the server, while a category view only re-requests its first page of
        // progress.
        mDisplayUnits.clear();
        mStudyProgressResBeanList.clear();
        if (mCurCategoryPos == 0) {
            mUnits.clear();
            mFilterUnits.clear();
            getPresenter().requestRecentCourse();
        } else {
            if (mCourseUintAdapter != null) {
                mCourseUintAdapter.setIsShake(true);
            }
            requestStudyProgress(mFilterUnits.size() > 0 ? mFilterUnits : mUnits);
        }
    }

    private void requestStudyProgress(List<UnitBean> units) {
        // Takes up to ten units starting where mDisplayUnits ends and appends them before the
        // response arrives. For example, 23 units give offsets 0, 10 and 20 with sizes 10, 10 and
        // 3. At offset 23 the size is 0, and a request with an empty filter list is still sent.
        int start = mDisplayUnits.size();
        int size = Math.min(units.size() - start, 10);
        StudyProgressReqBean studyProgressReqBean = new StudyProgressReqBean();
        studyProgressReqBean.setUserId(UserHelper.getInstance().getUser().getUserId());
        studyProgressReqBean.setType(0);
        List<StudyProgressReqBean.Filter> filterList = new ArrayList<>();
        for (int i = start; i < start + size; i++) {
            mDisplayUnits.add(units.get(i));
            UnitBean unitBean = units.get(i);
            filterList.add(new StudyProgressReqBean.Filter(unitBean.getClassId(),
                    unitBean.getId()));
        }
        studyProgressReqBean.setFilterList(filterList);
        getPresenter().requestStudyProgress(studyProgressReqBean);
    }

    private void requestStudyProgressForCocos() {
        // Re-requests progress for the last tapped unit only; the flag makes the 1283 handler
        // replace that unit's entry instead of appending.
        if (mClickedUnitBean != null) {
            StudyProgressReqBean studyProgressReqBean = new StudyProgressReqBean();
            studyProgressReqBean.setUserId(UserHelper.getInstance().getUser().getUserId());
            studyProgressReqBean.setType(0);
            List<StudyProgressReqBean.Filter> filterList = new ArrayList<>();
            filterList.add(new StudyProgressReqBean.Filter(mClickedUnitBean.getClassId(),
                    mClickedUnitBean.getId()));
            studyProgressReqBean.setFilterList(filterList);
            mIsRefreshClickedUnit = true;
            getPresenter().requestStudyProgress(studyProgressReqBean);
        }
    }


    @Override
    public void onMultiStateViewClick(View view) {
        super.onMultiStateViewClick(view);
        // After the base class handles the click, retries the action recorded in mRequestAction.
        switch (mRequestAction) {
            case 1284:
                getPresenter().requestRecentCourse();
                break;
            case 1283:
                requestStudyProgress(mFilterUnits.size() > 0 ? mFilterUnits : mUnits);
                break;
            case 1285:
                getPresenter().requestTeacherInfo(mUnits.get(0).getClassId());
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosRefresh(CocosRefreshBean message) {
        requestStudyProgressForCocos();
    }


    /**
     * A logout event lets the next progress result scroll again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginoutEvent(LoginoutEvent message) {
        //重置一次
        mIsReset = true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recent_course;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mCountDownTimerTask != null) {
            mCountDownTimerTask.cancel();
        }
    }

    /**
     * A time of 0 means no open time is set. A time that falls today shows the date and
     * hour-minute, and any other time shows the date only. A parse failure is logged and no toast
     * is shown.
     */
    private void showLockedToast(long time) {
        if (time == 0) {
            ToastUtils.show(getContext(), "还未开课哦,请耐心等待");
        } else {
            try {
                if (TimeTransform.isToday(time)) {
                    ToastUtils.show(getContext(), TimeTransform.getMonthDayForLock(time) + " " +
                            TimeTransform.getHourMinute(time) + " 开课，请耐心等待");
                } else {
                    ToastUtils.show(getContext(), TimeTransform.getMonthDayForLock(time) + "  开课，请耐心等待");
                }
            } catch (ParseException e) {
                Log.e("TimeTransform", "TimeTransform ParseException");
            }
        }
    }

    /**
     * Only stores the poll type; it takes effect on the next course-list response.
     */
    public void showDisplayUserPollInfo(int pollType) {
        mPollType = pollType;
    }

    /**
     * Shows or hides the poll card and sets its click handler on every call. When mUnits is empty,
     * showing the card also hides the tips view and category button and disables refresh and load
     * more; hiding the card restores them.
     */
    private void setUserPollInfoView(boolean isShowDisplayUserPollInfo) {
        if (mUserPollInfoView != null) {
            mUserPollInfoView.setVisibility(isShowDisplayUserPollInfo ? View.VISIBLE : View.GONE);
            mUserPollInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FollowWechatDialog followWechatDialog = new FollowWechatDialog(getActivity());
                    followWechatDialog.setConfirmListener(dialog -> {
                        try {
                            Uri uri = Uri.parse("weixin://");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getContext(), "未安装微信");
                        }
                    }).setCancelListener(dialog -> {
                        Map<String, Object> params = new HashMap<>();
                        params.put("source", "productSys");
                        params.put("buttonName", "close");
                        params.put("loginStatus", UserHelper.getInstance().isLogin());
                        HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", params);
                    }).show();
                    Map<String, Object> params = new HashMap<>();
                    // Type 1 tracks the entry course type; any other type tracks the advanced
                    // type.
                    if (mPollType == 1) {
                        params.put("courseType", "入门课");
                    } else {
                        params.put("courseType", "进阶课");
                    }
                    params.put("loginStatus", UserHelper.getInstance().isLogin());
                    HTDataTrackKit.getInstance().trackEvent("jr_major_flowPoolCard_click", params);
                }
            });
        }
        if (mUnits.size() == 0) {
            if (mNextCategoryTipsView != null) {
                mNextCategoryTipsView.setVisibility(isShowDisplayUserPollInfo ? View.GONE :
                        View.VISIBLE);
            }
            if (mSelectCourseCategoryBtn != null) {
                mSelectCourseCategoryBtn.setVisibility(isShowDisplayUserPollInfo ? View.GONE :
                        View.VISIBLE);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableRefresh(!isShowDisplayUserPollInfo);
                mRefreshLayout.setEnableLoadMore(!isShowDisplayUserPollInfo);
            }
        }
    }

    /**
     * Picks a target unit and scrolls to it on the next global layout, after removing any earlier
     * pending listener. The listener stays attached until the target's view holder is found, since
     * findViewHolderForAdapterPosition returns null for items not yet laid out.
     */
    private void scrollToPosition() {
        if (mScrollLayoutListener != null) {
            removeOnGlobalLayoutListener(mScrollLayoutListener);
        }
        mScrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mCourseUintAdapter.getItemCount() > 0) {
                    int position = 0;
                    // All locked: the last displayed unit. All unlocked: position stays 0. Mixed:
                    // the last tip unit wins; failing that, the last unlocked, unfinished unit
                    // opening today; then the last such unit opening in the latest week; otherwise
                    // 0.
                    if (mIsAllCourseLocked) {
                        position = mDisplayUnits.size() - 1;
                    } else if (!mIsAllCourseUnLocked) {
                        position = -1;
                        int tipIndex = -1;
                        int weekIndex = -1;
                        for (int i = 0; i < mDisplayUnits.size(); i++) {
                            UnitBean unitBean = mDisplayUnits.get(i);
                            if (unitBean.isTip()) {
                                tipIndex = i;
                            }
                            try {
                                if (!unitBean.isLocked() && !(unitBean
                                        .getCourseLevel() == 1 && unitBean.getUnitOrder() == 0) &&
                                        i < mStudyProgressResBeanList.size()) {
                                    StudyProgressResBean studyProgressResBeanItem
                                            = mStudyProgressResBeanList.get(i);
                                    if (studyProgressResBeanItem != null &&
                                            studyProgressResBeanItem.getCompleteChapter() <
                                                    (unitBean.getTotalChapter())) {
                                        if (TimeTransform.isToday(unitBean.getOpenTime())) {
                                            position = i;
                                        } else if (TimeTransform.isLatestWeek(unitBean
                                                .getOpenTime())) {
                                            weekIndex = i;
                                        }
                                    }
                                }
                            } catch (ParseException e) {
                            }
                        }
                        if (tipIndex != -1) {
                            position = tipIndex;
                        } else {
                            if (position < 0) {
                                if (weekIndex >= 0) {
                                    position = weekIndex;
                                } else {
                                    position = 0;
                                }
                            }
                        }
                    }
                    RecyclerView.ViewHolder viewHolder = mCourseListRecycleView
                            .findViewHolderForAdapterPosition(position);
                    if (viewHolder instanceof CourseUintAdapter.CourseListItemHolder) {
                        CourseUintAdapter.CourseListItemHolder courseListItemHolder =
                                (CourseUintAdapter.CourseListItemHolder) viewHolder;
                        int[] location = new int[2];
                        courseListItemHolder.itemView.getLocationOnScreen(location);
                        int[] wh = AppUtil.getWH(BaseApplication.getContext());
                        int offset = (int) ViewUtil.dip2px(BaseApplication.getContext(), 30);
                        // Scrolls so the item's bottom ends up the status-bar height plus 30 dp
                        // above the screen bottom. For example, top 2200, height 300, status bar
                        // 60 and offset 90 on a 1920-high screen give 2200+60+90-1920+300 = 730 px
                        // down. A negative sum scrolls up.
                        mRecentScrollView.scrollBy(0, location[1] + AppUtil.getStatusBarHeight
                                (BaseApplication.getContext()) + offset - wh[1] +
                                courseListItemHolder.itemView.getHeight());
                        removeOnGlobalLayoutListener(this);//避免重复scroll
                        if (mScrollLayoutListener == this) {
                            mScrollLayoutListener = null;
                        }
                        // Later progress results no longer scroll until a logout event sets the
                        // flag again.
                        mIsReset = false;
                    }
                }
            }
        };
        mCourseListRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(mScrollLayoutListener);
    }

    /**
     * Removes the given listener from the activity decor view's tree observer when the window
     * exists.
     */
    private void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener
                                                      onGlobalLayoutListener) {
        Window window = getActivity().getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener
                    (onGlobalLayoutListener);
        }
    }
}
