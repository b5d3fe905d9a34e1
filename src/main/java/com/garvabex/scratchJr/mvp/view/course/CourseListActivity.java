/*
 * Shows a list of course groups, each of which can expand into an inner list of units, with a
 * switch between regular courses and activity courses. The presenter delivers results to
 * onDataSuccess, which refills the shared list. Activity results are repacked into a single
 * synthetic group, so the same adapter and expand/collapse code serve both modes. Group and unit
 * taps send tracking events, stop on locked entries with a toast, and otherwise start the Cocos
 * AppActivity with a Bundle of user, course and unit info. The type field decides what refresh,
 * unit taps and the countdown timer request, and the EventBus registration made in initData is
 * undone in onDestroy.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.CourseListAdapter;
import com.garvabex.scratchJr.adapter.CourseListChildAdapter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.ActivityCourseBean;
import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.scratchJr.bean.CourseListBean;
import com.garvabex.scratchJr.bean.UnitBean;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.scratchJr.mvp.presenter.CoursePresenter;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.ViewUtil;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.widget.recycler_view.OnRecyclerViewItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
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
 * Implements OnRefreshListener so that pull-to-refresh lands in onRefresh, and the adapter's group
 * listener so that header taps reach onGroupClick.
 */
@RequiresPresenter(CoursePresenter.class)
public class CourseListActivity extends BaseActivity<CoursePresenter> implements OnRefreshListener, CourseListAdapter.onGroupClickListener {

    @BindView(R.id.refresh_layout)
    HTRefreshLayout refresh_layout;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.switch_view)
    CourseListSwitchView switch_view;

    /**
     * The same instance is handed to CourseListAdapter, so it is always cleared and refilled in
     * place, never reassigned. Group positions from clicks index straight into it. In activity
     * mode it holds exactly one synthetic group.
     */
    private List<CourseListBean> list;

    /**
     * Raw activity response kept for openActivityClass, which indexes it by unit position; this
     * lines up because the synthetic group's units are built from it in the same order.
     */
    private List<ActivityCourseBean> activityList;

    private CourseListAdapter adapter;

    /**
     * Running sum of vertical scroll deltas, reset to zero in initData and passed to the toolbar
     * colour helper on every scroll event.
     */
    private int scrollY;
    /**
     * Besides the switch, onRefresh, unit taps, onDataFail tracking and the countdown's onFinish
     * all read this to choose between course and activity behaviour.
     */
    private int type;       // 0-课程
                            // 1-活动

    private boolean hasActivityClass = true;

    /**
     * Set only when a switch tap starts a request, so that the next success or failure records one
     * button-click event and then clears it.
     */
    private boolean btnClickTrackState = false;

    /**
     * Tracking label sent with page-show events. Only the course branch assigns it, so the
     * activity branches reuse whatever the last course load set, or null if there was none.
     */
    private String courseTypeStr;

    private static final String PAGE_NAME = "major_course_list_page";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override public int getStatusBarColor() {return 0;}

    @Override protected int getLayoutResId() {return R.layout.activity_course_list2;}

    @Override protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {return builder.setTitleText("学习计划").build();}

    @Override
    protected void initData() {
        scrollY = 0;
        // Without extras, hasActivityClass keeps its default of true and the switch stays visible.
        if (null != getIntent().getExtras()) {
            hasActivityClass = getIntent().getExtras().getBoolean("hasActivityClass");
        }
        getMainView().setTextColor(Color.parseColor("#696972"));
        type = 0;

        activityList = new ArrayList<>();

        list = new ArrayList<>();
        // The adapter keeps this list reference, which is why later loads mutate list rather than
        // replace it.
        adapter = new CourseListAdapter(list);

        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // Accumulates dy so the toolbar colour tracks the absolute scroll offset rather than the
        // last delta.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                CommonHelper.getSingle().changeToolbarColor(getActivity(), scrollY);
            }
        });
        recycler_view.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(this);
        adapter.setOnGroupClickListener(this);
        // Each side returns early when its mode is already active, so repeated taps do not
        // refetch. Otherwise type is changed before the request, so that later refreshes and unit
        // taps act on the new mode.
        switch_view.setListener(new CourseListSwitchView.SwitchListener() {
            @Override
            public void leftSelected() {
                if(type == 0)
                    return;

                type = 0;
                getPresenter().requestCourseList();
                loadingDialog.show();
                btnClickTrackState = true;
            }

            @Override
            public void rightSelected() {
                if(type == 1)
                    return;

                type = 1;
                getPresenter().requestActivityCourse();
                loadingDialog.show();
                btnClickTrackState = true;
            }
        });
        if(!hasActivityClass){
            switch_view.setVisibility(View.GONE);
        }
        // Automatic page-show is turned off; onDataSuccess calls pageShow itself once the response
        // decides the tracking fields.
        mPageTracker.setAutoPageShowTrack(false);

        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The first load is always in course mode, matching type = 0 above.
        getPresenter().requestCourseList();
    }

    /**
     * Expands a group only if its row is currently bound. If not, it returns without touching the
     * expanded flag, so model state changes only when the view changed.
     */
    public void openGroup(final int groupPosition) {

        if(recycler_view==null){
            return;
        }
        // Returns null when the row is not laid out, for example off-screen or before the first
        // layout pass.
        CourseListAdapter.ViewHolder viewHolder = (CourseListAdapter.ViewHolder) recycler_view.findViewHolderForLayoutPosition(groupPosition);
        if(viewHolder == null)
            return;
        // mutate() gives this row its own drawable state, so reshaping the corners does not spread
        // to other rows that share the background.
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.ll_group.getBackground().mutate();
        if(gradientDrawable!=null) {
            float f = ViewUtil.dip2px(BaseApplication.getContext(), 15);
            // The radii array holds x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. Here the first four values round the top corners and the zeros square
            // off the bottom, so the header joins the list that opens beneath it.
            gradientDrawable.setCornerRadii(new float[]{f, f, f, f, 0, 0, 0, 0});
        }
        viewHolder.iv_arrow.setImageResource(R.mipmap.course_list_arrow_up);
        RecyclerView recyclerView = viewHolder.recycler_view;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The inner adapter is built lazily on the first open of each bound row.
        if (null == adapter) {
            adapter = createAdapter(recyclerView);
        }
        recyclerView.setVisibility(View.VISIBLE);
        CourseListChildAdapter adapter1 = ((CourseListChildAdapter) adapter);
        // The units are copied afresh on every open, so reopening shows the group's current data.
        adapter1.getDatas().clear();
        adapter1.getDatas().addAll(list.get(groupPosition).getUnits());
        adapter1.setGroupPosition(groupPosition);
        adapter.notifyDataSetChanged();

        list.get(groupPosition).setExpanded(true);
    }

    /**
     * Mirror of openGroup: restores full rounding and the down arrow, hides the inner list and
     * empties its data.
     */
    public void closeGroup(int groupPosition) {
        if(recycler_view==null){
            return;
        }
        CourseListAdapter.ViewHolder viewHolder = (CourseListAdapter.ViewHolder) recycler_view.findViewHolderForLayoutPosition(groupPosition);
        if(viewHolder == null)
            return;
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.ll_group.getBackground().mutate();
        if(gradientDrawable!=null) {
            float f = ViewUtil.dip2px(BaseApplication.getContext(), 15);
            // A single radius rounds all four corners again, undoing the top-only shape set by
            // openGroup.
            gradientDrawable.setCornerRadius(f);
        }
        viewHolder.iv_arrow.setImageResource(R.mipmap.course_list_arrow_down);
        RecyclerView recyclerView = viewHolder.recycler_view;
        recyclerView.setVisibility(View.GONE);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A row that was never opened has no adapter, and this return happens before the expanded
        // flag is touched.
        if (null == adapter) {
            return;
        }
        CourseListChildAdapter adapter1 = ((CourseListChildAdapter) adapter);
        adapter1.getDatas().clear();

        list.get(groupPosition).setExpanded(false);
    }

    /**
     * Sets up a hidden inner list; openGroup makes it visible after filling it.
     */
    public CourseListChildAdapter createAdapter(RecyclerView recyclerView) {
        List<UnitBean> dataList = new ArrayList<>();
        CourseListChildAdapter adapter = new CourseListChildAdapter(dataList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Group index saved earlier by openGroup through setGroupPosition, used to find
                // the unit in list.
                int ctegoryId = adapter.getGroupPosition();

                // checkbox:course list-unit
                Map<String, Object> trackInfo = new HashMap<>();
                UnitBean itemBean = list.get(ctegoryId).getUnits().get(position);
                int courseLevel = list.get(ctegoryId).getCourse().getLevel();
                // Level buckets for the label: 0 is one label, 1 another, 2 to 8 a third, and
                // anything else, including 9 and above or negatives, the last. For example, level
                // 5 falls in the 2 to 8 bucket.
                if(courseLevel==0) {
                    trackInfo.put("courseType","活动课");
                }else if(courseLevel==1) {
                    trackInfo.put("courseType","入门课");
                }else if(courseLevel>1 && courseLevel<=8) {
                    trackInfo.put("courseType","进阶课");
                }else {
                    trackInfo.put("courseType","高阶课");
                }
                trackInfo.put("courseLevel",courseLevel);
                trackInfo.put("courseId",itemBean.getCourseId());
                trackInfo.put("unitId",itemBean.getId());
                trackInfo.put("unitOrder",itemBean.getUnitOrder());
                trackInfo.put("classId",itemBean.getClassId());
                trackInfo.put("unitName",itemBean.getName());
                trackInfo.put("finished",itemBean.getFinishTime() > 0);
                trackInfo.put("lockStatus",itemBean.isLocked()? "lock" : "unlock");
                trackInfo.put("loginStatus",UserHelper.getInstance().isLogin());

                // Locked takes precedence, so a locked unit with a finish time is still reported
                // as locked.
                String courseStatus;
                if (itemBean.isLocked()){
                    courseStatus = "locked";
                }else{
                    courseStatus = itemBean.getFinishTime() > 0 ? "finish":"unfinish";
                }
                trackInfo.put("courseStatus",courseStatus);
                HTDataTrackKit.getInstance().trackEvent("jr_major_couseList_page_unit_click", trackInfo);

                // The tracking event above is sent before this check, so taps on locked units are
                // still counted.
                if (list.get(ctegoryId).getUnits().get(position).isLocked()) {
                    ToastUtils.show(getContext(), "还没有解锁哦");
                    return;
                }
                // type picks the launcher. Any exception, such as an index mismatch, is printed
                // and dropped, so the tap does nothing.
                try {
                    if(type == 0)
                        openCocos(ctegoryId, position);
                    else
                        openActivityClass(ctegoryId, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return adapter;
    }

    /**
     * The parameter is a group position, used as an index into list.
     */
    @Override
    public void onGroupClick(int level) {
        // checkbox:course list-level
        Map<String, Object> trackInfo = new HashMap<>();
        // The action is read before the toggle below, so it names what this tap is about to do.
        trackInfo.put("action",list.get(level).isExpanded()? "close" : "open");
        trackInfo.put("level",list.get(level).getCourse().getLevel());
        trackInfo.put("lockStatus",list.get(level).getCourse().isLocked() ? "lock" : "unlock");
        trackInfo.put("loginStatus",UserHelper.getInstance().isLogin());
        HTDataTrackKit.getInstance().trackEvent("jr_major_couseList_page_level_click", trackInfo);

        // Locked groups are tracked but never expanded.
        if (list.get(level).getCourse().isLocked()) {
            ToastUtils.show(this, "还没有解锁哦");
            return;
        }
        if (list.get(level).isExpanded()) {
            closeGroup(level);
        } else {
            openGroup(level);
        }
    }

    // 下拉刷新回调
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if(type == 0)
            getPresenter().requestCourseList();
        else
            getPresenter().requestActivityCourse();
    }

    @Override
    public void onDataSuccess(int action, Object obj) {
        super.onDataSuccess(action, obj);
        refresh_layout.finishRefresh();

        switch (action) {
            // Course branch; obj is cast unchecked to a collection of CourseListBean.
            case 1280:       // 课程
                list.clear();
                list.addAll((Collection<? extends CourseListBean>) obj);
                // An empty result shows the placeholder state and tracks it, then leaves before
                // the adapter notification, the auto-open and the timer.
                if (list.size() < 1) {  // 无数据时展示默认图片以及文案
                    courseTypeStr="无班级";
                    getMainView().showOther("正在为你分班中~",R.mipmap.ic_state_no_class3);

                    // pageshow：course list(flow pool tips)
                    Map<String, Object> trackInfo = new HashMap<>();
                    trackInfo.put("courseStatus", "FlowPoolTips");
                    trackInfo.put("courseType", courseTypeStr);
                    trackInfo.put("tabshow",switch_view.getVisibility() == View.VISIBLE);
                    mPageTracker.setCustomPageTrackInfo(trackInfo);
                    mPageTracker.pageShow(getPageName());
                    break;
                }

                adapter.notifyDataSetChanged();
                // Schedules openGroup for every group whose course is flagged by isLocation, 500
                // ms later so the rows exist by then. position ends as the last flagged index, or
                // -1 if none; with flags on 1 and 3, both open and openLevel comes from group 3.
                int position = -1;
                for (int i = 0 ; i < list.size(); i++) {
                    if (list.get(i).getCourse().isLocation()) {
                        int l = i;
                        recycler_view.postDelayed(() -> openGroup(l), 500);
                        position = l;
                    }
                }

                // 课程等级类型的统计 开始
                CourseListBean listBean = list.get(list.size()-1);
                CourseListBean.Course course = listBean.getCourse();
                if(course != null){
                    if(course.getLevel() == 1){
                        courseTypeStr="入门课";
                    }else if(course.getLevel() > 1 && course.getLevel() <= 8){
                        courseTypeStr="进阶课";
                    }else {
                        courseTypeStr="高阶课";
                    }
                }
                // 课程等级类型的统计 结束

                // pageshow：course list(course list)
                Map<String, Object> trackInfo = new HashMap<>();
                trackInfo.put("courseStatus", "haveCourse");
                trackInfo.put("courseType", courseTypeStr);
                trackInfo.put("tabshow",switch_view.getVisibility() == View.VISIBLE);
                // Builds values such as L3 for a level-3 group, or the string null when nothing
                // was flagged.
                trackInfo.put("openLevel", position >= 0 ? "L" + list.get(position).getCourse().getLevel() : "null");
                mPageTracker.setCustomPageTrackInfo(trackInfo);
                mPageTracker.pageShow(getPageName());

                if(btnClickTrackState){
                    btnClickTrackState = false;
                    mPageTracker.buttonClick("main_course");
                }

                // Starts a countdown only if none is running. The value is the smallest positive
                // unit left time, in seconds, as converted by CountDownTimerTask.
                int leftTimes = getLeftTime();
                if(leftTimes > 0 && mCountDownTimerTask == null){
                    mCountDownTimerTask = new CountDownTimerTask(leftTimes);
                    mCountDownTimerTask.start();
                }

                break;

            // Activity branch; obj holds ActivityCourseBean items.
            case 1282:          // 活动

                activityList.clear();
                activityList.addAll((Collection<? extends ActivityCourseBean>) obj);  // 服务器返回数据
                if (activityList.size() < 1) {  // 无数据时展示默认图片以及文案
                    getMainView().showOther("您还没有活动课哦~",R.mipmap.ic_state_no_class3);
                    Map<String, Object> courseStatusInfo = new HashMap<>();
                    courseStatusInfo.put("courseStatus", "null");
                    courseStatusInfo.put("openLevel","null");
                    courseStatusInfo.put("courseType", courseTypeStr);
                    courseStatusInfo.put("tabshow",switch_view.getVisibility() == View.VISIBLE);
                    mPageTracker.setCustomPageTrackInfo(courseStatusInfo);
                    mPageTracker.pageShow(getPageName());

                    if(btnClickTrackState){
                        btnClickTrackState = false;
                        mPageTracker.buttonClick("expand_course");
                    }

                    break;
                }

                CourseListBean bean = new CourseListBean();
                List<UnitBean> units = new ArrayList<>();
                // Stays true only if every item has a positive attend time. Any item at zero or
                // below turns the switch's red dots on.
                boolean isCompleted = true;
                // 将接口返回的数据转成与已有界面兼容的数据
                for (ActivityCourseBean item : activityList) {
                    // The response's UnitBean objects are modified in place so that each carries
                    // the item's finish time, category and ids, which unit taps and
                    // openActivityClass read later.
                    UnitBean unit = item.getUnit();
                    unit.setFinishTime(item.getFinishTime());
                    unit.setCtegoryId(item.getCategoryId());
                    unit.setExtendedLessonId(item.getId());
                    unit.setCourseId(item.getId());
                    unit.setCourseName(item.getCategoryName());
                    unit.setTotalChapter(item.getTotalChapter());
                    units.add(unit);
                    if(item.getAttendTime() <= 0)
                        isCompleted = false;
                }
                switch_view.showRedDots(!isCompleted);

                boolean isActivity = true;
                bean.setActivity(isActivity);
                bean.setUnits(units);
                // An empty Course keeps getCourse() non-null for the shared adapter and for the
                // level lookup in the unit click handler.
                bean.setCourse(new CourseListBean.Course());
                // 所有活动课放在同一组中显示
                list.clear();
                list.add(bean);
                adapter.notifyDataSetChanged();

                Map<String, Object> finishCourseInfo = new HashMap<>();
                finishCourseInfo.put("courseStatus", "haveCourse");
                finishCourseInfo.put("courseType", courseTypeStr);
                finishCourseInfo.put("tabshow", switch_view.getVisibility() == View.VISIBLE);
                finishCourseInfo.put("openLevel","null");
                mPageTracker.setCustomPageTrackInfo(finishCourseInfo);
                mPageTracker.pageShow(getPageName());

                if(btnClickTrackState){
                    btnClickTrackState = false;
                    mPageTracker.buttonClick("expand_course");
                }

                // 只有一组,所以默认展开
                recycler_view.postDelayed(() -> openGroup(0), 500);

                break;
        }

    }

    @Override
    public void onDataFail(int action, String error) {
        // A pending switch tap is still tracked on failure, labelled by the mode that was
        // requested.
        super.onDataFail(action, error);
        if(btnClickTrackState){
            btnClickTrackState = false;
            mPageTracker.buttonClick(type ==0 ? "main_course":"expand_course");
        }
        refresh_layout.finishRefresh();
    }

    @Override
    public void onMultiStateViewClick(View view) {
        super.onMultiStateViewClick(view);
        refresh_layout.autoRefresh();
    }


    /**
     * description: 打开课程
     *
     * @param ctegoryId 一级 position
     * @param position  二级 position
     */
    private void openCocos(int ctegoryId, int position) {
        // ctegoryId picks the group and position picks the unit within it, the same pair the unit
        // click handler resolved.
        CourseListBean bean = list.get(ctegoryId);
        // The flag is true when the environment is not release.
        UserInfo userInfo = new UserInfo(!AppEnvManage.with().isRelease());
        userInfo.setUserId(UserHelper.getInstance().getUser().getUserId());
        userInfo.setToken(UserHelper.getInstance().getUser().getToken());

        UnitBean unitBean = bean.getUnits().get(position);
        CourseListBean.Course course = bean.getCourse();

        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setId(course.getId());
        courseInfo.setAvatar(course.getAvatar());
        courseInfo.setName(course.getName());
        courseInfo.setLevel(course.getLevel());
        courseInfo.setLocked(course.isLocked());

        UnitInfo unitInfo = new UnitInfo();

        unitInfo.setAvatar(unitBean.getAvatar());
        // Sends completion as 0 or 1 from the finish time, not as a chapter count.
        unitInfo.setCompleteChapter(unitBean.getFinishTime() <= 0 ? 0 : 1);
        unitInfo.setDescription(unitBean.getDescription());
        // The long ids are narrowed to int for UnitInfo.
        unitInfo.setId((int) unitBean.getId());
        unitInfo.setClassId((int) unitBean.getClassId());
        unitInfo.setLocked(unitBean.isLocked());
        unitInfo.setLockedDesc(unitBean.getLockedDesc());
        unitInfo.setName(unitBean.getName());
        unitInfo.setTotalChapter(unitBean.getTotalChapter());
        unitInfo.setUnitSequence(unitBean.getUnitOrder());
        unitInfo.setOpenTime(unitBean.getOpenTime());

        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", userInfo);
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

    /**
     * description: 打开活动课
     *
     * @param ctegoryId 一级 position
     * @param position  二级 position
     */
    private void openActivityClass(int ctegoryId, int position) {
        // Indexes activityList by unit position, which matches the synthetic group's order built
        // in onDataSuccess.
        ActivityCourseBean bean = activityList.get(position);
        UserInfo userInfo = new UserInfo(!AppEnvManage.with().isRelease());
        userInfo.setUserId(UserHelper.getInstance().getUser().getUserId());
        userInfo.setToken(UserHelper.getInstance().getUser().getToken());

        UnitBean unitBean = bean.getUnit();

        CourseInfo courseInfo = new CourseInfo();
        // Activity units have no real course, so the course info is zeroed, with null text and
        // unlocked.
        courseInfo.setId(0);
        courseInfo.setAvatar(null);
        courseInfo.setName(null);
        courseInfo.setLevel(0);
        courseInfo.setLocked(false);

        UnitInfo unitInfo = new UnitInfo();

        unitInfo.setAvatar(unitBean.getAvatar());
        unitInfo.setCompleteChapter(unitBean.getFinishTime() <= 0 ? 0 : 1);
        unitInfo.setDescription(unitBean.getDescription());
        unitInfo.setId((int) unitBean.getId());
        unitInfo.setLocked(unitBean.isLocked());
        unitInfo.setLockedDesc(unitBean.getLockedDesc());
        unitInfo.setName(unitBean.getName());
        unitInfo.setTotalChapter(unitBean.getTotalChapter());
        unitInfo.setUnitSequence(unitBean.getUnitOrder());
        unitInfo.setOpenTime(unitBean.getOpenTime());

        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", userInfo);
        bundle.putString("uiName", "ui_unit_detail");
        bundle.putString("from", "activity");
        // The activity branch adds the category and lesson ids copied onto the unit in
        // onDataSuccess.
        bundle.putInt("ctegoryId", unitBean.getCtegoryId());
        bundle.putInt("extendedLessonId", unitBean.getExtendedLessonId());
        bundle.putParcelable("courseInfo", courseInfo);
        bundle.putParcelable("unitInfo", unitInfo);

        ActivityLaunch.builder(this)
                .setLaunchActivity(AppActivity.class)
                .setBundle(bundle)
                .build()
                .start();
    }

    /**
     * Null when no countdown is running; onFinish resets it, so a later course load can start a
     * new one.
     */
    private CountDownTimerTask mCountDownTimerTask;

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer stop event delivery and presenter calls after the
        // activity is gone.
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);

        if(null != mCountDownTimerTask){
            mCountDownTimerTask.cancel();
        }
    }

    /**
     * Set once an EventBus refresh arrives, so that leaving through the back button reports
     * RESULT_OK to the caller.
     */
    private boolean needRefresh = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosRefresh(CocosRefreshBean event) {
        refresh_layout.autoRefresh();
        needRefresh = true;
    }

    @Override
    public void onBackClick() {
        // Without a refresh event, the activity finishes without setting a result.
        if(needRefresh)
            setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Returns the smallest positive left time across all units of all groups, or 0 if there is
     * none. For units with 120, 0 and 45, the result is 45. Groups with null or empty units are
     * skipped.
     */
    private int getLeftTime(){
        int leftTime = 0;
        if(list.size() > 0){
            for (CourseListBean bean : list) {
                if (null == bean.getUnits() || bean.getUnits().size() < 1)
                    continue;
                for (UnitBean unit : bean.getUnits()) {
                    if (unit.getLeftTime() > 0 && (leftTime == 0 || unit.getLeftTime() < leftTime)){
                        leftTime = unit.getLeftTime();
                    }
                }
            }
        }

        return leftTime;
    }

    /**
     * Used only for its end: onTick is empty, and onFinish clears the field and refetches courses,
     * but only while the course tab is active.
     */
    private class CountDownTimerTask extends CountDownTimer {

        CountDownTimerTask(long time) {
            // Converts seconds to milliseconds and ticks each second, so 45 becomes 45000 ms.
            super(time * 1000, 1000);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            mCountDownTimerTask = null;
            if (type == 0)
                getPresenter().requestCourseList();
        }
    }
}
