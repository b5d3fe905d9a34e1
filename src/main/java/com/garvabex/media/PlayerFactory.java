/*
 * Pools idle players for reuse through one process-wide instance. getPlayer hands out a queued
 * player or builds a new IJK one, and releasePlayer resets a player and puts it back in the queue.
 * A main-thread handler then frees queued players one at a time after a delay. Handing out a
 * queued player cancels that countdown.
 */
package com.garvabex.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvabex.media.player.BasePlayer;
import com.garvabex.media.player.ijk.IJKMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 功能描述： 播放器复用，空闲的播放器会被延时释放
 */
public class PlayerFactory {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built factory to
     * other threads.
     */
    private static volatile PlayerFactory factory;
    private final Queue<BasePlayer> mPlayers;
    private MyHandle autoRecycle;


    private PlayerFactory() {
        mPlayers = new LinkedBlockingQueue<>();
        autoRecycle = new MyHandle(mPlayers);

    }

    public static PlayerFactory getInstance() {
        if (factory == null) {
            synchronized (PlayerFactory.class) {
                if (factory == null) {
                    factory = new PlayerFactory();
                }
            }
        }
        return factory;
    }


    /**
     * A reused player is reset before it is returned, and any pending drain is cancelled. The
     * drain only restarts on the next releasePlayer, so other queued players stay alive until
     * then.
     */
    public BasePlayer getPlayer(Context context) {
        BasePlayer player = mPlayers.poll();
        if (player == null) {
            player = new IJKMediaPlayer(context);
        } else {
            autoRecycle.pauseRelease();
            player.reset();

        }

        return player;
    }

    public void releasePlayer(BasePlayer player) {
        if (player == null) {
            return;
        }

        // If reset throws, offer is never reached, so the player is not queued and the error is
        // only printed.
        try {
            player.reset();
            mPlayers.offer(player);
            autoRecycle.startRelease();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    static class MyHandle extends Handler {
        private final int WHAT = 111;
        private WeakReference<Queue<BasePlayer>> weakReference;
        /**
         * False after pauseRelease, so release returns early until startRelease sets it again.
         */
        private boolean canRelease;

        public MyHandle(Queue<BasePlayer> queue) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(queue);
            canRelease = true;
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                release();
            }
        }

        private void pauseRelease() {
            canRelease = false;
            removeMessages(WHAT);
        }

        private void startRelease() {
            canRelease = true;
            removeMessages(WHAT);
            sendEmptyMessageDelayed(WHAT, 10000L);
        }

        /**
         * Frees one player per message and then reschedules. With three queued, the first run
         * leaves two, so the next run comes in 10 s. That run leaves one, so the next waits 60 s.
         * Freeing the last player also schedules 60 s, and that message finds the queue empty and
         * stops.
         */
        private void release() {
            if (!canRelease) {
                return;
            }
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            Queue<BasePlayer> queue = weakReference.get();
            if (queue == null || queue.isEmpty()) {
                return;
            }
            BasePlayer basePlayer = queue.poll();
            if (basePlayer != null) {
                basePlayer.release();
            }

            if (queue.size() > 1) {
                sendEmptyMessageDelayed(WHAT, 10 * 1000);

            } else {
                sendEmptyMessageDelayed(WHAT, 60 * 1000);

            }
        }

    }


}
