/*
 * Shows activity courses as a list of unit cards with pull-to-refresh and load-more, and opens the
 * Cocos course screen when a card is tapped. A refresh clears all three lists and asks the
 * presenter for courses. onDataSuccess turns each course into a UnitBean in mUnits, then
 * requestStudyProgress moves up to ten of them into mDisplayUnits and asks for their progress.
 * Each progress response is appended to mStudyProgressResBeanList and the adapter is refreshed
 * with both lists. Load-more repeats the progress step for the next batch until every unit is
 * displayed.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.ActivityCourseBean;
import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.scratchJr.bean.StudyProgressReqBean;
import com.garvabex.scratchJr.bean.StudyProgressResBean;
import com.garvabex.scratchJr.bean.UnitBean;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.scratchJr.mvp.presenter.CoursePresenter;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.ViewUtil;
import com.garvabex.utils.helper.ActivityLaunch;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

@RequiresPresenter(CoursePresenter.class)
public class ActivityCourseFragment extends BaseCourseFragment<CoursePresenter>
    implements OnRefreshLoadMoreListener, CourseUintAdapter.OnItemClickListener {
    private static final String PAGE_NAME = "major_expand_course_page";
    @BindView(R.id.course_list_recycleview)
    RecyclerView mCourseListRecycleView;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    /**
     * Progress entries, appended after each batch in response order; onItemClick reads them at the
     * same position as mDisplayUnits.
     */
    private List<StudyProgressResBean> mStudyProgressResBeanList = new ArrayList<>();
    private CourseUintAdapter mCourseUintAdapter;
    /**
     * Every unit built from the last course response; mDisplayUnits is always a prefix of it,
     * grown by at most ten units per request.
     */
    private List<UnitBean> mUnits = new ArrayList<>(); //课程列表
    private List<UnitBean> mDisplayUnits = new ArrayList<>(); //课程列表
    /**
     * Action retried by onMultiStateViewClick; it starts at -1, which matches no case, and
     * onDataFail sets it to 1282 whatever action failed.
     */
    private int mRequestAction = -1;
    /**
     * Sent as the isTips value of the page tracking info.
     */
    private boolean mRedDot;
    /**
     * Unit and position of the last tapped card, set in onItemClick before the launch.
     */
    private UnitBean mClickedUnitBean;
    private int mClickedUnitPos;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_unit_list;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    protected void initData() {
        // Lets onCocosRefresh receive CocosRefreshBean events; undone in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        initCourseUnitListView();
        // Load-more calls onLoadMore for the next batch; onDataSuccess turns it off with
        // setNoMoreData once all units are shown.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void refreshCourseData() {
        // All three lists are cleared together so mDisplayUnits stays a prefix of mUnits and
        // progress indexes restart at zero.
        mUnits.clear();
        mDisplayUnits.clear();
        mStudyProgressResBeanList.clear();
        getPresenter().requestActivityCourse();
    }

    @Override
    public void loadData() {
        // Tracking info is rebuilt on each load with the current flag value.
        Map<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("isTips", mRedDot);
        mPageTracker.setCustomPageTrackInfo(pageInfo);
    }

    private void initCourseUnitListView() {
        if (mCourseListRecycleView != null) {
            mCourseListRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            // 18dp converted to pixels for the gap between cards.
            int space = (int)ViewUtil.dip2px(BaseApplication.getContext(), 18);
            mCourseListRecycleView.addItemDecoration(new SpacesItemDecoration(space));
        }
    }

    //presenter回调
    @Override
    public void onDataSuccess(int action, Object o) {
        // Both spinners are stopped whatever the action, because this one callback ends both a
        // refresh and a load-more.
        super.onDataSuccess(action, o);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        switch (action) {
            // Course list: each non-null course's unit is filled with course fields and appended
            // to mUnits, then the first progress batch is requested; a course with attendTime 0
            // sets firstClick, posted in RedDotsEvent with type 2.
            case 1282:
                List<ActivityCourseBean> courseBeanList = (List<ActivityCourseBean>)o;
                // Subscribers learn whether the list is empty before it is processed.
                EventBus.getDefault().post(new RemoveActivityCourseEvent(courseBeanList.size() == 0));
                // Without a bound list view no units are built and no progress is requested.
                if (mCourseListRecycleView != null) {
                    boolean firstClick = false;
                    UnitBean unitBean;
                    for (int i = 0; i < courseBeanList.size(); i++) {
                        ActivityCourseBean mainCourseBean = courseBeanList.get(i);
                        if (mainCourseBean == null) {
                            continue;
                        }
                        unitBean = ((ActivityCourseBean)courseBeanList.get(i)).getUnit();
                        // Both the course id and the extended lesson id take the course's own id.
                        unitBean.setCourseId(mainCourseBean.getId());
                        unitBean.setCourseName(mainCourseBean.getCategoryName());
                        unitBean.setTotalChapter(mainCourseBean.getTotalChapter());
                        unitBean.setCtegoryId(mainCourseBean.getCategoryId());
                        unitBean.setExtendedLessonId(mainCourseBean.getId());
                        unitBean.setOpenTime(mainCourseBean.getCtime());
                        mUnits.add(unitBean);
                        if (mainCourseBean.getAttendTime() == 0) {//首次上课 attendTime为0
                            firstClick = true;
                        }
                    }
                    // Skipped on an empty list, so no progress callback follows and the adapter is
                    // not refreshed.
                    if (mUnits.size() > 0) {
                        requestStudyProgress(mUnits);
                    }
                    EventBus.getDefault().post(new RedDotsEvent(2, firstClick));
                }
                break;
            // Progress batch: the adapter is created on the first batch, then given the whole
            // displayed list and all progress gathered so far.
            case 1283:
                if (o != null) {
                    mStudyProgressResBeanList.addAll((List<StudyProgressResBean>)o);
                    if (mUnits != null && mCourseUintAdapter == null) {
                        mCourseUintAdapter = new CourseUintAdapter(CourseUintAdapter.COURSE_TYPE.ACTIVITY_COURSE);
                        mCourseUintAdapter.setOnItemClickListener(this);
                        mCourseListRecycleView.setAdapter(mCourseUintAdapter);
                    }
                    mCourseUintAdapter.refresh(mDisplayUnits, mStudyProgressResBeanList);
                }
                //列表所有数据加载完毕
                if ((mUnits.size() - mDisplayUnits.size()) == 0) {
                    // Example: 25 units shown in batches of 10, 10 and 5; after the third batch
                    // the difference is 0 and load-more is disabled.
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                break;
        }
    }

    //presenter回调
    @Override
    public void onDataFail(int action, String s) {
        super.onDataFail(action, s);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Any failure empties all lists so the next attempt starts from scratch.
        mUnits.clear();
        mDisplayUnits.clear();
        mStudyProgressResBeanList.clear();

        // Retry always restarts from the course list, even after a progress failure, because the
        // lists were just cleared.
        mRequestAction = 1282;
    }

    /**
     * Moves the next batch of at most ten units from unitBeanList into mDisplayUnits and requests
     * their progress with type 2, one Filter per unit id. The batch starts at the current size of
     * mDisplayUnits, so the list passed in must be mUnits. Example: 25 units with 20 shown gives
     * min(5, 10) = 5 units, indexes 20 to 24; with all 25 shown the count is 0 and a request with
     * an empty filter list is still sent.
     */
    private void requestStudyProgress(List<UnitBean> unitBeanList) {
        //上次已经加载的view
        int lastLoadViewNum = mDisplayUnits.size();
        //当前加载的view数量
        int loadViewNum = Math.min((unitBeanList.size() - lastLoadViewNum), 10);
        StudyProgressReqBean studyProgressReqBean = new StudyProgressReqBean();
        studyProgressReqBean.setUserId(UserHelper.getInstance().getUser().getUserId());
        studyProgressReqBean.setType(2);
        List<StudyProgressReqBean.Filter> list = new ArrayList<>();
        // Units enter mDisplayUnits before their progress returns, so mDisplayUnits can be longer
        // than the progress list for a while; onItemClick checks both sizes.
        for (int i = lastLoadViewNum; i < lastLoadViewNum + loadViewNum; i++) {
            //单次添加到显示列表（mDisplayUnits）中进行显示
            mDisplayUnits.add(unitBeanList.get(i));
            UnitBean unitBean = unitBeanList.get(i);
            list.add(new StudyProgressReqBean.Filter(0L, unitBean.getId()));
        }
        studyProgressReqBean.setFilterList(list);
        getPresenter().requestStudyProgress(studyProgressReqBean);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each call takes the next batch from mUnits.
        requestStudyProgress(mUnits);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Same reset as refreshCourseData.
        mUnits.clear();
        mDisplayUnits.clear();
        mStudyProgressResBeanList.clear();
        getPresenter().requestActivityCourse();
    }

    //点击单元item，点击上课
    @Override
    public void onItemClick(View v, int pos) {
        // Both bounds are checked because a displayed unit may not have its progress yet.
        if (pos < mDisplayUnits.size() && pos < mStudyProgressResBeanList.size()) {
            mClickedUnitBean = mDisplayUnits.get(pos);
            mClickedUnitPos = pos;
            StudyProgressResBean studyProgressResBean = mStudyProgressResBeanList.get(pos);
            if (mClickedUnitBean != null && studyProgressResBean != null) {
                //user参数初始化
                UserInfo userInfo = new UserInfo(!AppEnvManage.with().isRelease());
                userInfo.setUserId(UserHelper.getInstance().getUser().getUserId());
                userInfo.setToken(UserHelper.getInstance().getUser().getToken());
                //课程参数初始化

                CourseInfo courseInfo = new CourseInfo();
                courseInfo.setId(mClickedUnitBean.getCourseId());
                courseInfo.setAvatar(mClickedUnitBean.getAvatar());
                courseInfo.setName(mClickedUnitBean.getCourseName());
                courseInfo.setLevel(mClickedUnitBean.getCourseLevel());
                courseInfo.setLocked(mClickedUnitBean.isLocked());

                //单元参数初始化
                UnitInfo unitInfo = new UnitInfo();
                unitInfo.setAvatar(mClickedUnitBean.getAvatar());
                unitInfo.setCompleteChapter(studyProgressResBean.getCompleteChapter());
                unitInfo.setDescription(mClickedUnitBean.getDescription());
                // The unit id is narrowed to int here, while the tracking map below keeps the full
                // value.
                unitInfo.setId((int)mClickedUnitBean.getId());
                unitInfo.setLocked(mClickedUnitBean.isLocked());
                unitInfo.setLockedDesc(mClickedUnitBean.getLockedDesc());
                unitInfo.setName(mClickedUnitBean.getName());
                unitInfo.setTotalChapter(mClickedUnitBean.getTotalChapter());
                unitInfo.setUnitSequence(mClickedUnitBean.getUnitOrder());
                unitInfo.setOpenTime(mClickedUnitBean.getOpenTime());

                // Carries user, course and unit data plus the ui_unit_detail screen name and
                // from=activity to AppActivity.
                Bundle bundle = new Bundle();
                bundle.putParcelable("userInfo", userInfo);
                bundle.putString("uiName", "ui_unit_detail");
                bundle.putString("from", "activity");
                bundle.putInt("ctegoryId", mClickedUnitBean.getCtegoryId());
                bundle.putInt("extendedLessonId", mClickedUnitBean.getExtendedLessonId());
                bundle.putParcelable("courseInfo", courseInfo);
                bundle.putParcelable("unitInfo", unitInfo);
                //trackEngine
                Map<String, Object> properties = new HashMap<>();
                properties.put("courseType", "活动课");
                properties.put("courseLevel", mClickedUnitBean.getCourseLevel());
                properties.put("courseId", mClickedUnitBean.getCourseId());//courseId
                properties.put("unitId", mClickedUnitBean.getId());//unitId
                properties.put("unitOrder", mClickedUnitBean.getUnitOrder());//unitOrder
                properties.put("classId", mClickedUnitBean.getClassId());
                properties.put("unitName", mClickedUnitBean.getName());
                // A unit counts as finished when completed chapters equal its total; courseStatus
                // reuses this test unless the unit is locked.
                properties.put("finished", mClickedUnitBean.getTotalChapter() == studyProgressResBean.getCompleteChapter());
                properties.put("studyReportTips", studyProgressResBean.getHomeworkId() > 0);
                if (mClickedUnitBean.isLocked()) {
                    properties.put("courseStatus", "locked");
                } else {
                    properties.put("courseStatus",
                        mClickedUnitBean.getTotalChapter() == studyProgressResBean.getCompleteChapter() ? "finish" : "unfinish");
                }
                // unlockDate is sent only when an open time is set; it is read as epoch
                // milliseconds and formatted in the device's default time zone.
                if (mClickedUnitBean.getOpenTime() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    properties.put("unlockDate", sdf.format(new Date(mClickedUnitBean.getOpenTime())));
                }
                properties.put("page", "expandCourse");
                properties.put("index", pos);
                properties.put("loginStatus", UserHelper.getInstance().isLogin());
                // The event is tracked before the Cocos screen starts.
                HTDataTrackKit.getInstance().trackEvent("jr_major_page_expand_course_page_course_card_show", properties);
                ActivityLaunch.builder(this).setLaunchActivity(AppActivity.class).setBundle(bundle).build().start();
            }
        }
    }

    //点击上课报告
    @Override
    public void onStudyReportClick() {
        // The user id is appended to AppConfig.TEACHER to form the page address.
        WebActivity.launchWeb(getActivity(), AppConfig.TEACHER + UserHelper.getInstance().getUser().getUserId());
    }

    //点击主讲
    @Override
    public void onTeacherInfoClick(int position) {
        // Indexes mUnits with the adapter position; for displayed rows this matches mDisplayUnits
        // because it is a prefix of mUnits.
        WebActivity.launchWeb(getActivity(), AppConfig.TEACHER + mUnits.get(position).getClassId());
    }

    //页面状态重试
    @Override
    public void onMultiStateViewClick(View view) {
        super.onMultiStateViewClick(view);

        // Retries whichever request mRequestAction names; at -1 nothing is retried.
        switch (mRequestAction) {
            case 1282:
                getPresenter().requestActivityCourse();
                break;

            case 1283:
                requestStudyProgress(mUnits);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosRefresh(CocosRefreshBean cocosRefreshBean) {
        // Reloads the whole list on every CocosRefreshBean event, handled on the main thread.
        refreshCourseData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
