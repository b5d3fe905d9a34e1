/*
 * Integer codes for the player states passed to receiverPlayerEvent, grouped by value (256s
 * playback, 512s errors, 1024 video info), plus the Bundle key names for their extras.
 */
package com.garvabex.player.event;

public interface PlayerEventCode {

    int PLAYER_BUFFER_START = 256;
    int PLAYER_BUFFER_END = 257;
    int PLAYER_SEEK_COMPLETE = 258;
    int PLAYER_COMPLETION = 260;
    int PLAYER_SIZE_CHANGE = 261;
    int PLAYER_PREPARED = 262;
    int PLAYER_START = 263;
    int PLAYER_PAUSE = 264;
    int PLAYER_IDLE = 265;

    int PLAYER_ERROR = 512;
    int PLAYER_ERROR_INTI = 513;
    int PLAYER_ERROR_PREPARE = 514;
    int PLAYER_ERROR_DATA_SOURCE = 515;

    int PLAYER_VIDEO_INFO = 1024;
    int PLAYER_STOP = 272;

    String COVER_BITMAP = "coverBitmap";
    String DURATION = "duration";
    String ERROR_CODE = "errorCode";
    String ERROR_MSG = "errorMsg";
}
