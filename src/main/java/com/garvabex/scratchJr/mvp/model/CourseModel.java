/*
 * Requests course, unit, activity, progress, teacher and status data for the current user. Each
 * method builds a URL from a base constant plus getUserID() or a class id. It then calls
 * requestByGet or requestByPost with an action number equal to the one in its InjectArrayJson
 * annotation, which names the bean type of that response's items. No state is kept between calls
 * beyond the final URL constants.
 */
package com.garvabex.scratchJr.mvp.model;

import com.garvabex.framwork.annotations.InjectArrayJson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.base.BaseModel;
import com.garvabex.scratchJr.bean.ActivityCourseBean;
import com.garvabex.scratchJr.bean.CourseListBean;
import com.garvabex.scratchJr.bean.CourseStatusBean;
import com.garvabex.scratchJr.bean.PurchaseStatusBean;
import com.garvabex.scratchJr.bean.RecentCourseBean;
import com.garvabex.scratchJr.bean.StudyProgressReqBean;
import com.garvabex.scratchJr.bean.StudyProgressResBean;
import com.garvabex.scratchJr.bean.TeacherInfoBean;
import com.garvabex.scratchJr.bean.UnitBean;
import com.garvabex.scratchJr.common.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class CourseModel extends BaseModel {
    //我的课程
    private final String COURSE_LIST_URL = AppConfig.HOST + "/child-code/v1/courseList?userId=";
    //补课列表
    private final String WAIT_MAKE_UP_COURSE_URL = AppConfig.HOST + "/child-code/v1/learningUnits?userId=";
    //活动课程
    private final String ACTIVITY_COURSE_URL = AppConfig.HOST + "/child-code/v1/activityLesson?userId=";
    //课程学习状态
    private final String STUDY_PROGRESS_URL = AppConfig.HOST + "/child-code/v1/learningState";
    //最近学习的课程
    private final String RECENT_COURSE_URL = AppConfig.HOST + "/child-code/v1/latestCourses?userId=";
    //教师信息
    private final String TEACHER_INFO_URL = AppConfig.HOST + "/md-market/v2/parentsapp/crm/teacherInfo/classId/";
    //获取购买状态
    private final String PURCHASE_STATUS_URL = AppConfig.HOST + "/enrollment-plan/v3/api/userPoolInfoByToken?userId=";
    //获取课程状态
    private final String COURSE_STATUS_URL = AppConfig.HOST + "/einstein-logic/v1/subjects?userId=";

    public CourseModel(HTPresenter mHTPresenter) {
        super(mHTPresenter);
    }

    /**
     * 获取课程列表
     */
    @InjectArrayJson(
            action = 1280,
            value = CourseListBean.class
    )
    public void getCourseList() {
        requestByGet(1280, COURSE_LIST_URL + getUserID());
    }

    /**
     * 获取补课列表
     */
    @InjectArrayJson(
            action = 1281,
            value = UnitBean.class
    )
    public void getWaitMakeUpCourse() {
        // Make-up units are parsed as UnitBean items, a different bean from getCourseList's
        // CourseListBean, though both requests take only the user id.
        requestByGet(1281, WAIT_MAKE_UP_COURSE_URL + getUserID());
    }

    /**
     * 获取活动课程
     */
    @InjectArrayJson(
            action = 1282,
            value = ActivityCourseBean.class
    )
    public void getActivityCourse() {
        requestByGet(1282, ACTIVITY_COURSE_URL + getUserID());
    }

    /**
     * 获取最近学习的课程
     */
    @InjectArrayJson(
            action = 1284,
            value = RecentCourseBean.class
    )
    public void getRecentCourse() {
        requestByGet(1284, RECENT_COURSE_URL + getUserID());
    }

    /**
     * 获取课程学习状态
     */
    @InjectArrayJson(
            action = 1283,
            value = StudyProgressResBean.class
    )
    public void getStudyProgress(StudyProgressReqBean data) {
        // Progress is the only POST in this class; its fields travel in a map body instead of the
        // query string, and the user id comes from the request bean rather than getUserID().
        Map<String, Object> params = new HashMap<>();
        params.put("userId", data.getUserId());
        params.put("type", data.getType());
        params.put("filter", data.getFilterList());
        // showReport is sent only when type is not 2, so a type-2 request carries just userId,
        // type and filter.
        if (data.getType() != 2) {
            params.put("showReport", data.getShowReport());
        }
        requestByPost(1283, STUDY_PROGRESS_URL, params);
    }

    /**
     * 获取教师信息
     */
    @InjectArrayJson(
            action = 1285,
            value = TeacherInfoBean.class
    )
    public void getTeacherinfo(long classid) {
        // The class id goes into the path, not the query, so classid 42 requests
        // .../teacherInfo/classId/42 with no user id attached.
        requestByGet(1285, TEACHER_INFO_URL + classid);
    }

    /**
     * 获取购买状态
     */
    @InjectArrayJson(
            action = 1025,
            value = PurchaseStatusBean.class
    )
    public void getPurchaseStatus() {
        // Purchase and course status use actions 1025 and 1026, outside the 1280 to 1285 range of
        // the other methods in this class.
        requestByGet(1025, PURCHASE_STATUS_URL + getUserID());
    }

    /**
     * 获取课程状态
     */
    @InjectArrayJson(
            action = 1026,
            value = CourseStatusBean.class
    )
    public void getCourseStatus() {
        requestByGet(1026, COURSE_STATUS_URL + getUserID());
    }
}
