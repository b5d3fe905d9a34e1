/*
 * Forwards class-info and video requests to an ExpandModel made in onAttachView, pages video lists
 * with the inherited page counter, and caches the raw JSON of one response type so the view can
 * read it back through getJson.
 */
package com.garvabex.scratchJr.mvp.presenter;

import com.garvabex.framwork.model.JsonEntity;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.scratchJr.mvp.model.ExpandModel;

public class ExpandPresenter extends HTPresenter {

  private ExpandModel expandModel;
  //缓存接口返回的json
  private String json;


  @Override
  public void onAttachView(IView view) {
    expandModel = ExpandModel.of(ExpandModel.class, this);
  }

  /**
   * 请求班级信息
   */
  public void requestClassInfo() {
    expandModel.getClassInfo();
  }

  /**
   * 请求多类型视频
   */
  public void requestManyTypeVideo() {
    expandModel.postManyTypeVideo();
  }

  /**
   * 请求视频列表
   */
  public void requestVideoList(int typeId) {
    // A fresh list restarts at page 1 and requestNextVideoList advances the same counter, which is
    // shared across type ids, so the type id should stay the same between the two calls.
    page = 1;
    expandModel.getVideoList(typeId,page);
  }

  /**
   * 请求下一页视频列表
   */
  public void requestNextVideoList(int typeId) {
    page++;
    expandModel.getVideoList(typeId,page);
  }

  public String getJson() {
    return json;
  }

  public void setJson(String json) {
    this.json = json;
  }

  @Override
  protected boolean interceptData(int type, JsonEntity entity) {
    // Only response type 258 is cached; super.interceptData still runs for every type and its
    // return value passes through unchanged.
    switch (type) {
      case 258:
        json = entity.getJson();
        break;
      default:
        break;
    }

    return super.interceptData(type, entity);
  }

}
