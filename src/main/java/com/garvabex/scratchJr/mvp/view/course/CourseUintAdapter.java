/*
 * A RecyclerView adapter that renders course units as cards from two parallel lists; the progress
 * entry at a position belongs to the unit at the same position. Each bind groups consecutive units
 * that open on the same date under one date header. It then shows either an opening-time notice
 * for locked units or a progress bar for open ones, styles the type and level badges, adds a
 * teacher panel in recent-course mode, and may start a shake animation. COURSE_TYPE picks the
 * mode, and refresh swaps both lists and redraws everything. Because holders are recycled, a bind
 * restores the card margin and removes an earlier teacher panel before applying the unit's own
 * state.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.anim.AnimManager;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.StudyProgressResBean;
import com.garvabex.scratchJr.bean.TeacherInfoBean;
import com.garvabex.scratchJr.bean.UnitBean;
import com.garvabex.scratchJr.utils.CommonUtil;
import com.garvabex.scratchJr.utils.TimeTransform;
import com.garvabex.scratchJr.utils.ViewUtil;

import java.text.ParseException;
import java.util.List;

/*
 * 课程单元Adapter
 * */

public class CourseUintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Level badge format: for example, course level 1 and unit order 2 give "L1-2".
     */
    private static final String COURSE_LEVEL = "L%d-%d";
    /**
     * Global switch for the shake animation; setIsShake(false) suppresses it for every item.
     */
    private boolean mIsShake = true;
    private COURSE_TYPE mCourseType;

    public enum COURSE_TYPE{
        RECENT_COURSE,
        WAIT_MAKE_UP_COURSE,
        ACTIVITY_COURSE
    }

    /**
     * Mode constructor. The lists stay null until refresh is called, so getItemCount returns 0
     * until then.
     */
    public CourseUintAdapter(COURSE_TYPE courseType) {
        mCourseType = courseType;
    }

    /**
     * Leaves mCourseType null, so binds take the non-activity styling and skip the teacher panel.
     */
    public CourseUintAdapter(List<UnitBean> units, List<StudyProgressResBean> studyProgressResBeanList) {
        mUnitList = units;
        mStudyProgressResBeanList = studyProgressResBeanList;
    }

    /**
     * Replaces both lists together so that positions stay paired, then rebinds every item.
     */
    public synchronized void refresh(List<UnitBean> units, List<StudyProgressResBean> studyProgressResBeanList) {
        this.mUnitList = units;
        this.mStudyProgressResBeanList = studyProgressResBeanList;
        notifyDataSetChanged();
    }

    private List<UnitBean> mUnitList;

    /**
     * Indexed by the same position as mUnitList. When it is shorter, the units beyond its end show
     * no progress.
     */
    private List<StudyProgressResBean> mStudyProgressResBeanList;

    private OnItemClickListener mOnItemClickListener;

    static class CourseListItemHolder extends RecyclerView.ViewHolder {

        //总体的ItemView
        RelativeLayout mCourseItemView; //Item View

        //课程Logo
        SimpleDraweeView mCourseListAvatar; //课程头像

        //课程标题,如，衣橱
        TextView mTitleView; //课程标题

        //未开启的情况时，显示锁图标,显示在右上角
        FrameLayout mLockView; //未开启状态时的锁

        //进度,显示已完成学习的百分比
        ProgressBar mStudyProgressBar; //进度条

        //进度,显示已完成学习的百分比
        TextView  mStudyProgressTv; //完成进度百分比

        //显示何时开课
        TextView mCourseStartTimeTv; //课程开课时间描述

        //课程类型（入门课、进阶课、高阶课）
        TextView mCourseTypeView;

        TextView  mCourseDateTv;

        //锁,左侧锁图标
        SimpleDraweeView mLockMarkView; //左侧锁

        //课程类型图标
        SimpleDraweeView mLockMarkDescView;

        //课程级别，如L1-1
        TextView  mCourseLevelView;

        //进度显示in区域
        RelativeLayout mStudyProgressLayoutView;

        RelativeLayout mParentLayout;

        //课程报告
        LottieAnimationView mStudyReportView;

        /**
         * Top margin taken from the inflated layout, kept so a bind can restore it after zeroing
         * it for a same-date item.
         */
        int mCourseItemTopMargin;


        CourseListItemHolder(View itemView) {
            super(itemView);

            //课程头像
            mCourseListAvatar = itemView.findViewById(R.id.course_list_item_avatar);
            mTitleView = itemView.findViewById(R.id.course_list_title);
            mLockView = itemView.findViewById(R.id.lock_view);

            mCourseItemView = itemView.findViewById(R.id.course_itemview);

            mStudyProgressBar = itemView.findViewById(R.id.study_progress);

            mStudyProgressTv = itemView.findViewById(R.id.study_progress_tv);

            mCourseStartTimeTv = itemView.findViewById(R.id.course_list_start_time_desc_view);

            mCourseDateTv = itemView.findViewById(R.id.course_date_tv);

            mLockMarkView = itemView.findViewById(R.id.lock_mark_view);

            mLockMarkDescView = itemView.findViewById(R.id.lock_mark_desc_view);

            mCourseTypeView = itemView.findViewById(R.id.course_type_view);

            mCourseLevelView = itemView.findViewById(R.id.course_list_level_view);

            mStudyProgressLayoutView = itemView.findViewById(R.id.study_progress_layout_view);

            mParentLayout = itemView.findViewById(R.id.parent_view);

            mStudyReportView = itemView.findViewById(R.id.study_report_btn);

            mCourseItemTopMargin = ((RelativeLayout.LayoutParams) mCourseItemView.getLayoutParams()).topMargin;

        }

    }

    //item childView 点击事件
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void onTeacherInfoClick(int position);
        void onStudyReportClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setIsShake(boolean isShake) {
        this.mIsShake = isShake;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the view itself.
        RecyclerView.ViewHolder viewHolder = new CourseListItemHolder(LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.layout_courselist_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int pos) {

        if (null == mUnitList || mUnitList.size() == 0)
            return;

        UnitBean unitBean = mUnitList.get(pos);

        if (unitBean == null)
            return;

        CourseListItemHolder courseItemView = (CourseListItemHolder) holder;

        // A unit that opens on the same date as the previous one joins that group: the date header
        // and left lock mark are hidden and the card's top margin is set to 0. Otherwise both are
        // shown and the saved margin is restored, which recycled holders need.
        if (mUnitList.size() > 1 && pos > 0
                && TimeTransform.isSameDate(mUnitList.get(pos - 1).getOpenTime(), unitBean.getOpenTime())) {
            courseItemView.mLockMarkView.setVisibility(View.GONE);
            courseItemView.mCourseDateTv.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) courseItemView.mCourseItemView.getLayoutParams()).topMargin = 0;

        } else {

            courseItemView.mLockMarkView.setVisibility(View.VISIBLE);
            courseItemView.mCourseDateTv.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) courseItemView.mCourseItemView.getLayoutParams()).topMargin = courseItemView.mCourseItemTopMargin;

            courseItemView.mLockMarkView.setImageURI(ViewUtil.getDrawableUri(unitBean.isLocked() ? R.mipmap.locked_mark_icon : R.mipmap.unocked_mark_icon, BaseApplication.getContext()));

            try {

                // The header text is the month-day, a space, and either the today label or the
                // weekday. A ParseException leaves the text unset by this bind.
                String dateStr = TimeTransform.getMonthDay(unitBean.getOpenTime());
                dateStr += ((" ") + ((TimeTransform.isToday(unitBean.getOpenTime()) ? "今天" : TimeTransform.getWeekOfDate(unitBean.getOpenTime()))));
                courseItemView.mCourseDateTv.setText(dateStr);

            } catch (ParseException e) {
            }
        }


        //课程头像
        courseItemView.mCourseListAvatar.setImageURI(Uri.parse(CommonUtil.checkScheme(unitBean.getAvatar())));

        courseItemView.mTitleView.setText(unitBean.getName());

        courseItemView.mLockView.setVisibility(unitBean.isLocked() ? View.VISIBLE : View.GONE);

        courseItemView.mCourseItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time rather than captured at bind
                // time, so it follows later moves of the item.
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, pos);
            }
        });

        if (unitBean.isLocked()) {
            //不展示进度相关View
            courseItemView.mStudyProgressLayoutView.setVisibility(View.GONE);

            //只展示开课时间信息
            courseItemView.mCourseStartTimeTv.setVisibility(View.VISIBLE);

            //时间为0，表示还没有开课，展示提示语言
            if (unitBean.getOpenTime() == 0) {
                // An opening time of 0 also hides the date header and lock mark that the grouping
                // step above may have shown.
                courseItemView.mCourseStartTimeTv.setText("还未开课哦,请耐心等待");
                courseItemView.mLockMarkView.setVisibility(View.GONE);
                courseItemView.mCourseDateTv.setVisibility(View.GONE);

            } else {
                // A unit that opens today shows only the time of day; any other unit shows the
                // month-day form. Both are followed by the waiting notice.
                try {
                    //根据时间戳转化成时间文本信息
                    String startTime = TimeTransform.isToday(unitBean.getOpenTime()) ? TimeTransform.getTime(unitBean.getOpenTime()) + "开课,请耐心等待" : TimeTransform.getMonthDayForLock(unitBean.getOpenTime()) + "开课,请耐心等待";
                    courseItemView.mCourseStartTimeTv.setText(startTime);
                } catch (ParseException e) {

                    Log.e("TimeTransform", "TimeTransform ParseException");
                }
            }

        } else {

            //课程展示进度条相关信息

            if (null != mStudyProgressResBeanList && pos < mStudyProgressResBeanList.size()) {
                //不展示开课时间相关View
                courseItemView.mCourseStartTimeTv.setVisibility(View.GONE);
                //展示进度条相关信息View
                courseItemView.mStudyProgressLayoutView.setVisibility(View.VISIBLE);

                // Progress entries are paired with units by position. When no entry exists for
                // this pos, the outer else hides both the start-time notice and the progress area.
                StudyProgressResBean studyProgressResBean = mStudyProgressResBeanList.get(pos);

                if (null != studyProgressResBean) {

                    float process = 0.0f;
                    float total = unitBean.getTotalChapter();
                    float complete = studyProgressResBean.getCompleteChapter();

                    // The ratio of completed to total chapters is set to 0 when either count is 0
                    // and clamped to 1 above that. For example, 3 of 8 gives 0.375, shown as 37%
                    // because the cast truncates, and 10 of 8 gives 100%.
                    if (0 == complete || 0 == total)
                        process = 0;
                    else if (complete > total)
                        process = 1;
                    else
                        process = complete / total;

                    courseItemView.mStudyProgressBar.setProgress((int) (process * 100));

                    courseItemView.mStudyProgressTv.setText((int) (process * 100) + "%");

                    // The report animation is loaded on every bind. It is shown, played and made
                    // clickable only when the entry has a homework id above 0; otherwise it is
                    // hidden and paused.
                    courseItemView.mStudyReportView.setAnimation("courseReport/data.json");

                    if (studyProgressResBean.getHomeworkId()>0){
                        courseItemView.mStudyReportView.setVisibility(View.VISIBLE);

                        courseItemView.mStudyReportView.playAnimation();

                        courseItemView.mStudyReportView.setOnClickListener(v -> {
                            if (mOnItemClickListener != null)
                                mOnItemClickListener.onStudyReportClick();
                        });

                    }else{

                        courseItemView.mStudyReportView.setVisibility(View.GONE);

                        courseItemView.mStudyReportView.pauseAnimation();
                    }
                }

            } else {
                courseItemView.mCourseStartTimeTv.setVisibility(View.GONE);
                courseItemView.mStudyProgressLayoutView.setVisibility(View.GONE);
            }
        }

        // Activity mode uses a fixed icon and label, and the level badge is hidden further down.
        if (mCourseType == COURSE_TYPE.ACTIVITY_COURSE) {
            //课程类型:活动
            courseItemView.mLockMarkDescView.setImageURI(ViewUtil.getDrawableUri(R.mipmap.activity_course_level, BaseApplication.getContext()));
            courseItemView.mCourseTypeView.setText("活动课");

        } else {

            // mutate gives this badge its own drawable state, so recoloring it does not change
            // other views that share the same background resource.
            GradientDrawable mGradientDrawable = (GradientDrawable) courseItemView.mCourseLevelView.getBackground().mutate();

            //课程类型:入门课
            if (unitBean.getPackageGroup() == 1 && unitBean.getPackagePhase() == 1) {
                // Group 1 with phase 1 gets the intro style. In each style the fill is the stroke
                // color with a low alpha byte in front, which gives a light tint of the same hue.
                courseItemView.mLockMarkDescView.setImageURI(ViewUtil.getDrawableUri(R.mipmap.course_type_qm_icon, BaseApplication.getContext()));
                courseItemView.mCourseTypeView.setText("入门课");
                //等级标签颜色
                mGradientDrawable.setColor(Color.parseColor("#198FDE56"));
                //等级标签描边
                mGradientDrawable.setStroke((int) ViewUtil.dip2px(BaseApplication.getContext(), 1), Color.parseColor("#8FDE56"));
                //等级文字颜色
                courseItemView.mCourseLevelView.setTextColor(Color.parseColor("#8FDE56"));
                //课程类型：进阶课
            } else if (unitBean.getPackageGroup() == 2 && unitBean.getPackagePhase() == 1) {
                courseItemView.mLockMarkDescView.setImageURI(ViewUtil.getDrawableUri(R.mipmap.course_type_jj_icon, BaseApplication.getContext()));
                courseItemView.mCourseTypeView.setText("进阶课");
                //等级标签颜色
                mGradientDrawable.setColor(Color.parseColor("#1934D5FF"));
                //等级标签描边
                mGradientDrawable.setStroke((int) ViewUtil.dip2px(BaseApplication.getContext(), 1), Color.parseColor("#34D5FF"));
                //等级文字颜色
                courseItemView.mCourseLevelView.setTextColor(Color.parseColor("#34D5FF"));
                //课程类型：高阶课
            } else if (unitBean.getPackageGroup() == 2 && unitBean.getPackagePhase() == 2) {
                // Group and phase pairs other than (1,1), (2,1) and (2,2) match no branch and
                // change none of the icon, label or colors.
                courseItemView.mLockMarkDescView.setImageURI(ViewUtil.getDrawableUri(R.mipmap.course_type_gj_icon, BaseApplication.getContext()));
                courseItemView.mCourseTypeView.setText("高阶课");
                //等级标签颜色
                mGradientDrawable.setColor(Color.parseColor("#19FF743C"));
                //等级标签描边
                mGradientDrawable.setStroke((int) ViewUtil.dip2px(BaseApplication.getContext(), 1), Color.parseColor("#FF743C"));
                courseItemView.mCourseLevelView.setTextColor(Color.parseColor("#FF743C"));
            }
        }

        courseItemView.mCourseLevelView.setVisibility(mCourseType == COURSE_TYPE.ACTIVITY_COURSE ? View.GONE : View.VISIBLE);

        //课程级别
        courseItemView.mCourseLevelView.setText(String.format(COURSE_LEVEL, unitBean.getCourseLevel(), unitBean.getUnitOrder()));

        //为最近学过课程填充老师信息
        if (mCourseType == COURSE_TYPE.RECENT_COURSE) {

            // Any child past the first three is the teacher panel added by an earlier bind of this
            // recycled holder. Removing it keeps panels from piling up; only one extra child is
            // removed per bind.
            if (courseItemView.mParentLayout.getChildCount() > 3) {
                //移除老师子View
                courseItemView.mParentLayout.removeViewAt(3);
            }

            // A new panel is inflated for each bind that needs one.
            if (unitBean.isHasTeacherInfo()) {
                //加入老师信息
                RelativeLayout mTeacherItemLayout = (RelativeLayout) LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.layout_courselist_teacher_item, null, false);
                // The panel is full width and 123dp tall, placed below the card and centered, with
                // 21.5dp side margins and an 18dp top margin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtil.dip2px(BaseApplication.getContext(), 123));
                layoutParams.addRule(RelativeLayout.BELOW, courseItemView.mCourseItemView.getId());
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                layoutParams.leftMargin = (int) ViewUtil.dip2px(BaseApplication.getContext(), 21.5f);
                layoutParams.rightMargin = (int) ViewUtil.dip2px(BaseApplication.getContext(), 21.5f);
                layoutParams.topMargin = (int) ViewUtil.dip2px(BaseApplication.getContext(), 18);
                mTeacherItemLayout.setLayoutParams(layoutParams);

                courseItemView.mParentLayout.addView(mTeacherItemLayout);

                //老师信息
                TeacherInfoBean teacherInfoBean = unitBean.getTeacherInfoBean();
                // Without teacher data the panel is still added, but it gets no avatar, name or
                // click handler.
                if (teacherInfoBean != null) {

                    SimpleDraweeView mTeacherAvatar = mTeacherItemLayout.findViewById(R.id.course_list_teacher_avatar);

                    mTeacherAvatar.setImageURI(Uri.parse(CommonUtil.checkScheme(teacherInfoBean.getAvatarUrl())));
                    //老师名字
                    TextView mTeacherNameView = mTeacherItemLayout.findViewById(R.id.teacher_name_view);
                    mTeacherNameView.setText(teacherInfoBean.getNickName());

                    // This click reports the pos captured at bind time, unlike the card click.
                    mTeacherItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null)
                                mOnItemClickListener.onTeacherInfoClick(pos);
                        }
                    });

                }
            }
        }

        // The shake runs only when it is enabled, the unit is unlocked, and the unit has its tip
        // or shake flag set. The swing values shrink from 1.5 to 0.5 in alternating directions.
        if (mIsShake && !unitBean.isLocked() && (unitBean.isTip() || unitBean.isShake())) {
            AnimManager.build(courseItemView.mCourseItemView, AnimManager.ANIM_TYPE.ROTATE).setDuration(1560)
                    .setRepeatCount(3, 2000)
                    .setFloatValues(0, 1.5f, -1.5f, 1.5f, -1f, 1f, -1f, 1f, -.5f, .5f)
                    .build().startAnim();
            // Clearing the shake flag stops the animation from replaying when the item is rebound
            // on scroll. A unit with isTip set still shakes on every bind.
            unitBean.setShake(false);
        }

    }

    @Override
    public int getItemCount() {
        // The item count follows mUnitList alone; the progress list does not limit it.
        if (mUnitList == null)
            return 0;
        return mUnitList.size();
    }

}
