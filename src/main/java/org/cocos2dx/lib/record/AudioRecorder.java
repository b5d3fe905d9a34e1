/*
 * Captures microphone audio to a raw PCM file on a background thread and, when stopped, wraps that
 * file into a WAV file. startRecord gets a working AudioRecord from findAudioRecord. That method
 * stores the chosen sample rate, channel layout, encoding and buffer size in fields. startRecord
 * then starts writeDataTOFile, which loops reading and writing while isRecording is true.
 * stopRecord clears that flag, stops and releases the recorder, and calls save, which reads the
 * same fields to build the WAV header through RecordUtils. Errors reach the listener on the main
 * thread, while recorded chunks reach it on the recording thread. stopRecord waits for the writer
 * thread to end before it stops the recorder, so the last chunk is in the file it saves.
 */
package org.cocos2dx.lib.record;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class AudioRecorder {
    public static final String TAG = "AudioRecorder";
    private static final int AUDIO_SAMPLE_RATE = 22050;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Source passed to every AudioRecord built in findAudioRecord.
     */
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    private AudioRecord audioRecord;
    /**
     * Shared between the caller's thread and the writer thread: the writer loop runs only while
     * this is true, and stopRecord or sendError clears it to end the loop.
     */
    private volatile boolean isRecording;
    private AudioRecordListener listener;
    private Context context;
    /**
     * Set together with channelConfig and audioFormat when findAudioRecord finds a working setup;
     * save maps them to the header's sample rate, channel count (1 or 2) and bit depth (16 or 8).
     */
    private int sampleRateInHz;
    private int channelConfig;
    private int audioFormat;
    private String fileName;
    /**
     * Peak level in the range 0 to 1 with decay, updated per chunk by calculateVolume and reset to
     * 0 by stopRecord.
     */
    private double currVolume;//当前音量
    /**
     * Minimum buffer size reported for the chosen setup; the writer allocates one buffer of this
     * size and asks for that many bytes on each read.
     */
    private int bufferSizeInBytes = 0;
    /**
     * Codes passed as the type argument of AudioRecordListener.error.
     */
    final int ERROR_MIC = -1;
    final int ERROR_BUFFER_SIZE = -2;
    final int ERROR_UNINITIALIZED = -3;
    final int ERROR_RECORD = -4;
    final int ERROR_FILE = -5;
    private Handler handler;
    private Thread writer;

    /**
     * recordOfByte is called on the recording thread with the reused read buffer and the count
     * returned by AudioRecord.read; error is posted to the main thread.
     */
    public interface AudioRecordListener {
        void success(String path);

        void error(int type, String msg);

        void recordOfByte(byte[] data, int end);
    }

    /**
     * Keeps the application context, and binds the handler to the main looper so error callbacks
     * run there whichever thread triggers them.
     */
    public AudioRecorder(Context context, AudioRecordListener listener) {
        Objects.requireNonNull(context, "context is null");
        this.context = context.getApplicationContext();
        handler = new Handler(context.getMainLooper());

        this.listener = listener;
        this.isRecording = false;
    }

    /**
     * Any previous recorder is released before a new one is searched for; if none initializes,
     * ERROR_BUFFER_SIZE is reported and no thread starts. An empty name becomes a timestamped one,
     * and both the PCM and WAV paths derive from it. The writer thread starts only when no loop is
     * marked as running.
     */
    public void startRecord(String fileName) {
        checkMic();
        if (isRecording) {
            Log.e(TAG, "正在录音,请勿重复调用");
            return;
        }
//        分配内存空间
        releaseRecord();
        audioRecord = findAudioRecord();
        if (audioRecord == null) {
            sendError(ERROR_BUFFER_SIZE, "录音初始化失败");
            return;
        }
//        开始录音
        if (TextUtils.isEmpty(fileName)) {
            fileName = "record_" + new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss").format(new Date());
        }
        this.fileName = fileName;
        // Reading happens off the calling thread; isRecording is set before it starts, so a
        // stopRecord that comes first ends its loop at once.
        isRecording = true;
        writer = new Thread(this::writeDataTOFile);
        writer.start();
    }

    /**
     * Returns the WAV path, or null when no name was set, the PCM file is missing or conversion
     * fails.
     */
    public String stopRecord() {
        isRecording = false;
        currVolume = 0;
        // The writer finishes its last chunk and closes the PCM file before the recorder goes.
        if (writer != null) {
            try {
                writer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            writer = null;
        }
        if (audioRecord != null) {
            Log.i(TAG, "停止录音");
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
        }
        releaseRecord();
        // The header is built from fields set by findAudioRecord, not from the recorder, so
        // releasing first does not affect save.
        return save();
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            Log.i(TAG, "释放录音资源");
            // release is called only on an initialized instance; the reference is dropped either
            // way.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
            audioRecord = null;
        }
    }

    private String save() {
        if (TextUtils.isEmpty(fileName)) return null;
        File fileInput = new File(RecordUtils.getPcmFilePath(context, fileName));
        String wavFilePath = RecordUtils.getWavFilePath(context, fileName);
        if (!fileInput.exists()) return null;
        // Sizes come from the PCM file length: one second at 44100 Hz, mono, 16-bit is 88200
        // bytes, giving a data size of 88200 and a RIFF size of 88236.
        boolean b = RecordUtils.makePCMToWAV(fileInput, wavFilePath, RecordUtils.createWavHeader((int) fileInput.length(), sampleRateInHz, channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2, audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8));
        if (b) {
            Log.i(TAG, "保存成功");
            return wavFilePath;
        }
        return null;
    }

    /**
     * 检查设备是否有麦克风
     */
    private boolean checkMic() {
        if (context == null) return false;
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }


    /**
     * 初始化录音实例
     */
    public AudioRecord findAudioRecord() {
        int[] mSampleRates = new int[]{44100, AUDIO_SAMPLE_RATE, 16000, 11025, 8000};
        int[] mChannelConfigs = new int[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
        int[] mAudioFormats = new int[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
        for (int mSampleRate : mSampleRates) {
            for (int mAudioFormat : mAudioFormats) {
                for (int mChannelConfig : mChannelConfigs) {
                    try {
                        int mBufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
                        if (mBufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE || AudioRecord.ERROR == mBufferSizeInBytes) {
                            continue;
                        }
                        AudioRecord mAudioRecord = new AudioRecord(AUDIO_INPUT, mSampleRate, mChannelConfig, mAudioFormat, mBufferSizeInBytes);
                        if (mAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                            // The fields change only on success, so a null return leaves earlier
                            // values in place.
                            sampleRateInHz = mSampleRate;
                            channelConfig = mChannelConfig;
                            audioFormat = mAudioFormat;
                            bufferSizeInBytes = mBufferSizeInBytes;
                            Log.i(TAG, "sampleRateInHz:" + sampleRateInHz + "\nchannelConfig:" + mChannelConfig + "\naudioFormat:" + mAudioFormat + "\nbufferSizeInBytes:" + bufferSizeInBytes + "\n");
                            return mAudioRecord;
                        } else {
                            mAudioRecord.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs on the thread started by startRecord, which marks recording as active: it starts capture,
     * and streams each chunk to the PCM file, the volume meter and the listener until the flag is
     * cleared or the recorder leaves the recording state.
     */
    private void writeDataTOFile() {
        Log.i(TAG, "开始录音");
        audioRecord.startRecording();
        FileOutputStream os = null;
        try {
            byte[] audioData = new byte[bufferSizeInBytes];
            //录音输出文件
            File file = new File(RecordUtils.getPcmFilePath(context, fileName));
            // An existing file of the same name is removed so each take starts from an empty file.
            if (file.exists()) file.delete();
            os = new FileOutputStream(file);
            int readsize;
            while (isRecording && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                Log.i(TAG, "正在录制中");
                // The whole buffer is scanned for volume; only the bytes read are written.
                readsize = audioRecord.read(audioData, 0, bufferSizeInBytes);
                calculateVolume(audioData);
                os.write(audioData, 0, Math.max(readsize, 0));
                if (listener != null) {
                    listener.recordOfByte(audioData, readsize);
                }
            }
            os.flush();
            Log.i(TAG, "录制完成");
        } catch (Exception e) {
            e.printStackTrace();
            sendError(ERROR_RECORD, "录制失败,请稍后重试");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public double getVolume() {
        return currVolume;
    }

    /**
     * Reads the buffer as little-endian 16-bit samples, two bytes at a time, and keeps the largest
     * magnitude. Bytes 00 80 give n = 32768, which folds to 32767, so v is about 1.0; bytes FF FF
     * give 65535, which folds to 0.
     */
    public void calculateVolume(byte[] buffer) {
        double max = 0;
        for (int i = 0; i < buffer.length; i += 2) {
            int n = (buffer[i] & 0xff) + ((buffer[i + 1] & 0xff) << 8);
            if (n >= 32768) n = 65535 - n;
            max = Math.max(max, Math.abs(n));
        }
        double v = max / 1.0 / 0x7fff;
        // The level falls by at most 15% per chunk: with a previous level of 0.5 and a chunk peak
        // of 0.2, the result is max(0.2, 0.425) = 0.425.
        currVolume = Math.max(v, currVolume * 0.85);
    }

    /**
     * Clears isRecording so a running writer loop stops, then posts the callback to the main
     * looper. The listener is read when the post runs, so a setListener call in between changes
     * who receives it.
     */
    private void sendError(int type, String msg) {
        isRecording = false;
        handler.post(() -> {
            if (listener != null) {
                listener.error(type, msg);
            }
        });
    }

    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }
}
