/*
 * Lists the user's missed course units with paged study progress, and opens a unit's detail screen
 * when a row is tapped. The presenter is asked for the unit list, and its result arrives in
 * onDataSuccess. That handler stores the units and requests progress for the next batch of up to
 * ten. Each progress result then pushes the grown list into the adapter. mUnits holds every unit,
 * mDisplayUnits the units whose progress has been requested, and mStudyProgressResBeanList the
 * progress answers, all matched by position. Pull-to-refresh and a refresh event from the bus
 * clear the three lists and start over from the unit list.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.scratchJr.bean.StudyProgressReqBean;
import com.garvabex.scratchJr.bean.StudyProgressResBean;
import com.garvabex.scratchJr.bean.UnitBean;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.scratchJr.mvp.presenter.CoursePresenter;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.utils.TimeTransform;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.ViewUtil;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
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
public class WaitMakeupCourseFragment extends BaseCourseFragment<CoursePresenter> implements
    OnRefreshLoadMoreListener, CourseUintAdapter.OnItemClickListener {
    private static final String PAGE_NAME = "major_missed_course_page";
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.course_list_recycleview)
    RecyclerView mCourseListRecycleView;
    /**
     * Progress entries in the same order as mDisplayUnits; onItemClick reads both lists with one
     * index.
     */
    private List<StudyProgressResBean> mStudyProgressResBeanList = new ArrayList<>();
    private List<UnitBean> mUnits = new ArrayList<>();
    /**
     * Prefix of mUnits whose progress has been requested; requestStudyProgress grows it before the
     * answer arrives.
     */
    private List<UnitBean> mDisplayUnits = new ArrayList<>();
    private CourseUintAdapter mCourseUintAdapter;
    private UnitBean mClickedUnitBean;
    private int mClickedUnitPos;
    /**
     * Request to repeat on a retry tap. The default -1 does nothing, and onDataFail sets it to
     * 1281 so the unit list is fetched again.
     */
    private int REQUESTACTION = -1;
    /**
     * Whether missed units exist; it is reported in page tracking alongside the RedDotsEvent sent
     * with each unit-list result.
     */
    private boolean mRedDot;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_unit_list;
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroyView, so onCocosRefresh receives events
        // only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        initCourseUnitListView();
        // Automatic page-show tracking is off; loadData and the unit-list result send it by hand
        // with extra fields.
        mPageTracker.setAutoPageShowTrack(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void loadData() {
        // Page show is tracked only when the main view is in state 0. The fields reflect whatever
        // units have loaded so far, so before the first result it reports the empty status.
        if (getMainView().getViewState() == 0) {
            Map<String, Object> customTrack = new HashMap<>();
            customTrack.put("isTips", mRedDot);
            customTrack.put("pageStatus", mUnits.isEmpty() ? "无待补课" : "有待补课");
            mPageTracker.setCustomPageTrackInfo(customTrack);
            mPageTracker.pageShow(getPageName());
        }
    }

    @Override
    public void refreshCourseData() {
        // All three lists are cleared before the request, so the result appends to empty lists and
        // positions stay aligned.
        mUnits.clear();
        mDisplayUnits.clear();
        mStudyProgressResBeanList.clear();
        getPresenter().requestWaitMakeUpCourse();
    }

    private void initCourseUnitListView() {
        if (mCourseListRecycleView != null) {
            mCourseListRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mCourseListRecycleView.addItemDecoration(new SpacesItemDecoration(
                (int) ViewUtil.dip2px(BaseApplication.getContext(), 18)));
        }
    }

    /**
     * 成功
     *
     * @param object
     */
    @Override
    public void onDataSuccess(int action, Object object) {
        super.onDataSuccess(action, object);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        switch (action) {
            case 1281:
                // Action 1281 carries the full missed-unit list.
                List<UnitBean> mWaitMakeUpCourse = (List<UnitBean>) object;
                // An empty list clears the red dot and shows the empty-state screen instead of the
                // list.
                if (mWaitMakeUpCourse.size() == 0) {
                    EventBus.getDefault().post(new RedDotsEvent(1, false));
                    mRedDot = false;
                    getMainView().showOther("没有漏掉的学习计划哦\n宝贝太棒了~", R.mipmap.ic_state_empty);
                } else {
                    // Units are stored, and the first progress batch requested, only while the
                    // RecyclerView is bound. Otherwise mUnits stays empty and the event reports no
                    // red dot.
                    if (mCourseListRecycleView != null) {
                        mUnits.addAll(mWaitMakeUpCourse);
                        if (mUnits.size() > 0) requestStudyProgress(mUnits);
                    }
                    if (mUnits.size() > 0) mRedDot = true;
                    EventBus.getDefault().post(new RedDotsEvent(1, mUnits.size() > 0));
                }
                // Tracking here also reports courseCount, the number of units stored.
                Map<String, Object> customTrack = new HashMap<>();
                customTrack.put("isTips", mRedDot);
                customTrack.put("pageStatus", mUnits.isEmpty() ? "无待补课" : "有待补课");
                customTrack.put("courseCount", mUnits.size());
                mPageTracker.setCustomPageTrackInfo(customTrack);
                mPageTracker.pageShow(getPageName());
                break;
            case 1283:
                // Action 1283 carries progress for the batch just requested. The adapter is
                // created on the first such result, and after that it receives the whole display
                // list and progress list each time.
                if (object != null) {
                    mStudyProgressResBeanList.addAll((List<StudyProgressResBean>) object);

                    if (mUnits != null && mCourseUintAdapter == null) {
                        mCourseUintAdapter = new CourseUintAdapter(CourseUintAdapter.COURSE_TYPE.WAIT_MAKE_UP_COURSE);
                        mCourseUintAdapter.setOnItemClickListener(this);
                        mCourseListRecycleView.setAdapter(mCourseUintAdapter);
                    }
                    mCourseUintAdapter.refresh(mDisplayUnits, mStudyProgressResBeanList);
                }

                // Load-more is switched off once every unit has been moved into mDisplayUnits;
                // with 23 units this happens after the third batch, which holds 3.
                if ((mUnits.size() - mDisplayUnits.size()) == 0) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 失败
     *
     * @param cmmd
     * @param msg
     */
    @Override
    public void onDataFail(int cmmd, String msg) {
        super.onDataFail(cmmd, msg);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Any failure drops all loaded data, so a retry restarts from the unit list.
        mUnits.clear();
        mDisplayUnits.clear();
        mStudyProgressResBeanList.clear();
        REQUESTACTION = 1281;
    }

    /**
     * 请求课程进度
     */
    private void requestStudyProgress(List<UnitBean> units) {
        // Takes the next batch, starting where mDisplayUnits ends, of at most ten units. With 23
        // units, successive calls take positions 0–9, 10–19 and 20–22. A further call takes none
        // and still sends a request with an empty filter list.
        int requestCount = 0;
        int startIndex = mDisplayUnits.size();
        if ((units.size() - mDisplayUnits.size()) < 10) {
            requestCount = units.size() - mDisplayUnits.size();
        } else {
            requestCount = 10;
        }
        StudyProgressReqBean studyProgressReqBean = new StudyProgressReqBean();
        studyProgressReqBean.setUserId(UserHelper.getInstance().getUser().getUserId());
        studyProgressReqBean.setType(0);
        List<StudyProgressReqBean.Filter> filterList = new ArrayList<>();
        StudyProgressReqBean.Filter filter;
        UnitBean unitBean;
        for (int i = startIndex; i < startIndex + requestCount; i++) {
            // Units join the display list before their progress arrives, so a later call continues
            // after them even while this request is still pending.
            mDisplayUnits.add(units.get(i));
            unitBean = units.get(i);
            filter = new StudyProgressReqBean.Filter(unitBean.getClassId(), unitBean.getId());
            filterList.add(filter);
        }
        studyProgressReqBean.setFilterList(filterList);
        getPresenter().requestStudyProgress(studyProgressReqBean);
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each pull-up requests the next batch; the list grows when the progress answer arrives.
        requestStudyProgress(mUnits);
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mUnits.clear();
        mDisplayUnits.clear();
        mStudyProgressResBeanList.clear();
        getPresenter().requestWaitMakeUpCourse();
    }

    /**
     * 点击课程进入课程详情
     *
     * @param view
     * @param pos
     */
    @Override
    public void onItemClick(View view, int pos) {
        // Both lists must reach this position, since progress for the latest batch may not have
        // arrived yet.
        if (pos < mDisplayUnits.size() && pos < mStudyProgressResBeanList.size()) {
            mClickedUnitBean = mDisplayUnits.get(pos);
            mClickedUnitPos = pos;
            StudyProgressResBean studyProgressResBean = mStudyProgressResBeanList.get(pos);
            if (mClickedUnitBean != null && studyProgressResBean != null) {
                // A locked unit only shows a toast about its opening time and does not open.
                if (mClickedUnitBean.isLocked()) {
                    //单元锁定处理
                    showLockedToast(mClickedUnitBean.getOpenTime());
                    return;
                }

                // The constructor flag is true when the environment is not the release one.
                UserInfo userInfo = new UserInfo(!AppEnvManage.with().isRelease());
                userInfo.setUserId(UserHelper.getInstance().getUser().getUserId());
                userInfo.setToken(UserHelper.getInstance().getUser().getToken());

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
                unitInfo.setId((int) mClickedUnitBean.getId());
                unitInfo.setClassId((int) mClickedUnitBean.getClassId());
                unitInfo.setLocked(mClickedUnitBean.isLocked());
                unitInfo.setLockedDesc(mClickedUnitBean.getLockedDesc());
                unitInfo.setName(mClickedUnitBean.getName());
                unitInfo.setTotalChapter(mClickedUnitBean.getTotalChapter());
                unitInfo.setUnitSequence(mClickedUnitBean.getUnitOrder());
                unitInfo.setOpenTime(mClickedUnitBean.getOpenTime());

                // The bundle for AppActivity carries the user, course and unit info objects plus
                // the screen name ui_unit_detail and the origin class.
                Bundle bundle = new Bundle();
                bundle.putParcelable("userInfo", userInfo);
                bundle.putString("uiName", "ui_unit_detail");
                bundle.putString("from", "class");
                bundle.putParcelable("courseInfo", courseInfo);
                bundle.putParcelable("unitInfo", unitInfo);

                Map<String, Object> map = new HashMap<>();
                // Course type follows the level: 1 gives the first label, 2 to 8 the second, and
                // anything else, including 0 or 9, the third. Level 5, for example, gives the
                // second.
                if (mClickedUnitBean.getCourseLevel() == 1) {
                    map.put("courseType", "入门课");
                } else if (mClickedUnitBean.getCourseLevel() <= 8 && mClickedUnitBean.getCourseLevel() > 1) {
                    map.put("courseType", "进阶课");
                } else {
                    map.put("courseType", "高阶课");
                }
                map.put("courseLevel", mClickedUnitBean.getCourseLevel());
                map.put("courseId", mClickedUnitBean.getCourseId());
                map.put("unitId", mClickedUnitBean.getId());
                map.put("unitOrder", mClickedUnitBean.getUnitOrder());
                map.put("classId", mClickedUnitBean.getClassId());
                map.put("unitName", mClickedUnitBean.getName());
                // A unit counts as finished when completed chapters equal total chapters, for
                // example 6 of 6; the same test picks finish or unfinish for courseStatus below.
                map.put("finished", mClickedUnitBean.getTotalChapter() == studyProgressResBean.getCompleteChapter());
                map.put("studyReportTips", studyProgressResBean.getHomeworkId() > 0);
                if (mClickedUnitBean.isLocked()) {
                    map.put("courseStatus", "locked");
                } else {
                    map.put("courseStatus", mClickedUnitBean.getTotalChapter() == studyProgressResBean.getCompleteChapter() ? "finish" : "unfinish");
                }
                // openTime is treated as epoch milliseconds and is formatted only when positive.
                if (mClickedUnitBean.getOpenTime() > 0) {
                    map.put("unlockDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(mClickedUnitBean.getOpenTime())));
                }
                map.put("page", "missedCourse");
                map.put("index", pos);
                map.put("loginStatus", UserHelper.getInstance().isLogin());
                HTDataTrackKit.getInstance().trackEvent("jr_major_page_missed_course_page_course_card_show", map);

                ActivityLaunch.builder(this)
                    .setLaunchActivity(AppActivity.class)
                    .setBundle(bundle)
                    .build()
                    .start();
            }
        }
    }

    /**
     * 跳转到教师学情
     */
    @Override
    public void onStudyReportClick() {
        // The report URL is the TEACHER base address followed by the user id.
        String studyReportUrl = AppConfig.TEACHER + UserHelper.getInstance().getUser().getUserId();
        WebActivity.launchWeb(getActivity(), studyReportUrl);
    }

    /**
     * 教师信息
     *
     * @param position
     */
    @Override
    public void onTeacherInfoClick(int position) {
        // Indexes mUnits, the full unit list, with the given position.
        String teacherHomePageUrl = AppConfig.TEACHER + mUnits.get(position).getClassId();
        WebActivity.launchWeb(getActivity(), teacherHomePageUrl);
    }

    /**
     * 网络异常重新刷新
     *
     * @param level
     */
    @Override
    public void onMultiStateViewClick(View level) {
        super.onMultiStateViewClick(level);
        // Replays the request stored in REQUESTACTION; the default -1 does nothing.
        switch (REQUESTACTION) {
            case 1281:
                getPresenter().requestWaitMakeUpCourse();
                break;
            case 1283:
                requestStudyProgress(mUnits);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * COCOS界面回来的刷新
     *
     * @param refreshBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosRefresh(CocosRefreshBean refreshBean) {
        // Reloads everything from the unit list, on the main thread, when the bus delivers a
        // refresh event.
        refreshCourseData();
    }

    private void showLockedToast(long openTime) {
        // An openTime of 0 gives a generic wait message. Otherwise the toast shows the month and
        // day, adding hour and minute when the time falls today. A ParseException is logged and no
        // toast appears.
        if (openTime == 0) {
            ToastUtils.show(getContext(), "还未开课哦,请耐心等待");
        } else {
            try {
                if (TimeTransform.isToday(openTime)) {
                    ToastUtils.show(getContext(), TimeTransform.getMonthDayForLock(openTime) + " " + TimeTransform.getHourMinute(openTime) + " 开课，请耐心等待");
                } else {
                    ToastUtils.show(getContext(), TimeTransform.getMonthDayForLock(openTime) + "  开课，请耐心等待");
                }
            } catch (ParseException e) {
                Log.e("TimeTransform", "TimeTransform ParseException");
            }
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
