/*
 * Forwards the maker-star video list, video details, browse and like requests to a HomeModel
 * created in onAttachView, paging the list with the inherited page counter.
 */
package com.garvabex.scratchJr.mvp.presenter;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.scratchJr.mvp.model.HomeModel;

public class MakerPresenter extends HTPresenter {

  private HomeModel homeModel;

  @Override
  public void onAttachView(IView view) {
    homeModel = HomeModel.of(HomeModel.class, this);
  }

  /**
   * 请求创客明星
   */
  public void requestMakesList() {
    page = 1;
    // A fresh list restarts at page 1 and requestNextMakesList advances from there; both query the
    // MAKERSTAR list with the same false flag.
    homeModel.getVideoList(false,"MAKERSTAR",page);
  }


  /**
   * 请求下一页创客明星
   */
  public void requestNextMakesList() {
    page++;
    homeModel.getVideoList(false,"MAKERSTAR",page);
  }

  /**
   * 请求视频详情
   */
  public void requestVideoDetails(int videoId) {
    homeModel.getVideoDetails(videoId);
  }

  /**
   * 请求浏览视频
   */
  public void requestVideoBrowse(int videoId) {
    homeModel.browse(videoId,"video");
  }

  /**
   * 请求点赞
   */
  public void requestLikeVideo(int moduleId, int status) {
    homeModel.changeLike(moduleId, status, "video");
  }

}
