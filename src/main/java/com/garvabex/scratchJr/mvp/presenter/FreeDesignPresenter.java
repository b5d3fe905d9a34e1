/*
 * Builds the free-design works grid from three sources: templates from a string-array resource,
 * local works from SQLHelper, and remote works from WorksModel. Templates load once in
 * onAttachView, local works are re-read on each default-list request, and mergeCustomWorks appends
 * remote entries not already present. The type passed to each CustomWorksBean marks its source (0
 * add entry, 1 template, 2 local, 3 remote-only), and deleteWorks uses that type plus the service
 * flag to decide whether to also call the server.
 */
package com.garvabex.scratchJr.mvp.presenter;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.ClassWorksBean;
import com.garvabex.scratchJr.bean.CocosIDEBean;
import com.garvabex.scratchJr.bean.CustomWorksBean;
import com.garvabex.scratchJr.db.SQLHelper;
import com.garvabex.scratchJr.mvp.model.WorksModel;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.WorksComparator;
import com.garvabex.utils.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FreeDesignPresenter extends HTPresenter {
  private final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

  private WorksModel worksModel;
  private List<CustomWorksBean> templateList;
  private List<CustomWorksBean> localList;


  @Override
  public void onAttachView(IView view) {
    worksModel = WorksModel.of(WorksModel.class, this);
    getStencilList();
  }

  /**
   * 请求默认作品列表
   */
  public List<CustomWorksBean> requestDefaultWorksList() {
    // Relies on templateList filled in onAttachView; the result is a new list ordered add entry
    // first, then templates, then freshly queried local works.
    requestLocalWorksList();
    List<CustomWorksBean> worksBeanList = new ArrayList<>();
    worksBeanList.add(new CustomWorksBean(0, "添加作品"));
    worksBeanList.addAll(templateList);
    worksBeanList.addAll(localList);
    return worksBeanList;
  }

  /**
   * 查询本地作品
   */
  public void requestLocalWorksList() {
    if (localList == null) {
      localList = new ArrayList<>();
    }
    // Cleared on each call so repeated queries replace rather than duplicate entries.
    localList.clear();

    List<CocosIDEBean> list = SQLHelper.getSingle(BaseApplication.getContext()).getList();

    if (list == null || list.size() < 1) {
      return;
    }

    String path = getContext().getFilesDir().getAbsolutePath()
        + "/" + UserHelper.getInstance().getUser().getUserId()
        + "/ide/sjr/";

    for (CocosIDEBean bean : list) {
      if (bean.getType() != 1) {
        continue;
      }

      CustomWorksBean worksBean = new CustomWorksBean(2);
      worksBean.setId(bean.getSjrId());
      worksBean.setCoverUrl(path + "/" + bean.getCoverName());
      worksBean.setSjrUrl(bean.getSjrName());
      // The title shown is the update time formatted with TIME_PATTERN, and the raw time is also
      // stored on the bean.
      worksBean.setTitle(TimeUtils.millis2String(bean.getUtime(), TIME_PATTERN));
      worksBean.setTime(bean.getUtime());
      localList.add(worksBean);
    }
    Collections.sort(localList, new WorksComparator());
  }

  /**
   * 请求自定义作品列表
   */
  public void requestWorksList() {
    page = 1;
    worksModel.getCustomWorksList(page);
  }

  /**
   * 请求下一页作品列表
   */
  public void requestNextWorksList() {
    page++;
    worksModel.getCustomWorksList(page);
  }

  /**
   * ide内置模板
   * 依次为封面路径、sjr文件路径、标题，用|隔开
   */
  private void getStencilList() {
    if (templateList == null) {
      templateList = new ArrayList<>();
    }
    templateList.clear();
    String[] urlArray = getContext().getResources().getStringArray(R.array.ide_template);
    String coverPath = getContext().getFilesDir().getAbsolutePath() + "/template";
    for (String url : urlArray) {
      // Each entry is cover|sjr|title; e.g. a.png|a.sjr|Cat gives cover <filesDir>/template/a.png,
      // sjr a.sjr and title Cat, and entries without exactly three parts are skipped.
      String[] files = url.split("\\|");
      if (files.length != 3) {
        continue;
      }
      CustomWorksBean worksBean = new CustomWorksBean(1);
      worksBean.setCoverUrl(coverPath + "/" + files[0]);
      worksBean.setSjrUrl(files[1]);
      worksBean.setTitle(files[2]);
      templateList.add(worksBean);
    }
  }

  /**
   * 合并云端作品到本地作品中
   *
   * @param worksList      本地作品列表
   * @param remoteWorkList 云端作品列表
   */
  public void mergeCustomWorks(List<CustomWorksBean> worksList,
      List<ClassWorksBean> remoteWorkList) {
    if (worksList == null) {
      worksList = new ArrayList<>();
    }

    // An empty list is first filled with the default grid, so remote works are appended after the
    // add entry, templates and local works.
    if (worksList.size() < 1) {
      worksList.addAll(requestDefaultWorksList());
    }

    for (ClassWorksBean bean : remoteWorkList) {
      // A remote work whose id already appears is not added again, and containsKey marks that
      // existing entry as also on the server. Entries added by this loop are visible to later
      // iterations, so a repeated remote id is added once.
      if (containsKey(bean, worksList)) {
        continue;
      }

      CustomWorksBean customWorksBean = new CustomWorksBean(3);
      customWorksBean.setId(bean.getId());
      worksList.add(customWorksBean);
    }
  }

  private boolean containsKey(ClassWorksBean classWorksBean,
      List<CustomWorksBean> worksList) {
    if (worksList == null) {
      return false;
    }
    for (CustomWorksBean bean : worksList) {
      if (bean.getId() == classWorksBean.getId()) {
        bean.setService(true);
        return true;
      }
    }
    return false;
  }

  /**
   * 删除作品
   *
   * @param worksBean 需要删除的作品
   */
  public void deleteWorks(CustomWorksBean worksBean) {
    SQLHelper.getSingle(BaseApplication.getContext()).delete(worksBean.getId());
    // The local row is always deleted by id first; the server delete is also requested for
    // remote-only works (type 3) and for local ones that matched a remote id.
    if (worksBean.getType() == 3 || worksBean.isService()) {
      worksModel.deleteCustomWorksList(worksBean.getId());
    }
  }
}
