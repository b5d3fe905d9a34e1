/*
 * Drives the home screen's network calls: the home sections parsed by HomeEntity, video lists,
 * video details, and like and browse records. Reads are GET requests keyed by user id, while like
 * and browse POST a map body that includes the user id. Each call's action number matches its
 * InjectJson annotation, and the plain and recommended video lists share action 258.
 */
package com.garvabex.scratchJr.mvp.model;

import com.garvabex.framwork.annotations.InjectJson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.base.BaseModel;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.entity.HomeEntity;
import com.garvabex.scratchJr.entity.VideoListEntity;

import java.util.HashMap;
import java.util.Map;

public class HomeModel extends BaseModel {

    //获取首页相关数据(家长课堂，创客明星，banner)
    private final String HOME_URL = AppConfig.HOST + "/md-app/home/v1/info/jr?userId=";
    //请求视频列表
    private final String VIDEO_LIST_URL = AppConfig.HOST + "/parents-app/v1/app/video/list?videoType=";
    //视频信息
    private final String VIDEO_DETAILS_URL = AppConfig.HOST + "/parents-app/v1/app/video/id?id=";
    //点赞
    private final String LIKE_URL = AppConfig.HOST + "/parents-app/v1/app/point";
    //浏览记录
    private final String BROWSE_URL = AppConfig.HOST + "/parents-app/v1/app/browse";

    public HomeModel(HTPresenter mHTPresenter) {
        super(mHTPresenter);
    }

    /**
     * 获取首页数据
     */
    @InjectJson(
            action = 257,
            value = HomeEntity.class
    )
    public void getHomeData() {
        requestByGet(257, HOME_URL + getUserID());
    }

    /**
     * 获取视频列表
     */
    @InjectJson(
            action = 258,
            value = VideoListEntity.class
    )
    public void getVideoList(boolean flag, String videoType, int pageNumber) {
        // With flag true the URL carries isFirst=1 and no paging, so pageNumber is ignored. With
        // flag false, type "3" and page 2 give ...videoType=3&pageNumber=2&pageSize=10&userId=
        // followed by the id.
        String url = flag ? VIDEO_LIST_URL + videoType + "&isFirst=1&userId=" + getUserID() :
                VIDEO_LIST_URL + videoType + "&pageNumber=" + pageNumber + "&pageSize=10&userId=" + getUserID();
        requestByGet(258, url);
    }

    /**
     * 获取推荐视频列表
     */
    @InjectJson(
            action = 258,
            value = VideoListEntity.class
    )
    public void getRecommendVideoList(String videoTypes) {
        // Always takes the isFirst branch, so the 1 passed as pageNumber never reaches the URL.
        getVideoList(true, videoTypes, 1);
    }

    /**
     * 视频详情
     */
    @InjectJson(
            action = 259,
            value = VideoInfoBean.class
    )
    public void getVideoDetails(int id) {
        // The video id and the user id are both sent as query parameters.
        requestByGet(259,
                VIDEO_DETAILS_URL + id + "&userId=" + getUserID());
    }

    /**
     * 点赞
     */
    @InjectJson(
            action = 260,
            value = Map.class
    )
    public void changeLike(int pointId, int pointStatus, String pointType) {
        Map<String, Object> params = new HashMap<>();
        // pointStatus and pointType are forwarded unchanged. This method keeps no like state, so
        // the caller supplies the new status.
        params.put("pointId", pointId);
        params.put("pointStatus", pointStatus);
        params.put("pointType", pointType);
        params.put("userId", getUserID());

        requestByPost(260, LIKE_URL, params);
    }

    /**
     * 记录浏览
     */
    @InjectJson(
            action = 261,
            value = Map.class
    )
    public void browse(int viewId, String viewType) {
        Map<String, Object> params = new HashMap<>();
        // The caller's viewId and viewType are sent under the keys browseId and browseType.
        params.put("browseId", viewId);
        params.put("browseType", viewType);
        params.put("userId", getUserID());

        requestByPost(261, BROWSE_URL, params);
    }

}
