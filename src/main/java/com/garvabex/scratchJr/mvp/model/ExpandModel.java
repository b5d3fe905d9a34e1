/*
 * Fetches class info, video categories and paged video lists for the current user, each through a
 * GET whose action number matches its annotation. getVideoList first relies on
 * ExpandWidget.parseVideoType to turn a numeric type into the query value before any request is
 * made.
 */
package com.garvabex.scratchJr.mvp.model;

import android.text.TextUtils;

import com.garvabex.framwork.annotations.InjectArrayJson;
import com.garvabex.framwork.annotations.InjectJson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.base.BaseModel;
import com.garvabex.scratchJr.bean.ClassInfoBean;
import com.garvabex.scratchJr.bean.ManyTypeVideoBean;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.entity.VideoListEntity;
import com.garvabex.scratchJr.widget.ExpandWidget;

public class ExpandModel extends BaseModel {
    //获取课程信息
    private final String CLASS_INFO_URL = AppConfig.HOST + "/child-code/v1/classes?subjectId=5&userId=";

    //向服务器请求视频类目
    private final String MANY_TYPE_VIDEO_URL = AppConfig.HOST + "/parents-app/v1/app/manyTypeVideo?userId=";

    //根据视频类型请求视频
    private final String VIDEO_LIST_URL = AppConfig.HOST + "/parents-app/v1/app/video/list?videoType=";

    public ExpandModel(HTPresenter mHTPresenter) {
        super(mHTPresenter);
    }

    /**
     * 获取课程信息
     */
    @InjectArrayJson(
            action = 1536,
            value = ClassInfoBean.class
    )
    public void getClassInfo() {
        requestByGet(1536, CLASS_INFO_URL + getUserID());
    }

    /**
     * 获取视频类目
     */
    @InjectJson(
            action = 1537,
            value = ManyTypeVideoBean.class
    )
    public void postManyTypeVideo() {
        requestByGet(1537, MANY_TYPE_VIDEO_URL + getUserID());
    }

    /**
     * 获取视频列表
     */
    @InjectJson(
            action = 258,
            value = VideoListEntity.class
    )
    public void getVideoList(int videoType, int page) {
        String videoTypeStr = ExpandWidget.parseVideoType(videoType);
        // When parseVideoType yields null or an empty string, the method returns without sending
        // any request.
        if (TextUtils.isEmpty(videoTypeStr))return;
        // Uses action 258 and VideoListEntity, like HomeModel.getVideoList. Pages hold 10 items,
        // so page 3 asks for pageNumber=3&pageSize=10.
        requestByGet(258, VIDEO_LIST_URL + videoTypeStr + "&pageNumber=" + page + "&pageSize=10&userId=" + getUserID());
    }
}
