/*
 * Applies one fixed set of IjkMediaPlayer options that favour a quick start and quick seeking over
 * thorough stream probing, and sends audio to the music stream. IjkMediaPlayer reads these options
 * when it prepares, so setPlayerOption has to run before the player is prepared.
 */
package com.garvabex.media.player.ijk;

import android.media.AudioManager;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKMediaPlayerManage {

    public void setPlayerOption(IjkMediaPlayer player) {
        // A null player is ignored, so a caller can pass a player that has not been created yet
        // without checking first.
        if (player == null) {
            return;
        }
        //设置需要探测视频的大小
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024*10L);
        //设置分析码流的时长
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        //设置跳过环路过滤
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
        //设置播放前的最大探测时间
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        //立即刷新数据包
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);

        //设置播放前的最低缓冲帧数
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100L);

        //开启精准seek
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);
        //快速seek
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        //播放重连次数
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3L);
        //设置输出像素格式
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        //跳帧
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        //关闭http range检测
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        //准备完成后不自动开始播放
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "render-wait-start", 1);
        player.setOption( IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1 );
        // Audio plays on STREAM_MUSIC, so the media volume keys and the media volume setting
        // control it.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
}
