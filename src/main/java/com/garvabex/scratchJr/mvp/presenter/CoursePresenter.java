/*
 * Forwards each course query (purchase status, class status, schedule, make-up, activity and
 * recent lessons, study progress, teacher details) to a CourseModel created in onAttachView, so
 * the view must be attached before any request; none of these methods returns data, so results do
 * not come back through this class's return values.
 */
package com.garvabex.scratchJr.mvp.presenter;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.scratchJr.bean.StudyProgressReqBean;
import com.garvabex.scratchJr.mvp.model.CourseModel;

public class CoursePresenter extends HTPresenter {

  private CourseModel courseModel;

  @Override
  public void onAttachView(IView view) {
    courseModel = CourseModel.of(CourseModel.class, this);
  }

  /**
   * 请求课程购买状态
   */
  public void requestPurchaseStatus() {
    courseModel.getPurchaseStatus();
  }

  /**
   * 请求课程上课状态
   */
  public void requestCourseStatus() {
    courseModel.getCourseStatus();
  }

  /**
   * 请求课程表
   */
  public void requestCourseList() {
    courseModel.getCourseList();
  }

  /**
   * 请求待补课节
   */
  public void requestWaitMakeUpCourse() {
    courseModel.getWaitMakeUpCourse();
  }

  /**
   * 请求活动课节
   */
  public void requestActivityCourse() {
    courseModel.getActivityCourse();
  }

  /**
   * 请求最近课节
   */
  public void requestRecentCourse() {
    courseModel.getRecentCourse();
  }

  /**
   * 请求课节学习进度
   */
  public void requestStudyProgress(StudyProgressReqBean reqBean) {
    // A null request is dropped silently, so no model call happens for it.
    if (reqBean != null) {
      courseModel.getStudyProgress(reqBean);
    }
  }

  /**
   * 请求老师信息
   */
  public void requestTeacherInfo(long classId) {
    // The class id is passed through unchecked.
    courseModel.getTeacherinfo(classId);
  }

}
