/*
 * Builds storage paths for recordings and turns a raw PCM file into a WAV file. AudioRecorder
 * writes its PCM to getPcmFilePath. It then passes the header from createWavHeader and the
 * getWavFilePath target to makePCMToWAV, which writes the header, copies the PCM bytes after it
 * and deletes the PCM.
 */
package com.garvabex.scratchJr.record;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RecordUtils {

    public static boolean makePCMToWAV(File pcm, String outFilename, byte[] wavHeader) {
        // The header must be exactly 44 bytes, which is what WavHeader produces. Any other length
        // is rejected before any file is touched.
        if (wavHeader.length != 44) {
            return false;
        }
        File wavFile = new File(outFilename);
        // An existing WAV with the same name is deleted first, so the output contains only this
        // header and data.
        if (wavFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            wavFile.delete();
        }

        OutputStream out = null;
        InputStream in = null;
        try {
            byte data[] = new byte[2048];

            out = new BufferedOutputStream(new FileOutputStream(wavFile));
            out.write(wavHeader, 0, wavHeader.length);

            in = new BufferedInputStream(new FileInputStream(pcm));

            // The PCM is copied in 2048-byte chunks until read returns -1 at end of file.
            int length = in.read(data);
            while (length != -1) {
                out.write(data, 0, length);
                length = in.read(data);
            }

            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the method returns before the deletion below, so the PCM file is kept. It
            // is deleted only after a complete copy.
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if (pcm != null) {
            pcm.delete();
        }
        return true;
    }


    @NonNull
    public static String getPcmFilePath(@NonNull Context context, @NonNull String fileName) {
        // The suffix is added only when it is missing: "take1" becomes "take1.pcm", while
        // "take1.pcm" is left unchanged. The audio/pcm directory under the app's files dir is
        // created when it is first needed.
        if (!fileName.endsWith(".pcm")) {
            fileName = fileName + ".pcm";
        }
        String filePath = context.getFilesDir().getAbsolutePath() + "/audio/pcm/";
        File dir = new File(filePath);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return filePath + fileName;
    }

    @NonNull
    public static String getWavFilePath(@NonNull Context context, @NonNull String fileName) {
        // Uses the same rule as the PCM path but with the .wav suffix and the audio/wav directory,
        // so one base name maps to a matching pair of files.
        if (!fileName.endsWith(".wav")) {
            fileName = fileName + ".wav";
        }
        String filePath = context.getFilesDir().getAbsolutePath() + "/audio/wav/";
        File dir = new File(filePath);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return filePath + fileName;
    }

    /**
     * 创建wav文件头
     * @see #makePCMToWAV(File, String, byte[])
     * @param totalAudioLen        字节长度
     * @param longSampleRate       采样率
     * @param channels             声道
     * @param bitsPerSample        位深度
     */
    public static byte[] createWavHeader(int totalAudioLen, int longSampleRate, int channels, int bitsPerSample) {
        // The int length is widened to long for WavHeader. A fresh WavHeader is made per call,
        // since it holds no state.
        WavHeader wavHeader = new WavHeader();
        return wavHeader.getHeader(totalAudioLen, longSampleRate, channels, bitsPerSample);
    }
}
