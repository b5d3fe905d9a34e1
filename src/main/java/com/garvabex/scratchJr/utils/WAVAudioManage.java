/*
 * Plays short prompt sounds from the cueAudio assets folder through one SoundPool, built on first
 * use and limited to a single stream. Enum types map to asset paths. Each path is loaded once and
 * its sound id cached, and later plays reuse that id. Starting a sound first stops the stream
 * started last. release frees the pool and the cache, and the next play builds them again.
 */
package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WAVAudioManage {
    private SoundPool soundPool;
    /**
     * Holds the stream id from the last SoundPool.play, or -1 before any play; stop ignores values
     * of zero or less.
     */
    private int lastVoiceId = -1;

    /**
     * Maps an asset path to its SoundPool sound id; an entry is added after each successful load
     * call and all are cleared by release.
     */
    private Map<String, Integer> map = new HashMap<>();

    private static volatile WAVAudioManage INSTANCE;

    public enum AUDIO_TYPE {
        NOT_UNLOCKED_COURSE, NOT_CORRECT_HOMEWORK, NOT_SUBMIT_HOMEWORK, NOT_DELETE_TEMPLATE, NOT_DELETE_CLASS_WORKS, NOT_UNLOCKED_EXPAND;
    }


    private WAVAudioManage() {
    }

    public static WAVAudioManage getInstance() {
        // Double-checked locking on the volatile field creates the instance once and skips the
        // lock after it exists.
        if (INSTANCE == null) {
            synchronized (WAVAudioManage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WAVAudioManage();
                }
            }
        }
        return INSTANCE;
    }

    //根据type获取音频文件路径
    public String getFileName(AUDIO_TYPE type) {
        String fileName = "";
        switch (type) {
            case NOT_UNLOCKED_COURSE:
                fileName = "not_unlocked_course.mp3";
                break;
            case NOT_CORRECT_HOMEWORK:
                fileName = "not_correct_homework.mp3";
                break;
            case NOT_SUBMIT_HOMEWORK:
                fileName = "not_submit_homework.mp3";
                break;
            case NOT_DELETE_TEMPLATE:
                fileName = "not_delete_template.mp3";
                break;
            case NOT_DELETE_CLASS_WORKS:
                fileName = "not_delete_class_works.mp3";
                break;
            case NOT_UNLOCKED_EXPAND:
                fileName = "not_unlocked_expand.mp3";
                break;
        }

        // Adds the asset folder in front, e.g. NOT_SUBMIT_HOMEWORK gives
        // "cueAudio/not_submit_homework.mp3".
        return TextUtils.isEmpty(fileName) ? null : ("cueAudio/" + fileName);
    }

    private void getSoundPool() {
        // The pool is built once and reused until release sets it back to null.
        if (soundPool != null) {
            return;
        }

        // API 21 and above use the builder with music-stream attributes; older versions use the
        // constructor that takes the stream type directly.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // 传入音频数量
            builder.setMaxStreams(1);
            // AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            // 设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            // 加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述音频流的常量
             * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void play(Context context, AUDIO_TYPE type) {
        String fileName = getFileName(type);
        play(context, fileName);
    }

    public void play(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        getSoundPool();

        // 获取Assets资源管理对象
        AssetManager assetManager = context.getAssets();
        // 通过AssetManager对象的openFd(String name)：获取指定音频文件的句柄
        try {
            int load = -1;
            // A cached id above zero plays at once. A sound not yet cached is loaded first and
            // plays only when its load completes.
            if (map.containsKey(fileName)) {
                Integer integer = map.get(fileName);
                load = integer == null ? load : integer;
            }
            if (load > 0) {
                play(load);
            } else {
                // SoundPool returns 0 when the load fails; then nothing is cached or played.
                load = soundPool.load(assetManager.openFd(fileName), 1);
                if (load == 0) {
                    return;
                }
                map.put(fileName, load);
                int finalLoad = load;
                // The pool keeps one listener, replaced on each new load. It plays whichever
                // sample finishes with status 0, which means the load succeeded.
                soundPool.setOnLoadCompleteListener((SoundPool soundPool, int sampleId, int status) -> {
                    if (status == 0) {
                        play(sampleId);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // The cache must be cleared because its sound ids belong to the pool being released and
        // mean nothing to the next one.
        map.clear();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    private void play(int load) {
        // Plays at full volume on both channels with priority 1, no loop and normal rate. The
        // returned stream id is kept so the next play can stop it.
        stop(lastVoiceId);
        /**
         * 第一个参数：int soundID:加载音频资源的id
         * 第二个参数：float leftVolume:左声道（范围 0.0-1.0）
         * 第三个参数：float rightVolume：右声道（范围 0.0-1.0）
         * 第四个参数：int priority：音频流的优先级，值越大，优先级高，影响当前播放音频
         * 第五个参数：int loop：音频重复播放次数，0为值播放一次，-1为无限循环，其他值为播放loop+1次
         * 第六个参数：float rate：播放速率（范围0.5--2.0），1为正常速率
         */
        lastVoiceId = soundPool.play(load, 1, 1, 1, 0, 1);
    }


    private void stop(int load) {
        if (load > 0) {
            /**
             * 第一个参数：int streamID:播放时返回的音频流streamID
             */
            soundPool.stop(load);
        }
    }


    private void unload(int load) {
        if (load > 0) {
            /**
             * 第一个参数：int soundID：加载时返回的音频soundID
             */
            soundPool.unload(load);
        }
    }
}
