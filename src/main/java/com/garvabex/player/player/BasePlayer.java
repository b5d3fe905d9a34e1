/*
 * Base for players. It keeps the last player state and forwards state, error and event
 * notifications to one OnIJKPlayerListener. Subclasses call sendPlayerEvent with raw event codes,
 * which are mapped to listener methods. They call sendPlayerState to record and report state, and
 * sendPlayerError, which first sets state -1.
 */
package com.garvabex.player.player;

import android.os.Bundle;

import com.garvabex.player.PLog;
import com.garvabex.player.player.listenets.OnIJKPlayerListener;

public abstract class BasePlayer implements IPlayer {

    private OnIJKPlayerListener mOnPlayerListener;
    private int currPlayerState;

    public void setOnPlayerListener(OnIJKPlayerListener listener) {
        mOnPlayerListener = listener;
    }


    /**
     * 播放事件
     */
    protected void sendPlayerEvent(int what, Bundle bundle) {
        if (mOnPlayerListener == null)
            return;

        // Codes other than 256, 257, 258 and 261 are ignored. A size change (261) without a bundle
        // is ignored too.
        switch (what) {
            case 256: // 缓冲开始
                mOnPlayerListener.onBufferStart();
                break;
            case 257: // 缓冲结束
                mOnPlayerListener.onBufferEnd();
                break;
            case 261: // 视频尺寸改变
                if (bundle != null) {
                    int width = bundle.getInt("Width");
                    int height = bundle.getInt("Height");
                    int sarNum = bundle.getInt("SarNum");
                    int sarDen = bundle.getInt("SarDen");
                    mOnPlayerListener.onVideoSizeChanged(width, height, sarNum, sarDen);
                }
                break;
            case 258: // seek 完成
                mOnPlayerListener.onSeekComplete();
                break;
        }
    }

    /**
     * 播放错误
     */
    protected void sendPlayerError(int errorCode, String errorMessage) {
        // The -1 state is stored even with no listener, so getPlayerState reflects the error.
        sendPlayerState(-1);
        if (mOnPlayerListener == null)
            return;
        mOnPlayerListener.onError(errorCode, errorMessage);
    }


    @Override
    public int getPlayerState() {
        return currPlayerState;
    }

    /**
     * 播放器的状态
     */
    protected void sendPlayerState(int playerState) {
        PLog.e("播放状态" + playerState);
        // The state is stored before notifying, so a listener calling getPlayerState sees the new
        // value.
        currPlayerState = playerState;
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onPlayerState(playerState);
        }


    }
}
