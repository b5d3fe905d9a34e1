/*
 * Manages hot-update resources for the cocos runtime under the app's files directory.
 * getCocosManifests chooses between the manifest bundled in assets and one stored under
 * "hotupdate", keeping the newer by checkVersion. saveManifests writes a server manifest into a
 * per-version folder under "cocos". checkManifests compares that saved manifest's assets with the
 * chosen one and lists the files to fetch. Work in the two async methods runs on the io scheduler,
 * and results arrive on the main thread. isInside confines version folders and asset paths to
 * their base directory.
 */
package com.garvabex.scratchJr.request.cocos;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garvabex.scratchJr.bean.CocosManifestsBean;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.utils.utils.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * des: cocos 热更新manager
 */
public class CocosUpdateManager {
  private static volatile CocosUpdateManager INSTANCE;

  private CocosUpdateManager() {
  }

  public static CocosUpdateManager getInstance() {
    // Each call takes the class lock, not only the first one.
    synchronized (CocosUpdateManager.class) {
      if (INSTANCE == null) {
        INSTANCE = new CocosUpdateManager();
      }
      return INSTANCE;
    }
  }

  /**
   * 获取本地cocos资源下载的目录
   */
  public String getCocosLocalDir(Context context) {
    File file = FileUtils.getFile(context.getFilesDir().getAbsolutePath(), "hotupdate");
    if (file != null && !file.exists()) {
      // mkdir creates only the last folder; this is enough because filesDir already exists.
      file.mkdir();
    }
    return file.getAbsolutePath();
  }

  /**
   * 获取cocos更新的目录
   */
  public String getCocosUpdateDir(Context context) {
    File file = FileUtils.getFile(context.getFilesDir().getAbsolutePath(), "cocos");
    if (file != null && !file.exists()) {
      file.mkdirs();
    }
    return file.getAbsolutePath();
  }

  /**
   * 获取manifests文件
   */
  public CocosManifestsBean getCocosManifests(Context context) {
    CocosManifestsBean cocosManifestsBeanServer = null;
    try {
      File manifestsfile = FileUtils.getFile(getCocosLocalDir(context), "project.manifest");
      //cocos目录
      if (manifestsfile != null && manifestsfile.exists()) {
        try (FileReader fr = new FileReader(manifestsfile)) {
          // A manifest stored in "hotupdate" is read first; it stays null if the file is absent.
          cocosManifestsBeanServer = new Gson().fromJson(fr, CocosManifestsBean.class);
        }
      }
      String path = "res/raw-assets/f2";
      //assets 目录
      String[] strings = context.getAssets().list(path);
      if (strings != null && strings.length >= 1) {
        CocosManifestsBean cocosManifestsBeanLocal;
        try (InputStreamReader isr = new InputStreamReader(
            context.getAssets().open( path + "/" + strings[0]))) {
          cocosManifestsBeanLocal = new Gson().fromJson(isr, CocosManifestsBean.class);
        }
        //包内清单只写服务器上的路径，服务器地址取 AppConfig.HOST
        cocosManifestsBeanLocal.setRemoteVersionUrl(AppConfig.HOST + cocosManifestsBeanLocal.getRemoteVersionUrl());
        if (cocosManifestsBeanServer == null) {
          return cocosManifestsBeanLocal;
        }
        // The stored manifest wins only when its version is strictly newer than the bundled one;
        // equal versions return the bundled manifest.
        if (checkVersion(cocosManifestsBeanLocal.getVersion(), cocosManifestsBeanServer.getVersion())) {
          return cocosManifestsBeanServer;
        }else {
          return cocosManifestsBeanLocal;
        }
      }
      // With no bundled manifest, the stored one is returned, which may be null.
      return cocosManifestsBeanServer;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 验证版本号
   */
  public boolean checkVersion(String oldVersion, String newVersion) {
    // An empty new version is never newer, and an empty old version always loses to a non-empty
    // new one.
    if (TextUtils.isEmpty(newVersion)) {
      return false;
    }
    if (TextUtils.isEmpty(oldVersion)) {
      return true;
    }
    if (oldVersion.equals(newVersion)) {
      return false;
    }
    try {
      String[] v1s = oldVersion.split("\\.");
      String[] v2s = newVersion.split("\\.");
      // Parts are compared as numbers, so "1.2" vs "1.10" gives 2 < 10 and returns true. "1.2" vs
      // "1.2.1" matches every old part and falls through to true. "1.2.1" vs "1.2" runs out of new
      // parts and returns false.
      for (int i = 0; i < v1s.length; i++) {
        if (v2s.length <= i) {
          return false;
        }
        int v1 = Integer.parseInt(v1s[i]);
        int v2 = Integer.parseInt(v2s[i]);
        if (v1 != v2) {
          return v1 < v2;
        }
      }
    }catch (Exception e){
      // A non-numeric part such as "1.a" makes parseInt throw, which counts as not newer.
      e.printStackTrace();
      return false;
    }
    return true;
  }


  /**
   * 保存 manifests文件
   */
  public void saveManifests(Context context, CocosManifestsBean cocosManifestsBeanServer, Consumer<Boolean> consumer){
    Observable.just(cocosManifestsBeanServer)
              .subscribeOn(Schedulers.io())
              .map(cocosManifestsBean -> {
                String updateDir = getCocosUpdateDir(context);
                File versionDir = FileUtils.getFile(updateDir, cocosManifestsBeanServer.getVersion());
                // A version such as "../x" resolves outside the update directory and is refused
                // before anything is deleted or written.
                if (versionDir == null || !isInside(new File(updateDir), versionDir)) {
                  return false;
                }
                if (versionDir == null || !versionDir.exists()) {
                  // A new version wipes the whole update directory first, so folders of earlier
                  // versions are removed.
                  FileUtils.deleteDir(updateDir);
                  versionDir.mkdirs();
                }else {
                  File file = FileUtils.getFile(versionDir.getAbsolutePath(), "project.manifest");
                  if (file != null && file.exists()) {
                    // false means this version's manifest is already saved and nothing was
                    // written.
                    return false;
                  }
                }
                FileWriter fileWriter = null;
                try {
                  fileWriter = new FileWriter(new File(versionDir, "project.manifest"));
                  fileWriter.write(new Gson().toJson(cocosManifestsBeanServer));
                } catch (IOException e) {
                  //发现部分机型写入失败返回 ，导致更新中卡主，默认写入成功
                  e.printStackTrace();
                }finally {
                  try {
                    if (fileWriter != null) {
                      fileWriter.flush();
                      fileWriter.close();
                    }
                  } catch (IOException e1) {
                    e1.printStackTrace();
                  }
                }
                // true is returned even when the write threw, as the comment above explains.
                return true;
              }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
  }


  /**
   * 检查 manifests 是否有更改
   */
  public void checkManifests(Context context, String version,  Consumer<List<CocosManifestsBean.Content>> consumer ) {
    // This manifest is the baseline for the md5 comparison; it is read synchronously on the
    // calling thread.
    CocosManifestsBean cocosManifestsBeanLocal = getCocosManifests(context);
    String updateDir = getCocosUpdateDir(context);
    File versionDir = FileUtils.getFile(updateDir+"/"+version, "project.manifest");
    try {
      CocosManifestsBean cocosManifestsBeanServer;
      // Reading the saved manifest happens before any subscription; if the file is missing, the
      // catch below swallows the error and the consumer is never called.
      try (FileReader reader = new FileReader(versionDir)) {
        cocosManifestsBeanServer = new Gson().fromJson(reader, CocosManifestsBean.class);
      }
      Observable.just(version)
                .subscribeOn(Schedulers.io())
                .map(s -> {
                  List<CocosManifestsBean.Content> contents = new ArrayList<>();
                  Map<String, CocosManifestsBean.Content> local = cocosManifestsBeanLocal.getAssets();
                  File updateBase = new File(updateDir);
                  File versionBase = new File(updateDir + "/" + s);
                  // A version that escapes the update directory yields an empty list.
                  if (!isInside(updateBase, versionBase)) {
                    return contents;
                  }
                  for (Map.Entry<String, CocosManifestsBean.Content> entry : cocosManifestsBeanServer.getAssets().entrySet()) {
                    String path = entry.getKey();
                    // Asset keys that are null or that resolve outside the version folder are
                    // skipped.
                    if (path == null || !isInside(versionBase, new File(versionBase, path))) {
                      continue;
                    }
                    CocosManifestsBean.Content content = entry.getValue();
                    int lastIndex = path.lastIndexOf("/");
                    // For "a/b/c.png", lastIndex is 3, giving folder ".../a/b" and name "c.png".
                    // For "x.png", lastIndex is -1, giving an empty folder part and name "x.png".
                    content.setFilePath(updateDir + "/" + s + "/" + path.substring(0, Math.max(lastIndex, 0)));
                    content.setFileName(path.substring(lastIndex + 1));
                    content.setUrl(cocosManifestsBeanServer.getPackageUrl() + "/" + s + "/" + path);
                    // An asset is listed when the baseline lacks it or its md5 differs; equal md5
                    // means the file is current. The Content objects are filled in place on the
                    // loaded server manifest.
                    if (local.containsKey(path)) {
                      if (!content.getMd5().equals(local.get(path).getMd5())) {
                        contents.add(content);
                      }
                    } else {
                      contents.add(content);
                    }
                  }
                  return contents;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, Throwable::printStackTrace);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private static boolean isInside(File base, File target) throws IOException {
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // The separator check stops "/data/cocos2" from counting as inside "/data/cocos". Canonical
    // paths resolve ".." and links before the comparison.
    return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
  }
}
