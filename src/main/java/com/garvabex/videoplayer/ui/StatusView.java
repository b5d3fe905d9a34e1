/*
 * Full-size overlay that uses one inflated layout for two states, chosen by mIsNetWarning. The
 * error state's button calls replay(false) on the attached player. The mobile-network state's
 * button clears the PlayerUtils first-use flag and calls start. Showing adds the view to the given
 * parent at match-parent size, and a button click removes it before acting.
 */
package com.garvabex.videoplayer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvabex.videoplayer.R;
import com.garvabex.videoplayer.controller.MediaPlayerControl;
import com.garvabex.videoplayer.util.PlayerUtils;

/**
 * 盖在控制器上的状态页：播放出错（重试，从出错的位置接着播）或移动网络提醒（继续播放，
 * 本次运行不再提醒）。显示时把自己加到给定的父布局，dismiss 时移除。
 */
public class StatusView extends FrameLayout implements View.OnClickListener {

    private final ImageView mBlurView;
    private final ImageView mBackButton;
    private final TextView mMessage;
    private final TextView mAction;
    private MediaPlayerControl mMediaPlayer;
    /**
     * Set by whichever show method was called last; onClick reads it to choose between starting
     * and replaying.
     */
    private boolean mIsNetWarning;

    public StatusView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.htplayer_status_view, this, true);
        mBlurView = findViewById(R.id.status_blur);
        mBackButton = findViewById(R.id.status_back);
        mMessage = findViewById(R.id.status_message);
        mAction = findViewById(R.id.status_action);
        mAction.setOnClickListener(this);
        // 挡住下面的控制器
        setClickable(true);
    }

    public View getBackButton() {
        return mBackButton;
    }

    public void attachMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** 缩小后再由 ImageView 放大，得到模糊的背景；null 清掉背景 */
    public void setBlurBackground(Bitmap bitmap) {
        if (bitmap == null) {
            mBlurView.setImageBitmap(null);
            return;
        }
        // Dividing by 16 turns a 1920x1080 frame into a 120x67 bitmap, which looks blurred once
        // stretched back. Math.max keeps each side at least 1 pixel, since createScaledBitmap
        // rejects a zero size.
        int width = Math.max(1, bitmap.getWidth() / 16);
        int height = Math.max(1, bitmap.getHeight() / 16);
        mBlurView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public void showErrorView(ViewGroup parent) {
        mIsNetWarning = false;
        mMessage.setText(R.string.htplayer_error_message);
        mAction.setText(R.string.htplayer_retry);
        showIn(parent);
    }

    public void showNetWarning(ViewGroup parent) {
        mIsNetWarning = true;
        // The blur is cleared so no old frame shows behind the warning.
        mBlurView.setImageBitmap(null);
        mMessage.setText(R.string.htplayer_net_warning);
        mAction.setText(R.string.htplayer_continue_play);
        showIn(parent);
    }

    private void showIn(ViewGroup parent) {
        // If the view is already in this parent, nothing is added again. Otherwise it is first
        // detached from any other parent, because addView throws for a view that still has one.
        if (getParent() != parent) {
            dismiss();
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The view is removed before acting, so the overlay goes away even when no player is
        // attached.
        dismiss();
        if (mMediaPlayer == null) {
            return;
        }
        if (mIsNetWarning) {
            PlayerUtils.setIsFirstUseMobileNetWork(false);
            mMediaPlayer.start();
        } else {
            mMediaPlayer.replay(false);
        }
    }
}
