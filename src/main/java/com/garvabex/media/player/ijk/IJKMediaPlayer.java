/*
 * Plays media with the ijkplayer engine and can route http(s) sources through a local HTTP proxy
 * cache. Each control checks the state cached in BasePlayer, calls the engine, then publishes the
 * new state; most controls catch failures, log them and report an ERROR_* code instead of
 * throwing. The expected order is createPlayer, enableCache, setMediaPath or setMediaURI, a
 * display or surface, prepare, then start. Engine callbacks in the inner listener classes drive
 * READY, COMPLETED, loading and size changes. A ProgressTimer runs from prepare or start until
 * stop or completion.
 */
package com.garvabex.media.player.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.garvabex.media.PLog;
import com.garvabex.media.player.BasePlayer;
import com.garvabex.media.player.ProgressTimer;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements CacheListener so the proxy cache can report its progress through onCacheAvailable,
 * which feeds getBufferPercent.
 */
public class IJKMediaPlayer extends BasePlayer implements CacheListener {
    private IJKMediaPlayerManage playerManage;
    private IjkMediaPlayer ijkMediaPlayer;
    /**
     * Built in the constructor; release shuts it down and nulls it, and createPlayer rebuilds it
     * from appContext when it is null.
     */
    private HttpProxyCacheServer cacheServer;
    /**
     * 目标状态
     */
    private int mTargetState;

    /**
     * 缓存百分比
     */
    private int currBufferPercent;

    /**
     * 进度刷新定时器
     */
    private ProgressTimer progressTimer;

    /**
     * 播放提供地址
     */
    private Uri mediaUri;

    /**
     * 是否使用缓存
     */
    private boolean enableCache = false;

    /**
     * 应用上下文,用于重建缓存服务
     */
    private Context appContext;

    /**
     * The cache limit is 1024 * 1024 * 500 = 524288000 bytes over at most 5 files. No engine
     * exists yet, so createPlayer must run before the other controls.
     */
    public IJKMediaPlayer(Context context) {
        super();
        appContext = context.getApplicationContext();
        cacheServer = new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1024 * 1024 * 500)
                .maxCacheFilesCount(5)
                .build();
        progressTimer = new ProgressTimer(this);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        if (ijkMediaPlayer == null) {
            return;
        }
        // New listener objects are attached on each creation; resetListener detaches them before
        // release.
        ijkMediaPlayer.setOnPreparedListener(new IJKOnPreparedListener());
        ijkMediaPlayer.setOnVideoSizeChangedListener(new IJKOnVideoSizeChangedListener());
        ijkMediaPlayer.setOnCompletionListener(new IJKOnCompletionListener());
        ijkMediaPlayer.setOnErrorListener(new IJKOnErrorListener());
        ijkMediaPlayer.setOnBufferingUpdateListener(new IJKOnBufferingUpdateListener());
        ijkMediaPlayer.setOnSeekCompleteListener(new IJKOnSeekCompleteListener());
        ijkMediaPlayer.setOnInfoListener(new IJKOnInfoListener());
    }

    /**
     * 解除监听
     */
    private void resetListener() {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setOnPreparedListener(null);
        ijkMediaPlayer.setOnVideoSizeChangedListener(null);
        ijkMediaPlayer.setOnCompletionListener(null);
        ijkMediaPlayer.setOnErrorListener(null);
        ijkMediaPlayer.setOnBufferingUpdateListener(null);
        ijkMediaPlayer.setOnSeekCompleteListener(null);
        ijkMediaPlayer.setOnInfoListener(null);
    }

    /**
     * @param isCache true 开启缓存
     */
    private void setBufferCache(boolean isCache) {
        // With buffering on, max-buffer-size is 1024 * 1024 * 5 = 5242880 bytes; with it off, 1024
        // * 100 = 102400 bytes. Needs an engine, so it is only called from createPlayer.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", isCache ? 1 : 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", isCache ? 1024 * 1024 * 5 : 1024 * 100);
    }

    @Override
    public void enableHWDecoder(boolean enable) {
        // The same 1 or 0 flag switches MediaCodec decoding, its auto-rotation and its handling of
        // resolution changes together; a failure, including a call before createPlayer, is only
        // printed.
        int codec = enable ? 1 : 0;
        try {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", codec);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", codec);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", codec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createPlayer() {
        // Listeners see STATE_NONE first, before the new instance reports IDLE.
        notifyOnStateChange(STATE_NONE);
        try {
            // The native libraries load once; a failure here is only printed and creation still
            // goes on.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Tears down any previous engine and shuts the cache, so cacheServer can be null here,
            // hence the rebuild with appContext.
            release();
            if (cacheServer == null) {
                cacheServer = new HttpProxyCacheServer.Builder(appContext)
                        .maxCacheSize(1024 * 1024 * 500)
                        .maxCacheFilesCount(5)
                        .build();
            }
            ijkMediaPlayer = new IjkMediaPlayer();

            // Options from IJKMediaPlayerManage are applied before the decoder, volume, audio
            // stream and buffer settings below.
            playerManage = new IJKMediaPlayerManage();
            playerManage.setPlayerOption(ijkMediaPlayer);

            // 关闭硬解
            enableHWDecoder(false);
            //设置音量
            setVolume(1.0f);
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 开启缓冲
            setBufferCache(true);
            // 注册监听
            setListener();

            // IDLE is reached only if every setup step succeeded; on failure the engine is nulled,
            // ERROR_CREATE_PLAYER is reported and the state stays STATE_NONE.
            notifyOnStateChange(STATE_IDLE);
        } catch (Exception ex) {
            PLog.e("播放器创建失败\n" + ex.getMessage());
            ijkMediaPlayer = null;
            notifyOnError(ERROR_CREATE_PLAYER, "播放器创建失败,请重新创建");
        }
        //目标状态-->空闲态
        mTargetState = STATE_IDLE;
    }

    @Override
    public void setMediaPath(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Null or empty strings are ignored; anything else is parsed and still goes through the
        // IDLE check in setMediaURI.
        setMediaURI(Uri.parse(source));
    }

    @Override
    public void setMediaURI(Uri uri) {
        if (uri == null) {
            return;
        }

        // 必须是空闲态才可设置
        if (getPlayerState() != STATE_IDLE) {
            return;
        }
        // Schemes beginning with http are proxied: the engine gets the cache server's local URL
        // for the address, and this player is registered for that address's cache progress. Other
        // schemes, or caching off, keep the URI as given.
        if (enableCache) {
            String scheme = uri.getScheme();
            if (scheme != null && (scheme.startsWith("http") || scheme.startsWith("https"))) {
                String proxyUrl = cacheServer.getProxyUrl(uri.toString());
                cacheServer.registerCacheListener(this, uri.toString());
                uri = Uri.parse(proxyUrl);
            }
        }
        // With caching on this is the proxy URL, so getMediaUrl returns it rather than the address
        // passed in.
        this.mediaUri = uri;
    }

    @Override
    public Uri getMediaUrl() {
        return this.mediaUri;
    }

    @Override
    public void enableCache(boolean isCache) {
        // Read only in setMediaURI, so it must be set before the source to take effect.
        this.enableCache = isCache;
    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        // Needs a created engine and, unlike most controls here, has no try/catch.
        ijkMediaPlayer.setDisplay(display);
        ijkMediaPlayer.setScreenOnWhilePlaying(true);
    }

    @Override
    public void setSurface(Surface surface) {
        // Keep-screen-on is turned off here, while setDisplay turns it on.
        ijkMediaPlayer.setScreenOnWhilePlaying(false);
        ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void prepare() {
        // With no source, ERROR_DATA_SOURCE is reported and the early return also skips setting
        // mTargetState.
        try {
            // 必须设置资源链接
            if (mediaUri == null || TextUtils.isEmpty(mediaUri.toString())) {
                PLog.d("未设置资源地址");
                notifyOnError(ERROR_DATA_SOURCE, "请设置资源地址");
                return;
            }
            // 只有空闲态或停止态才可加载资源
            if (getPlayerState() != STATE_IDLE && getPlayerState() != STATE_STOP) {
                return;
            }
            // The data source is set only from IDLE; from STOP the engine is prepared again with
            // its earlier source, so a new URI needs reset first.
            if (getPlayerState() == STATE_IDLE) {
                ijkMediaPlayer.setDataSource(mediaUri.toString());
            }
            // Preparation is asynchronous: the state becomes PREPARE now and READY later through
            // IJKOnPreparedListener; the timer starts now, so progress ticks during preparation.
            ijkMediaPlayer.prepareAsync();
            notifyOnLoadingState(true);
            notifyOnStateChange(STATE_PREPARE);
            progressTimer.refreshProgress(true);
        } catch (Exception ex) {
            PLog.e("视频加载失败,建议直接重置播放器\n" + ex.getMessage());
            notifyOnError(ERROR_PREPARE, "无法加载资源,请检查资源地址");
        }
        //目标状态-->准备态
        mTargetState = STATE_PREPARE;
    }

    @Override
    public void start() {
        try {
            //暂停态 准备完成态 播放完成态才可以开始
            if (getPlayerState() != STATE_READY && getPlayerState() != STATE_PAUSE && getPlayerState() != STATE_COMPLETED) {
                return;
            }
            // Reached only from READY, PAUSE or COMPLETED; starting from COMPLETED restarts the
            // timer that completion removed.
            ijkMediaPlayer.start();
            ijkMediaPlayer.setScreenOnWhilePlaying(true);
            notifyOnStateChange(STATE_START);
            progressTimer.refreshProgress(true);
        } catch (Exception e) {
            PLog.e("播放视频失败,建议直接重置播放器\n" + e.getMessage());
            notifyOnError(ERROR_START_PLAY, "无法开始播放,请重试");
        }
        //目标状态-->开始态
        mTargetState = STATE_START;
    }

    /**
     * Forces READY without calling the engine and seeks to 0; when the seek completes and
     * isPlaying is false, the listener calls start, which READY allows.
     */
    @Override
    public void replay() {
        //状态置为准备完成
        notifyOnStateChange(STATE_READY);
        //开启进度刷新
        progressTimer.refreshProgress(true);
        //播放归0
        seekTo(0);
    }

    @Override
    public void pause() {
        try {
            // Only a playing player pauses; any other state returns at once, leaving the state and
            // mTargetState unchanged.
            if (getPlayerState() != STATE_START) {
                return;
            }
            ijkMediaPlayer.pause();
            ijkMediaPlayer.setScreenOnWhilePlaying(false);
            notifyOnStateChange(STATE_PAUSE);
        } catch (Exception e) {
            PLog.e("视频无法暂停,建议直接重置播放器\n" + e.getMessage());
            notifyOnError(ERROR_PAUSE_PLAY, "无法暂停播放,请重试");
        }
        mTargetState = STATE_PAUSE;
    }

    @Override
    public void stop() {
        try {
            // pause turns START into PAUSE, then the engine is stopped from PAUSE, READY or
            // COMPLETED; from NONE, IDLE or PREPARE nothing is stopped but the timer is still
            // cancelled.
            pause();
            if (getPlayerState() == STATE_START || getPlayerState() == STATE_PAUSE
                    || getPlayerState() == STATE_COMPLETED || getPlayerState() == STATE_READY) {
                ijkMediaPlayer.stop();
                notifyOnStateChange(STATE_STOP);
            }
            //关闭刷新进度
            progressTimer.refreshProgress(false);
        } catch (Exception e) {
            PLog.e("视频无法停止,建议直接重置播放器\n" + e.getMessage());
            notifyOnError(ERROR_STOP_PLAY, "无法停止播放,请重试");
        }
        mTargetState = STATE_STOP;
    }

    @Override
    public void reset() {
        try {
            stop();
            // The cache tied to mediaUri is shut down before mediaUri is cleared, since the lookup
            // needs it.
            if (cacheServer != null && mediaUri != null) {
                cacheServer.shutdownByUrl(mediaUri.toString());
                cacheServer.unregisterCacheListener(this);
            }
            mediaUri = null;
            // After the engine reset the state is IDLE, the only state in which setMediaURI
            // accepts a source and prepare calls setDataSource.
            ijkMediaPlayer.reset();
            notifyOnStateChange(STATE_IDLE);
        } catch (Exception e) {
            PLog.e("重置失败,需释放播放器重新构建\n" + e.getMessage());
            notifyOnError(ERROR_RESET, "无法重置播放器");
        }
        mTargetState = STATE_IDLE;
    }

    @Override
    public void release() {
        try {
            // With no engine this returns at once, leaving the cache server, state, mTargetState
            // and native profile as they are.
            if (ijkMediaPlayer == null) {
                return;
            }
            stop();
            // stop has already cancelled the timer; the listeners are detached before release so
            // the engine no longer holds callbacks into this object.
            resetListener();
            ijkMediaPlayer.setDisplay(null);
            ijkMediaPlayer.setSurface(null);
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
            // createPlayer rebuilds the cache server from appContext after it is nulled here.
            cacheServer.shutdown();
            cacheServer = null;
            // An exception above skips this and is only logged; no error notification is sent from
            // release.
            notifyOnStateChange(STATE_NONE);
        } catch (Exception ex) {
            PLog.e("播放器释放失败\n" + ex.getMessage());
        }
        mTargetState = STATE_NONE;
        try {
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(long msc) {
        try {
            // Loading is turned on here and cleared only by a later buffering-end info event, an
            // error, completion or preparation; failures are only printed.
            ijkMediaPlayer.seekTo(msc);
            notifyOnLoadingState(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSpeed(float newSpeed) {
        ijkMediaPlayer.setSpeed(newSpeed);
    }

    @Override
    public void setVolume(float newVolume) {
        // One value is applied to both the left and right channels.
        ijkMediaPlayer.setVolume(newVolume, newVolume);
    }

    @Override
    public long getTcpSpeed() {
        // Returns 0 when no engine exists.
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.getTcpSpeed();
    }


    @Override
    public int getBufferPercent() {
        // Updated only by the cache server for proxied sources and never reset here, so it keeps
        // its last value between sources.
        return currBufferPercent;
    }

    @Override
    public boolean isPlaying() {
        if (ijkMediaPlayer == null) {
            return false;
        }
        // True if the cached state is START even when the engine says otherwise, or if the engine
        // itself reports playing.
        return getPlayerState() == STATE_START || ijkMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        if (ijkMediaPlayer == null) {
            // -1 means no engine; ProgressTimer clamps it to 0.
            return -1;
        }
        return ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (ijkMediaPlayer == null) {
            return -1;
        }
        return ijkMediaPlayer.getDuration();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // Percent of the source available in the proxy cache; ProgressTimer applies it to the
        // duration to get the buffer position.
        currBufferPercent = percentsAvailable;
    }


    private class IJKOnInfoListener implements IMediaPlayer.OnInfoListener {

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int arg, int extra) {
            PLog.d("播放信息:" + arg);
            // Only buffering start, buffering end and the literal code 10100 change loading; other
            // codes are just logged, and returning true marks each one handled.
            switch (arg) {
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    notifyOnLoadingState(true);
                    break;
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                case 10100:
                    notifyOnLoadingState(false);
                    break;
            }
            return true;
        }
    }


    private class IJKOnSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            PLog.d("跳转完成");
            // After any seek that leaves the player not playing, start is called, so a seek while
            // paused resumes playback; start itself still acts only from READY, PAUSE or
            // COMPLETED.
            if (!isPlaying()) {
                start();
            }
        }
    }

    private class IJKOnBufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            // 缓存百分比由onCacheAvailable提供
        }
    }


    private class IJKOnErrorListener implements IMediaPlayer.OnErrorListener {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            PLog.d("播放器错误:" + what);
            // Loading is cleared before the error is passed on; the engine's what code is sent
            // with the IJK source tag, extra is dropped and the state is left unchanged.
            notifyOnLoadingState(false);
            notifyOnError(what);
            return true;
        }
    }


    private class IJKOnCompletionListener implements IMediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            PLog.d("播放完成");
            // Timer messages are removed first; after COMPLETED, a restarted ProgressTimer reports
            // the duration for both values and stops rescheduling.
            progressTimer.refreshProgress(false);
            notifyOnStateChange(STATE_COMPLETED);
            mTargetState = STATE_COMPLETED;
            notifyOnLoadingState(false);
        }
    }

    private class IJKOnVideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            PLog.d("视频尺寸变换:width：" + width + " height：" + height);
            notifyOnVideoSizeChanged(width, height, sar_num, sar_den);
        }
    }

    private class IJKOnPreparedListener implements IMediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            PLog.d("视频准备完成");
            // Size is published from the engine's width and height with a 0/0 aspect ratio before
            // notifyOnPrepared moves the state to READY; later engine size events carry the
            // engine's ratio.
            notifyOnVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight(), 0, 0);
            notifyOnPrepared();
        }
    }

}
