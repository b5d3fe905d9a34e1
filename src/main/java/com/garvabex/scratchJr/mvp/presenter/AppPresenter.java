/*
 * Forwards app-level requests (app update info, Cocos resource update info and manifest, token
 * refresh) to an AppModel and a UserModel created in onAttachView, so every request method needs
 * the view attached first. Two methods work locally with no model call: one reads the JSON payload
 * a push notification put into the launch intent, and the other decides whether the installed
 * version qualifies for an offered update by comparing dot-separated version strings.
 */
package com.garvabex.scratchJr.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.push.PushContentBean;
import com.garvabex.scratchJr.bean.AppUpdateInfoBean;
import com.garvabex.scratchJr.mvp.model.AppModel;
import com.garvabex.scratchJr.mvp.model.UserModel;
import com.garvabex.utils.utils.PhoneUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.android.tpush.XGPushClickedResult;

public class AppPresenter extends HTPresenter {

  private AppModel appModel;
  private UserModel userModel;

  @Override
  public void onAttachView(IView view) {
    appModel = AppModel.of(AppModel.class, this);
    userModel = UserModel.of(UserModel.class, this);
  }

  /**
   * 请求更新信息
   */
  public void requestUpdateInfo() {
    // The update query is keyed by the channel code read from the installed package plus the
    // installed version name.
    String channelCode = WalleChannelReader.getChannel(getContext());
    String appVersion = PhoneUtils.getVersionName(getContext());
    appModel.getUpdateInfo(channelCode, appVersion);
  }

  /**
   * 请求Cocos资源更新信息
   */
  public void requestCocosUpdateInfo(String cocosSourceVersion) {
    appModel.getCocosUpdateInfo(cocosSourceVersion);
  }

  /**
   * 请求Cocos更新文件
   */
  public void requestCocosManifestInfo(String manifestUrl) {
    appModel.getCocosManifestInfo(manifestUrl);
  }

  /**
   * 请求刷新token
   */
  public void requestToken() {
    userModel.updateToken();
  }

  /**
   * 检查推送启动app的内容
   */
  public PushContentBean checkPushContent(Intent intent) {
    if (intent != null && intent.getExtras() != null) {
      Bundle bundle = intent.getExtras();
      // Any failure here, such as the extra holding another type or the custom content not being
      // valid JSON, is printed and falls through to null, so callers get null both for a plain
      // launch and for an unreadable payload.
      try {
        XGPushClickedResult pushClickedResult = (XGPushClickedResult) bundle
            .getSerializable("tag.tpush.NOTIFIC");
        if (pushClickedResult != null) {
          String customContent = pushClickedResult.getCustomContent();
          if (!TextUtils.isEmpty(customContent)) {
            return new Gson().fromJson(customContent, PushContentBean.class);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 检查版本是否可更新
   *
   * @param updateInfoBean 更新内容
   * @return true-可更新，else-不可更新
   */
  public boolean checkVersion(AppUpdateInfoBean updateInfoBean) {
    String phoneVersion = PhoneUtils.getVersionName(getContext());
    // An update applies only when newest is strictly newer than the installed version and the
    // installed version lies in the inclusive begin-to-end range; e.g. installed 1.2.0, newest
    // 1.3.0, begin 1.0, end 1.2.5 gives true. An empty end fails the range test unless installed
    // equals begin.
    return checkVersion(phoneVersion, updateInfoBean.getNewestVersion())
        && (phoneVersion.equals(updateInfoBean.getBeginVersion()) || phoneVersion
        .equals(updateInfoBean.getEndVersion()) || (checkVersion(
        updateInfoBean.getBeginVersion(),
        phoneVersion) && checkVersion(phoneVersion,
        updateInfoBean.getEndVersion())));
  }

  /**
   * 检查版本号是否可以升级
   *
   * @param versionOld 原来版本号
   * @param versionNew 最新版本号
   * @return true-可升级，else-不可升级
   */
  private boolean checkVersion(String versionOld, String versionNew) {
    // An empty target never counts as newer, while an empty current version counts as older than
    // any non-empty target.
    if (TextUtils.isEmpty(versionNew)) {
      return false;
    }
    if (TextUtils.isEmpty(versionOld)) {
      return true;
    }

    if (versionOld.equals(versionNew)) {
      return false;
    } else {
      try {
        String[] oldVersion = versionOld.split("\\.");
        String[] newVersion = versionNew.split("\\.");
        // Parts compare as integers left to right and the first difference decides; 1.2.1 against
        // 1.2 returns false because the new version runs out of parts, while 1.2 against 1.2.1
        // ends the loop equal and returns true. A non-numeric part throws and yields false.
        for (int i = 0; i < oldVersion.length; i++) {
          if (newVersion.length <= i) {
            return false;
          }
          int oldV = Integer.parseInt(oldVersion[i]);
          int newV = Integer.parseInt(newVersion[i]);
          if (oldV != newV) {
            return oldV < newV;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
      return true;
    }
  }
}
