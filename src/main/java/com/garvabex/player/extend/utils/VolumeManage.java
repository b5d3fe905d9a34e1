/*
 * Controls the music stream volume in percentage steps. A 0–100 progress is mapped onto the
 * stream's volume index range and written through AudioManager, starting from the stream's current
 * volume. reset restores that starting volume. If no AudioManager is returned, updateVolume and
 * reset do nothing and the progress getters report 0.
 */
package com.garvabex.player.extend.utils;

import android.content.Context;
import android.media.AudioManager;

import java.util.Formatter;

public class VolumeManage {

    private AudioManager mAudioManager;

    private float maxVolume;
    private float defaultVolume;
    private float currentVolume;
    private float progress;

    public VolumeManage(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            defaultVolume = currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // For example, a current volume of 6 with a maximum of 15 gives a progress of 40.
            progress = (defaultVolume * 100) / maxVolume;
        }

    }

    /**
     * 根据 % 来调整声音
     */
    public void updateVolume(float value) {
        if (mAudioManager == null)
            return;
        progress += value;
        if (progress > 100f) {
            progress = 100f;
        } else if (progress < 0) {
            progress = 0;
        }
        currentVolume = (maxVolume * progress) / 100;
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        } else if (currentVolume < 0) {
            currentVolume = 0;
        }
        // The cast truncates, so progress 50 with a maximum of 15 gives 7.5 and sets index 7.
        // FLAG_PLAY_SOUND plays a feedback sound on each change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    public int getProgress() {
        return (int) progress;
    }

    public String getProgressText() {
        Formatter foo = new Formatter();
        foo.format("%.2f", progress);
        return foo.toString();
    }

    public void reset() {
        if (mAudioManager == null)
            return;
        progress = (defaultVolume * 100) / maxVolume;
        // Flag 0 restores the volume without the feedback sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) defaultVolume, 0);
    }

}
