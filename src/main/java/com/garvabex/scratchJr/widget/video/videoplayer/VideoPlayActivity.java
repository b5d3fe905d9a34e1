/*
 * Full-screen video page that reads the title and address from the launching intent and shows no
 * toolbar. The title goes into a standard controller, and playback starts at once in full screen.
 * Lifecycle overrides pause the player when the page leaves the foreground and release it on
 * destroy. Back presses are offered to the player first.
 */
package com.garvabex.scratchJr.widget.video.videoplayer;

import android.widget.TextView;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.utils.Extention;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.videoplayer.player.IjkVideoView;

/**
 * 拓展视频播放页：全屏播放 VIDEO_URL，标题为 VIDEO_NAME
 * （拓展页与拓展列表页打开，另带 COURSE_TYPE、VIDEO_TYPE、VIDEO_ID）
 */
public class VideoPlayActivity extends BaseActivity<HTPresenter> {

    public static final String COURSE_TYPE = "COURSE_TYPE";
    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_NAME = "VIDEO_NAME";
    public static final String VIDEO_ID = "VIDEO_ID";

    private IjkVideoView videoView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initData() {
        setFullScreen();
        videoView = findViewById(R.id.video_view);
        StandardVideoController<IjkVideoView> controller = new StandardVideoController<>(this);
        controller.setActivity(this);
        ((TextView) controller.findViewById(R.id.player_title)).setText(getIntent().getStringExtra(VIDEO_NAME));
        videoView.setVideoController(controller);
        // The raw extra passes through Extention.checkScheme before the player receives it.
        videoView.setUrl(Extention.checkScheme(getIntent().getStringExtra(VIDEO_URL)));
        videoView.start();
        videoView.startFullScreen();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(android.R.color.black);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player reports it did not consume the back press.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
