/*
 * Records microphone audio as raw PCM on a background thread and converts it to a WAV file when
 * recording stops. startRecord checks for a microphone, releases any earlier AudioRecord and
 * probes for a working format with findAudioRecord. It then fixes the base file name and starts
 * writeDataTOFile, which streams buffers to a .pcm file and to the listener while isRecording
 * holds. stopRecord clears that flag, stops and releases the record, and calls save, which wraps
 * the PCM in a WAV header built from the chosen format. Errors reach the listener on the main
 * thread through the handler.
 */
package com.garvabex.scratchJr.record;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * 音频录制工具类
 */
public class AudioRecorder {
    public static final String TAG = "AudioRecorder";

    private static final int AUDIO_SAMPLE_RATE = 22050;
    //缓冲区字节大小
    private int bufferSizeInBytes = 0;
    //录音对象
    private AudioRecord audioRecord;
    //录音状态
    private volatile boolean isRecording;
    private Thread recordThread;
    private Context context;
    private String fileName;
    private AudioRecordListener listener;
    /**
     * sampleRateInHz, channelConfig, audioFormat and bufferSizeInBytes are filled by
     * findAudioRecord with the first combination that initialises. writeDataTOFile sizes its read
     * buffer from them, and save reads them back to describe the PCM in the WAV header. They stay
     * 0 until a record has been found.
     */
    private int sampleRateInHz;
    private int channelConfig;
    private int audioFormat;
    private Handler handler;

    /**
     * These codes are passed to AudioRecordListener.error through sendError: ERROR_MIC when the
     * device reports no microphone, ERROR_BUFFER_SIZE when no format combination initialises, and
     * ERROR_RECORD when the capture loop throws.
     */
    final int ERROR_MIC = -1;
    final int ERROR_BUFFER_SIZE = -2;
    final int ERROR_UNINITIALIZED = -3;
    final int ERROR_RECORD = -4;
    final int ERROR_FILE = -5;

    /**
     * 录音相关配置
     */
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC; //语音源-麦克风
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT; //录音文件保存的格式
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO; //录音通道设置

    public AudioRecorder(@NonNull Context context, AudioRecordListener listener) {
        Objects.requireNonNull(context, "context is null");
        // Only the application context is kept, so the recorder holds no Activity. The handler is
        // bound to the main looper, so error callbacks always run on the main thread even when
        // raised from the recording thread.
        this.context = context.getApplicationContext();
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
        this.isRecording = false;
    }

    /**
     * 启动录音
     */
    public void startRecord(String fileName) {
        if (!checkMic()) {
            sendError(ERROR_MIC, "未检测到麦克风设备");
            return;
        }
        if (isRecording) {
            Log.e(TAG, "正在录音,请勿重复调用");
            return;
        }
        // Any earlier record is released before a new one is probed, so two AudioRecord instances
        // are not held on the microphone at once.
        releaseRecord();
        audioRecord = findAudioRecord();
        if (audioRecord == null) {
            sendError(ERROR_BUFFER_SIZE, "录音初始化失败");
            return;
        }
        // With an empty name, the base name is built from the current time in the
        // yyyy_MM_dd_HH:mm:ss pattern. The same base name is used for the .pcm written by
        // writeDataTOFile and the .wav produced by save.
        if (TextUtils.isEmpty(fileName)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss");
            this.fileName = "record_" + format.format(new Date());
        } else {
            this.fileName = fileName;
        }
        //AudioRecord中的read()方法是阻塞式的,在新线程中录制
        isRecording = true;
        recordThread = new Thread(this::writeDataTOFile);
        recordThread.start();
    }

    /**
     * 停止录音
     *
     * @return 录音文件路径(绝对路径)
     */
    public String stopRecord() {
        // Clearing the flag first makes the capture loop exit at its next check. stop() is called
        // only while the record is actually recording.
        isRecording = false;
        if (audioRecord != null) {
            Log.i(TAG, "停止录音");
            //仅在录音状态下执行stop()
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
        }
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        releaseRecord();
        // Returns the absolute WAV path, or null when no PCM file exists or the conversion fails.
        return save();
    }

    /**
     * 释放录音资源
     */
    private void releaseRecord() {
        if (audioRecord != null) {
            Log.i(TAG, "释放录音资源");
            // release() is called only on an initialised record, but the reference is nulled in
            // every case so later calls see no record.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
            audioRecord = null;
        }
    }


    /**
     * 保存pcm到wav,并删除pcm
     *
     * @return 文件路径
     */
    private String save() {
        String pcmFilePath = RecordUtils.getPcmFilePath(context, fileName);
        String wavFilePath = RecordUtils.getWavFilePath(context, fileName);

        File pcmFile = new File(pcmFilePath);
        if (!pcmFile.exists()) {
            return null;
        }
        //创建wav文件头
        byte[] header = RecordUtils.createWavHeader((int) pcmFile.length(),
                sampleRateInHz, channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2, audioFormat != AudioFormat.ENCODING_PCM_16BIT ? 8 : 16);

        boolean saveResult = RecordUtils.makePCMToWAV(pcmFile, wavFilePath, header);
        if (saveResult) {
            Log.i(TAG, "保存成功");
            return wavFilePath;
        } else {
            return null;
        }
    }

    private boolean checkMic() {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public AudioRecord findAudioRecord() {
        //依次尝试的采样率
        int[] mSampleRates = new int[] {44100, 22050, 16000, 11025, 8000};
        int[] mChannels = new int[] {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO };
        int[] mAudioFormat = new int[] {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT };
        for (int mSampleRate : mSampleRates) {
            for (int aMAudioFormat : mAudioFormat) {
                for (int mChannel : mChannels) {
                    try {
                        int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, aMAudioFormat);
                        // getMinBufferSize returns an error code for a combination the device does
                        // not support, so that combination is skipped without constructing a
                        // record.
                        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE || AudioRecord.ERROR == minBufferSize) {
                            continue;
                        }
                        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, mChannel, aMAudioFormat, minBufferSize);

                        // A record that was constructed but failed to initialise is released at
                        // once, and the next combination is tried.
                        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                            recorder.release();
                        } else {
                            sampleRateInHz = mSampleRate;
                            channelConfig = mChannel;
                            audioFormat = aMAudioFormat;
                            bufferSizeInBytes = minBufferSize;
                            Log.i(TAG, "sampleRateInHz:" + sampleRateInHz +
                                    "\nchannelConfig:" + mChannel +
                                    "\naudioFormat:" + aMAudioFormat +
                                    "\nbufferSizeInBytes:" + bufferSizeInBytes +
                                    "\n");
                            return recorder;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }


    private void writeDataTOFile() {
        // Runs on the thread started by startRecord, which sets the flag beforehand, so the loop
        // keeps running until stopRecord or sendError clears it.
        Log.i(TAG, "开始录音");
        //开始录音
        audioRecord.startRecording();
        FileOutputStream fos = null;
        try {
            byte[] audiodata = new byte[bufferSizeInBytes];
            File file = new File(RecordUtils.getPcmFilePath(context, fileName));
            // Any earlier PCM under this base name is removed, so the file holds only this
            // session's audio.
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            fos = new FileOutputStream(file);
            int readsize;
            //判断录音状态，只要当前是录音状态，就一直录制
            while (isRecording && (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
                Log.i(TAG, "正在录制中");
                //读取捕获的音频数据到缓冲区
                //参数2，写入数据的缓冲区起始偏移量
                readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);
                //将数据存储到file中
                if (readsize > 0) {
                    fos.write(audiodata, 0, readsize);
                }
                if (listener!=null) {
                    listener.recordOfByte(audiodata, readsize);
                }
            }
            fos.flush();
            Log.i(TAG, "录制完成");
        } catch (Exception e) {
            e.printStackTrace();
            // sendError also clears isRecording and delivers the code to the listener on the main
            // thread.
            sendError(ERROR_RECORD, "录制失败,请稍后重试");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 出现异常,停止录制
     */
    private void sendError(int code, String desc) {
        // Clearing the flag here also ends a running capture loop at its next check.
        isRecording = false;
        handler.post(() -> {
            if(listener!=null) {
                listener.error(code, desc);
            }
        });
    }


    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    /**
     * recordOfByte is called on the recording thread with the shared buffer and the count from
     * read. error is called on the main thread.
     */
    public interface AudioRecordListener {
        void recordOfByte(byte[] data, int length);

        void error(int code, String desc);

        void success(String filePath);
    }
}
