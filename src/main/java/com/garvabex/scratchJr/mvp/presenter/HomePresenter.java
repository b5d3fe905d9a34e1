/*
 * Holds a HomeModel created in onAttachView and forwards the home-page data request to it, so
 * requestHomeData needs the view attached first.
 */
package com.garvabex.scratchJr.mvp.presenter;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.scratchJr.mvp.model.HomeModel;

public class HomePresenter extends HTPresenter {

  private HomeModel homeModel;

  @Override
  public void onAttachView(IView view) {
    homeModel = HomeModel.of(HomeModel.class, this);
  }

  /**
   * 请求首页数据
   */
  public void requestHomeData() {
    homeModel.getHomeData();
  }
}
