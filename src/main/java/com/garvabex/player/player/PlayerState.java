/*
 * Integer codes for the player lifecycle that IJKVideoPlayer checks and reports, with error at -1
 * and the normal path rising in steps of two from idle to completed.
 */
package com.garvabex.player.player;

/**
 * 播放器状态（过程）
 * */
public interface PlayerState {

    int STATE_ERROR = -1;// error while playing

    int STATE_IDLE = 0;// idle state when player created

    int STATE_INIT = 2;// init stated

    int STATE_DATA_SOURCE = 4;// set data source complete

    int STATE_PREPARING = 6;// prepareAsync

    int STATE_PREPARED = 8;// prepared complete. video info available at this moment

    int STATE_STARTED = 10;// start playback

    int STATE_PAUSED = 12;// pause playback

    int STATE_STOPPED = 14;// stop playback

    int STATE_COMPLETED = 16;// playback completed

}
