/*
 * Downloads either a new app package or a set of cocos resource files, showing progress and
 * offering a retry screen on failure. initData reads the mode from the intent extras. Mode 0
 * downloads one file from url and installs it as an APK when done. Mode 1 asks CocosUpdateManager
 * for a manifest list and downloads its entries one at a time, each onFinish starting the next.
 * After the last entry, or at once for an empty list, nextCocos copies the versionDir staging
 * folder into the local cocos directory, records versionDir in the database and finishes. Outcomes
 * and retries are sent as tracking events.
 */
package com.garvabex.scratchJr.mvp.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.request.download.FileDownloadListener;
import com.garvabex.framwork.request.download.FileDownloadManager;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.CocosManifestsBean;
import com.garvabex.scratchJr.db.SQLHelper;
import com.garvabex.scratchJr.request.cocos.CocosUpdateManager;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.utils.FileUtils;
import com.garvabex.utils.utils.PhoneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateActivity extends BaseActivity implements FileDownloadListener {
    private static final String PAGE_NAME = "hot_update_page";
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.loading_anim)
    LottieAnimationView loading_anim;

    /**
     * Names the staging subfolder under the cocos update dir and is also the version saved to the
     * database on success and reported as afterVersion.
     */
    private String versionDir;
    private String url;
    private int type;//0:更新APP,1:更新cocos
    private String oldVersion;

    /**
     * Filled by the manifest callback; currIndex is the entry now downloading and doubles as the
     * progress value in mode 1, since the bar's max becomes contents.size().
     */
    private List<CocosManifestsBean.Content> contents;
    private int currIndex = 0;

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            versionDir = getIntent().getStringExtra("versionDir");
            url = getIntent().getStringExtra("url");
            oldVersion = getIntent().getStringExtra("oldVersion");
        }
        // Version tracking info is attached only for a cocos update.
        if (type == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("beforeVersion", oldVersion);
            params.put("afterVersion", versionDir);
            mPageTracker.setCustomPageTrackInfo(params);
        }
        loading_anim.setImageAssetsFolder("updateAnim/images");
        loading_anim.setAnimation("updateAnim/data.json");
        progress_bar.setProgress(0);
        progress_bar.setMax(100);

        getMainView().showContent();

        // The bar's max of 100 set above only holds for mode 0; mode 1 resets it to the entry
        // count.
        if (type == 1) {
            CocosUpdateManager.getInstance().checkManifests(this, versionDir, contents -> {
                // An empty manifest means nothing to fetch, so the copy step runs straight away.
                if (contents.size() < 1) {
                    nextCocos();
                } else {
                    currIndex = 0;
                    progress_bar.setMax(contents.size());
                    this.contents = contents;
                    FileDownloadManager.getInstance().download(getContext(), contents.get(currIndex).getUrl(), contents.get(currIndex).getFilePath(), contents.get(currIndex).getFileName(), this);
                }
            });
        } else {
            FileDownloadManager.getInstance().download(this, url, this);
        }
    }

    /**
     * If the copy fails, nothing is recorded, the staging folder stays and no result is set, but
     * the activity still finishes.
     */
    public void nextCocos() {
        String filePath = CocosUpdateManager.getInstance().getCocosUpdateDir(this) + "/" + versionDir;
        String desPath = CocosUpdateManager.getInstance().getCocosLocalDir(this);
        if (FileUtils.copyFolder(filePath, desPath)) {
            SQLHelper.getSingle(BaseApplication.getContext()).updateHotUpdateSearchPaths(versionDir);
            FileUtils.deleteDir(filePath);
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBegin() {
        progress_bar.setProgress(0);
    }

    @Override
    public void onProgress(long progress, long total) {
        // Only mode 0 shows bytes as a percentage, e.g. 512 of 2048 bytes gives 25; mode 1 counts
        // finished files instead.
        if (type == 0) progress_bar.setProgress((int) (progress * 100f / total));
    }

    @Override
    public void onFinish(String dir, String fileName) {
        if (type == 0) {//app
            progress_bar.setProgress(100);
            PhoneUtils.installApk(this, FileUtils.getFile(dir, fileName));
        } else {//cocos
            // Pre-increment makes currIndex the count of finished files before the comparison;
            // with 3 entries, the third onFinish sets it to 3 and ends the loop.
            progress_bar.setProgress(++currIndex);
            if (currIndex >= contents.size()) {
                Map<String, Object> params = new HashMap<>();
                params.put("loginStatus", UserHelper.getInstance().isLogin());
                params.put("response", "success");
                HTDataTrackKit.getInstance().trackEvent("jr_hotUpdate_result", params);

                nextCocos();
            } else {
                FileDownloadManager.getInstance().download(getContext(), contents.get(currIndex).getUrl(), contents.get(currIndex).getFilePath(), contents.get(currIndex).getFileName(), this);
            }
        }
    }

    @Override
    public void onError(String error) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginStatus", UserHelper.getInstance().isLogin());
        params.put("response", "failed");
        params.put("errorReason", error);
        HTDataTrackKit.getInstance().trackEvent("jr_hotUpdate_result", params);

        // The error state shows a retry button whose click arrives in onMultiStateViewClick.
        getMainView().showOther("更新失败,请刷新重试", "重试", R.mipmap.ic_update_error);
    }

    /**
     * Empty, so the base back-click behaviour does not run during an update.
     */
    @Override
    public void onBackClick() {
    }

    /**
     * Retry restarts only the download that failed: the whole file in mode 0, or the entry at
     * currIndex in mode 1, keeping entries already finished.
     */
    @Override
    public void onMultiStateViewClick(View view) {
        getMainView().showContent();

        Map<String, Object> params = new HashMap<>();
        params.put("loginStatus", UserHelper.getInstance().isLogin());
        params.put("response", "failed");
        params.put("beforeVersion", oldVersion);
        params.put("afterVersion", versionDir);
        HTDataTrackKit.getInstance().trackEvent("jr_hotUpdate_retry_click", params);

        if (type == 0) {
            FileDownloadManager.getInstance().download(this, url, this);
        } else {
            FileDownloadManager.getInstance().download(getContext(), contents.get(currIndex).getUrl(), contents.get(currIndex).getFilePath(), contents.get(currIndex).getFileName(), this);
        }
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }
}
