/*
 * Wraps an IjkMediaPlayer in the BasePlayer lifecycle. Each control method first checks
 * getPlayerState() against the states it may proceed from, then calls the native player, reports
 * the new state with sendPlayerState and records it in mTargetState. The asynchronous results
 * (prepared, completion, errors, size changes, seek and buffering info) arrive through the inner
 * listener classes, which report states and numbered events. The expected order is initPlayer,
 * optional enableCache, setDataSource, a display or surface, prepare, and then start once PREPARED
 * is reported. Network URLs can be routed through an HttpProxyCacheServer whose progress feeds
 * getBufferPercent.
 */
package com.garvabex.player.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.garvabex.player.DataSource;
import com.garvabex.player.PLog;

import java.io.File;
import java.util.Objects;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as the CacheListener for the URL given to setDataSource when caching is on, so
 * proxy download progress lands in currBufferPercent.
 */
public class IJKVideoPlayer extends BasePlayer implements CacheListener {

    private Context context;
    private IjkMediaPlayer ijkMediaPlayer;

    private String videoUrl;//播放地址

    /**
     * Last transition this object requested or observed. A control method assigns it at its end
     * only when the call got past its guards, and a caught exception still reaches that
     * assignment; the prepared, completion and error listeners also set it.
     */
    private int mTargetState;//记录当前的播放状态

    //宽高
    private int mVideoWidth;
    private int mVideoHeight;
    //SAR
    private int mSarNum;
    private int mSarDen;

    //是否启用硬解码
    private boolean enableHardwareDecoder;

    //是否启用缓存
    private boolean enableCache = false;
    /**
     * Created lazily by enableCache(true) and shut down and dropped by release(). It must exist
     * before setDataSource for a URL to be proxied.
     */
    private HttpProxyCacheServer cacheServer;

    //当前缓冲进度
    private int currBufferPercent;
    //是否可以缓冲
    private boolean isBufferCache;

    public IJKVideoPlayer(Context context) {
        Objects.requireNonNull(context, "context is null");
        // The application context is kept so the player never holds an Activity. It is also what
        // resolves the asset and raw resource URIs in setDataSource.
        this.context = context.getApplicationContext();

        // Starts true, but setDefaultOption switches to software decoding on every new or reset
        // player until setSurface turns hardware decoding back on.
        this.enableHardwareDecoder = true;
        sendPlayerState(PlayerState.STATE_IDLE);
    }

    /**初始化默认配置*/
    private void setDefaultOption(){
        if(ijkMediaPlayer == null)
            return;

        // A small probe size and analysis duration cut the time spent probing the stream before
        // the first frame.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);

        // 设置是否开启环路过滤: 0开启，画面质量高，解码开销大，48关闭，画面质量差点，解码开销小
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);//立即清除输出缓冲区
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100);//设置播放前的最小帧数

        // 设置SeekTo能够快速seek到指定位置并播放
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3);//重连次数

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        // 跳帧处理,放CPU处理较慢时，进行跳帧处理，保证音视频同步
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // 取消播放准备后自动开始播放
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "render-wait-start", 1);
        // 清除DNS缓存
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

        //是够启用硬解码
        enableHardwareDecoder(false);
        //设置音量
        setVolume(1.0f,1.0f);
        //设置音频流
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // reset() cleared every listener, so they are attached again here; without this a reset
        // player would never report PREPARED.
        setListener();
    }

    /**
     * Each callback is a fresh inner-class instance that writes this object's fields and reports
     * through the BasePlayer send methods.
     */
    private void setListener(){
        if(ijkMediaPlayer == null)
            return;

        ijkMediaPlayer.setOnPreparedListener(new IJKOnPreparedListener());
        ijkMediaPlayer.setOnVideoSizeChangedListener(new IJKOnVideoSizeChangedListener());
        ijkMediaPlayer.setOnCompletionListener(new IJKOnCompletionListener());
        ijkMediaPlayer.setOnErrorListener(new IJKOnErrorListener());
        ijkMediaPlayer.setOnBufferingUpdateListener(new IJKOnBufferingUpdateListener());
        ijkMediaPlayer.setOnSeekCompleteListener(new IJKOnSeekCompleteListener());
        ijkMediaPlayer.setOnInfoListener(new IJKOnInfoListener());
    }

    /**
     * Detaching callbacks before reset or release stops late native callbacks from reporting
     * states for a player that is being torn down.
     */
    private void resetListener(){
        if(ijkMediaPlayer == null)
            return;

        ijkMediaPlayer.setOnPreparedListener(null);
        ijkMediaPlayer.setOnVideoSizeChangedListener(null);
        ijkMediaPlayer.setOnCompletionListener(null);
        ijkMediaPlayer.setOnErrorListener(null);
        ijkMediaPlayer.setOnBufferingUpdateListener(null);
        ijkMediaPlayer.setOnSeekCompleteListener(null);
        ijkMediaPlayer.setOnInfoListener(null);
    }

    /**检验播放器可用性*/
    private boolean verifyPlayer(){
        // Every public control method calls this first, so using the player before initPlayer or
        // after release reports error 512 instead of throwing.
        if(ijkMediaPlayer == null){
            PLog.e("未初始化播放器");

            sendPlayerError(512,"播放器未初始化");
            return false;
        }
        return true;
    }

    @Override
    public void initPlayer() {
        try{
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Any previous native player is released first, so calling initPlayer again does not leave
        // the old instance running.
        try {
            //逻辑检查
            release();
            //实例化
            ijkMediaPlayer = new IjkMediaPlayer();
            setDefaultOption();


            sendPlayerState(PlayerState.STATE_INIT);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e("初始化失败\n" + e.getMessage());
            // The field is cleared so that, after this reports 513, later calls fail in
            // verifyPlayer with 512.
            ijkMediaPlayer = null;

            sendPlayerError(513,"播放器初始化失败");
        }

        // Set even when construction failed, since the catch does not return.
        mTargetState = PlayerState.STATE_INIT;
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        try {
            if (!verifyPlayer()) return;

            // Only a freshly initialised or reset player accepts a source; in any other state the
            // call is ignored and mTargetState is left unchanged.
            if (getPlayerState() != PlayerState.STATE_INIT) {
                PLog.d("未初始化播放器");
                return;
            }

            // Always true at this point, so setBufferCache below always picks the large-buffer
            // profile.
            isBufferCache = true;//可以缓冲
            // Sources are tried in a fixed order: URL, file path, asset path, then a raw resource
            // id above zero. The first one present wins.
            if (!TextUtils.isEmpty(dataSource.getUrl())) {
                String playerUrl = videoUrl = dataSource.getUrl();
                // The native player gets the proxy URL, while the listener is registered under the
                // original URL. If initPlayer's release() dropped the server, it is built again here.
                if (enableCache) {
                    enableCache(true);
                    playerUrl = cacheServer.getProxyUrl(videoUrl);
                    cacheServer.registerCacheListener(this, videoUrl);
                }
                ijkMediaPlayer.setDataSource(playerUrl);
            } else if (!TextUtils.isEmpty(dataSource.getFilePath())) {
                ijkMediaPlayer.setDataSource(dataSource.getFilePath());
            } else if (!TextUtils.isEmpty(dataSource.getAssetsPath())) {
                Uri uri = Uri.parse("file:///android_asset/" + dataSource.getAssetsPath());
                ijkMediaPlayer.setDataSource(this.context, uri);
            } else if (dataSource.getRawId() > 0) {
                // Built from this app's own package name, so the id resolves against its
                // resources.
                Uri uri = Uri.parse("android.resource://" + this.context.getPackageName() + "/" + dataSource.getRawId());
                ijkMediaPlayer.setDataSource(this.context, uri);
            } else {
                sendPlayerError(512,"设置播放地址失败");
                return;
            }

            // The source is read back from the native player. A value starting with http (which
            // also covers https) starts at 0 and rises only through onCacheAvailable; anything
            // else, such as a file path, counts as fully buffered at 100.
            if(!isHttpScheme(ijkMediaPlayer.getDataSource())){
                //不走网络
                currBufferPercent = 100;
            }else{
                currBufferPercent = 0;
            }
            //是够启用网络缓存
            setBufferCache(isBufferCache);

            sendPlayerState(PlayerState.STATE_DATA_SOURCE);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.d("视频地址错误设置失败\n" + e.getMessage());

            sendPlayerError(515,"设置播放地址失败");
        }

        // Any exception from the native setDataSource is reported as 515, and mTargetState still
        // becomes DATA_SOURCE because the catch falls through.
        mTargetState = PlayerState.STATE_DATA_SOURCE;
    }

    @Override
    public void enableHardwareDecoder(boolean flag) {
        try {
            if (!verifyPlayer()) return;

            /**
             * 开启硬解码,采用 MediaCodec 硬解：视频硬解， 音频软解
             * */
            enableHardwareDecoder = flag;

            // One 0/1 flag drives three options: MediaCodec video decoding, rotation by the codec,
            // and handling of mid-stream resolution changes.
            int optionFlag = flag ? 1 : 0;
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", optionFlag);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", optionFlag);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", optionFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableCache(boolean flag) {
        this.enableCache = flag;
        // The server is built once and reused across later enable and disable calls. 500 * 1024 *
        // 1024 = 524,288,000 bytes caps the total cache size, and at most 5 files are kept.
        if(enableCache && cacheServer == null){
            cacheServer = new HttpProxyCacheServer.Builder(context).maxCacheSize(500 * 1024 * 1024).maxCacheFilesCount(5).build();
        }
    }

    /**是否为网络地址*/
    private boolean isHttpScheme(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }

        // Only the prefix is checked, so https is already matched by http; rtmp or a local path
        // returns false.
        return url.startsWith("http") || url.startsWith("https");
    }

    /**设置播放缓存*/
    private void setBufferCache(boolean isBufferCache){
        if (!verifyPlayer()) return;

        // The buffered profile turns packet buffering on, allows 5 * 1024 * 1024 = 5,242,880 bytes
        // of buffer and puts no cap on cached duration (-1). The other profile turns buffering
        // off, with 100 * 1024 = 102,400 bytes and a cached duration of 3.
        if(isBufferCache){
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
            /**缓冲区大小，缓冲区的意思就是一个包的最大数据量*/
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 5 * 1024 * 1024);
            /**设置缓存最大时长*/
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", -1);
        }else{
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100 * 1024);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 3);
        }

    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (!verifyPlayer()) return;

        // A SurfaceHolder forces software decoding and setSurface forces hardware decoding, so
        // whichever of the two is called last decides the decoder.
        if (holder != null) {
            //非空,则关闭硬解码
            enableHardwareDecoder(false);
        }
        ijkMediaPlayer.setDisplay(holder);
        ijkMediaPlayer.setScreenOnWhilePlaying(true);
    }

    @Override
    public void setSurface(Surface surface) {
        if (!verifyPlayer()) return;

        if (surface != null) {
            //非空,则启用硬解码
            enableHardwareDecoder(true);
        }
        ijkMediaPlayer.setScreenOnWhilePlaying(false);
        ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void prepare() {
        try {
            if (!verifyPlayer()) return;

            // Preparing is allowed after a source was set, after stop, or after an error, so the
            // same source can be prepared again for a retry.
            if (getPlayerState() != PlayerState.STATE_DATA_SOURCE
                    && getPlayerState() != PlayerState.STATE_STOPPED
                    && getPlayerState() != PlayerState.STATE_ERROR) {
                return;
            }
            String dataSource = ijkMediaPlayer.getDataSource();
            // With no source on the native player the call returns silently, and mTargetState is
            // not updated.
            if (TextUtils.isEmpty(dataSource)) {
                return;
            }

            //异步加载
            ijkMediaPlayer.prepareAsync();
            // prepareAsync returns at once and PREPARED is reported later by
            // IJKOnPreparedListener. Because start-on-prepared is 0, playback begins only when
            // start() is called after that.
            sendPlayerState(PlayerState.STATE_PREPARING);


        } catch (Exception e) {
            e.printStackTrace();
            PLog.d("加载视频失败\n" + e.getMessage());

            sendPlayerError(514,"无法加载视频");

        }

        mTargetState = PlayerState.STATE_PREPARING;
    }

    @Override
    public void start() {
        try {
            if (!verifyPlayer()) return;

            // Accepted only once prepared, when paused, or after completion, where it replays.
            // Calls in any other state are ignored.
            if (getPlayerState() != PlayerState.STATE_PREPARED
                    && getPlayerState() != PlayerState.STATE_PAUSED
                    && getPlayerState() != PlayerState.STATE_COMPLETED) {
                return;
            }

            ijkMediaPlayer.start();
            sendPlayerState(PlayerState.STATE_STARTED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTargetState = PlayerState.STATE_STARTED;
    }

    @Override
    public void pause() {
        try {
            if (!verifyPlayer()) return;

            if (getPlayerState() != PlayerState.STATE_STARTED) {
                return;
            }

            ijkMediaPlayer.pause();
            sendPlayerState(PlayerState.STATE_PAUSED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTargetState = PlayerState.STATE_PAUSED;
    }

    @Override
    public void stop() {
        try {
            if (!verifyPlayer()) return;

            if (getPlayerState() != PlayerState.STATE_STARTED
                    && getPlayerState() != PlayerState.STATE_PAUSED
                    && getPlayerState() != PlayerState.STATE_COMPLETED
                    && getPlayerState() != PlayerState.STATE_PREPARED) {
                return;
            }

            // pause() acts only from STARTED, so for a paused, prepared or completed player this
            // step does nothing before the native stop.
            pause();
            ijkMediaPlayer.stop();
            sendPlayerState(PlayerState.STATE_STOPPED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTargetState = PlayerState.STATE_STOPPED;
    }

    @Override
    public void reset() {
        try {
            if (!verifyPlayer()) return;

            // stop() applies its own state guards, so a player that never started is reset without
            // being stopped.
            stop();
            resetListener();
            // Unregistering ends progress callbacks for the old URL, while the server itself is
            // kept for the next source.
            if(cacheServer != null){
                cacheServer.unregisterCacheListener(this);
            }
            ijkMediaPlayer.reset();
            sendPlayerState(PlayerState.STATE_INIT);

            //视频重置后,需要从新初始化参数
            setDefaultOption();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTargetState = PlayerState.STATE_INIT;
    }

    @Override
    public void release() {
        try {
            // A missing player is not an error here, because initPlayer calls release() before any
            // player exists.
            if (ijkMediaPlayer == null) return;

            stop();
            resetListener();
            if(cacheServer != null){
                cacheServer.shutdown();
                cacheServer = null;
            }
            // Display and surface are detached before the native release so the player no longer
            // renders to them.
            ijkMediaPlayer.setDisplay(null);
            ijkMediaPlayer.setSurface(null);
            ijkMediaPlayer.release();
            // Cleared so verifyPlayer rejects later calls until initPlayer builds a new instance.
            ijkMediaPlayer = null;

            sendPlayerState(PlayerState.STATE_IDLE);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e("播放器释放失败\n" + e.getMessage());
        }

        mTargetState = PlayerState.STATE_IDLE;

        try {
            // Pairs with native_profileBegin in initPlayer.
            IjkMediaPlayer.native_profileEnd();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void seekTo(long s) {
        if (!verifyPlayer()) return;

        try {
            ijkMediaPlayer.seekTo(s);
            // Sends 256, the same code onInfo sends when buffering starts. The seek-complete
            // listener later sends 258.
            sendPlayerEvent(256,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (!verifyPlayer()) return;

        try {
            ijkMediaPlayer.setSpeed(speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getTcpSpeed() {
        // Returns 0 without a player, while position and duration below return -1.
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getTcpSpeed();
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getBufferPercent() {
        // Fixed at 100 for non-network sources. Otherwise it holds the last value from
        // onCacheAvailable, which arrives only when caching is on.
        return currBufferPercent;
    }

    @Override
    public boolean isPlaying() {
        if (ijkMediaPlayer == null) {
            return false;
        }
        // True when getPlayerState() is STARTED even if native playback has not begun, or whenever
        // the native player reports playing.
        return getPlayerState() == PlayerState.STATE_STARTED
                || ijkMediaPlayer.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (!verifyPlayer()) return;
        ijkMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public long getCurrentPosition() {
        return ijkMediaPlayer == null ? -1 : ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer == null ? -1 : ijkMediaPlayer.getDuration();
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Called by the cache server for the URL registered in setDataSource; the percentage
        // overwrites the initial 0.
        currBufferPercent = percentsAvailable;
        PLog.d("缓存进度:" + currBufferPercent);
    }


    private class IJKOnPreparedListener implements IMediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            PLog.d("视频准备完成");

            // The size is read at prepare time, and onVideoSizeChanged may overwrite it later.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            sendPlayerState(PlayerState.STATE_PREPARED);

            mTargetState = PlayerState.STATE_PREPARED;

            PLog.d("mTargetState = " + mTargetState);

            //从新播放恢复状态
            if (mTargetState == PlayerState.STATE_STARTED) {
                start();
            } else if (mTargetState == PlayerState.STATE_PAUSED) {
                pause();
            } else if (mTargetState == PlayerState.STATE_STOPPED) {
                stop();
            } else if (mTargetState == PlayerState.STATE_IDLE) {
                reset();
            }

        }
    }

    private class IJKOnVideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            PLog.d("视频尺寸变换:width：" + width + " height：" + height);

            mVideoWidth = width;
            mVideoHeight = height;
            mSarNum = sar_num;
            mSarDen = sar_den;

            // Listeners receive the new size and sample aspect ratio as event 261, under the keys
            // Width, Height, SarNum and SarDen.
            Bundle bundle = new Bundle();
            bundle.putInt("Width",width);
            bundle.putInt("Height",height);
            bundle.putInt("SarNum",sar_num);
            bundle.putInt("SarDen",sar_den);

            sendPlayerEvent(261,bundle);
        }
    }

    private class IJKOnCompletionListener implements IMediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            PLog.d("播放完成");
            sendPlayerState(PlayerState.STATE_COMPLETED);

            // COMPLETED is a state from which start() replays and stop() acts.
            mTargetState = PlayerState.STATE_COMPLETED;
        }
    }

    private class IJKOnErrorListener implements IMediaPlayer.OnErrorListener {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            PLog.d("播放器错误:" + what);

            // The native what code is passed on as the error code, together with a fixed retry
            // message.
            sendPlayerError(what,"视频播放失败,请点击重试");

            mTargetState = PlayerState.STATE_ERROR;

            // Returning true marks the error as handled, so the native player does not follow it
            // with a completion callback.
            return true;
        }
    }

    private class IJKOnBufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {
        /**
         * Left empty: buffer progress comes from onCacheAvailable or is fixed in setDataSource.
         */
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    }

    private class IJKOnSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            PLog.d("跳转完成");
            // 258 marks the end of a seek started by seekTo.
            sendPlayerEvent(258,null);
        }
    }

    private class IJKOnInfoListener implements IMediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            PLog.d("播放信息:" + what);

            // Buffering start maps to 256, while buffering end and 10100 both map to 257. Other
            // info codes are only logged.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    sendPlayerEvent(256,null);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                case 10100://精准seek完成
                    sendPlayerEvent(257,null);
                    break;
            }

            return true;
        }
    }

}
