/*
 * Stand-in for ijkplayer's IjkMediaPlayer (a native FFmpeg player that no registry serves): a plain
 * media device that decodes nothing. It opens the source only to see that it is there, and then
 * behaves as a video of DURATION_MS at VIDEO_WIDTH x VIDEO_HEIGHT.
 * - prepareAsync checks the source and reports onVideoSizeChanged and onPrepared; it never starts
 *   by itself. A missing source reports onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) instead: an
 *   empty path, a file, asset (file:///android_asset/...) or raw resource (android.resource://)
 *   that can't be opened, any other scheme, or an http(s) URL that can't be reached or answers 400
 *   or more (checked on a background thread).
 * - start plays: the position follows SystemClock.uptimeMillis() times the speed, and a message on
 *   the main looper reports onCompletion at the end, so Robolectric's clock drives playback. A
 *   start after completion plays again from 0.
 * - pause freezes the position; seekTo moves it and then reports onSeekComplete followed by
 *   onInfo(MEDIA_INFO_BUFFERING_END).
 * - stop, reset and release end playback (reset also drops the source and the speed).
 * Options, display, surface, audio stream and volume are accepted and ignored. Every callback
 * arrives on the main looper.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final long DURATION_MS = 60_000;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, END = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private int state = IDLE;
    /** Raised by reset and release, so results of an earlier prepare or seek are dropped. */
    private int generation;
    private String dataSource;
    private Context context;
    /** Position at startedAt (while playing) or the frozen position (otherwise). */
    private long position;
    private long startedAt;
    private float speed = 1f;

    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
    }

    /** Nothing native to load. */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Nothing is buffered, so this listener is never called. */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setDataSource(String path) {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource called in state " + state);
        }
        dataSource = path;
        state = INITIALIZED;
    }

    /** Assets and raw resources are opened through this context. */
    public void setDataSource(Context context, Uri uri) {
        this.context = context;
        setDataSource(uri.toString());
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED && state != ERROR) {
            throw new IllegalStateException("prepareAsync called in state " + state);
        }
        state = PREPARING;
        final int gen = generation;
        final String source = dataSource;
        if (source != null && (source.startsWith("http://") || source.startsWith("https://"))) {
            new Thread(() -> {
                boolean found = httpSourceExists(source);
                handler.post(() -> onOpened(gen, found));
            }, "IjkMediaPlayer-open").start();
        } else {
            boolean found = localSourceExists(source);
            handler.post(() -> onOpened(gen, found));
        }
    }

    private void onOpened(int gen, boolean found) {
        if (gen != generation || state != PREPARING) {
            return;
        }
        if (!found) {
            state = ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
            return;
        }
        state = PREPARED;
        position = 0;
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    private static boolean httpSourceExists(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            return connection.getResponseCode() < 400;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean localSourceExists(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        try {
            if (scheme == null || "file".equals(scheme)) {
                String path = scheme == null ? source : uri.getPath();
                if (path == null) {
                    return false;
                }
                if (path.startsWith("/android_asset/")) {
                    if (context == null) {
                        return false;
                    }
                    InputStream in = context.getAssets().open(path.substring("/android_asset/".length()));
                    in.close();
                    return true;
                }
                File file = new File(path);
                return file.isFile() && file.canRead();
            }
            if ("android.resource".equals(scheme) && context != null) {
                InputStream in = context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
                in.close();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void start() {
        if (state == COMPLETED) {
            position = 0;
        } else if (state != PREPARED && state != PAUSED) {
            return;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        if (state != STARTED) {
            return;
        }
        position = getCurrentPosition();
        state = PAUSED;
        handler.removeCallbacks(completion);
    }

    public void seekTo(long msec) {
        if (state < PREPARED || state > COMPLETED) {
            return;
        }
        position = Math.max(0, Math.min(DURATION_MS, msec));
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (state == COMPLETED) {
            state = PAUSED;
        }
        final int gen = generation;
        handler.post(() -> {
            if (gen != generation) {
                return;
            }
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
            }
        });
    }

    public void setSpeed(float speed) {
        if (state == STARTED) {
            position = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        if (state == STARTED) {
            scheduleCompletion();
        }
    }

    public void stop() {
        if (state < PREPARED || state > STOPPED) {
            return;
        }
        handler.removeCallbacks(completion);
        position = 0;
        state = STOPPED;
    }

    public void reset() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        dataSource = null;
        context = null;
        position = 0;
        speed = 1f;
    }

    public void release() {
        reset();
        state = END;
        onPreparedListener = null;
        onVideoSizeChangedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onSeekCompleteListener = null;
        onInfoListener = null;
    }

    /** Playing reads nothing from the network. */
    public long getTcpSpeed() {
        return 0;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public long getCurrentPosition() {
        switch (state) {
            case STARTED:
                long played = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
                return Math.min(DURATION_MS, position + played);
            case PREPARED:
            case PAUSED:
                return position;
            case COMPLETED:
                return DURATION_MS;
            default:
                return 0;
        }
    }

    public long getDuration() {
        return hasMedia() ? DURATION_MS : 0;
    }

    @Override
    public int getVideoWidth() {
        return hasMedia() ? VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return hasMedia() ? VIDEO_HEIGHT : 0;
    }

    private boolean hasMedia() {
        return state >= PREPARED && state <= STOPPED;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (speed > 0) {
            long left = DURATION_MS - position;
            handler.postDelayed(completion, (long) Math.ceil(left / speed));
        }
    }

    private void complete() {
        if (state != STARTED) {
            return;
        }
        position = DURATION_MS;
        state = COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }
}
