/*
 * Handler that reads the player's position and buffer every 300 ms and pushes them through
 * notifyOnProgressUpdate. refreshProgress(true) posts a message at once and each handled message
 * reposts itself, except in STATE_COMPLETED, where both values are the duration and the loop ends;
 * refreshProgress(false) removes pending messages.
 */
package com.garvabex.media.player;

import android.os.Handler;
import android.os.Message;

public class ProgressTimer extends Handler {
    private final int PLAYER_PROGRESS = 11;
    private BasePlayer player;
    /**
     * 进度刷新频率
     */
    private long DELAY_MILLIS = 300;

    public ProgressTimer(BasePlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (player == null) {
            return;
        }
        if (msg.what == PLAYER_PROGRESS) {
            long currentPosition;
            long bufferPosition;
            if (player.getPlayerState() == IPlayer.STATE_COMPLETED) {
                currentPosition = player.getDuration();
                bufferPosition = player.getDuration();
            } else {
                currentPosition = player.getCurrentPosition();
                // Buffer position comes from the percent, e.g. 40 percent of a 60000 ms duration
                // gives 0.40 * 60000 = 24000 ms.
                bufferPosition = (long) ((player.getBufferPercent() / 100f) * player.getDuration());
                sendEmptyMessageDelayed(PLAYER_PROGRESS, DELAY_MILLIS);
            }
            // Negative values, such as the -1 returned when there is no engine, are clamped to 0.
            player.notifyOnProgressUpdate(currentPosition < 0 ? 0 : currentPosition, bufferPosition < 0 ? 0 : bufferPosition);
        }
    }

    public void refreshProgress(boolean full) {
        if (full) {
            sendEmptyMessage(PLAYER_PROGRESS);
        } else {
            removeMessages(PLAYER_PROGRESS);
        }
    }
}
