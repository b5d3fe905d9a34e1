/*
 * Static helpers that map a recording name to PCM and WAV paths under the app's private files
 * directory, and turn the raw PCM file into a WAV by placing a 44-byte header before it.
 * AudioRecorder writes to getPcmFilePath while recording. On stop it calls createWavHeader, then
 * makePCMToWAV with the path from getWavFilePath. A successful conversion removes the PCM file, so
 * the WAV is the only copy left.
 */
package org.cocos2dx.lib.record;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RecordUtils {

    /**
     * Rejects any header that is not exactly 44 bytes, replaces an existing output file, writes
     * the header, then copies the input in 2048-byte chunks. Returns true only if every write and
     * the flush succeed; otherwise the failure is logged, false is returned and the PCM file stays
     * in place.
     */
    public static boolean makePCMToWAV(File inFilename, String outFilename, byte[] header) {
        if (header.length != 44) return false;
        File outFile = new File(outFilename);
        if (outFile.exists()) {
            outFile.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        byte[] data = new byte[2048];
        boolean saved = false;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            out.write(header, 0, header.length);
            in = new BufferedInputStream(new FileInputStream(inFilename));
            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
            out.flush();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {//注意关闭资源申请
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The source is deleted only after both streams are closed and the full copy has been
        // written.
        if (saved) {
            // 转换成功后删除原始 pcm 文件
            if (inFilename != null) {
                inFilename.delete();
            }
            return true;
        }
        return false;
    }

    /**
     * Appends .pcm unless already present and creates the audio/pcm folder under getFilesDir when
     * missing, so "record_a" becomes <filesDir>/audio/pcm/record_a.pcm.
     */
    public static String getPcmFilePath(Context context, String inFilename) {
        if (!inFilename.endsWith(".pcm")) inFilename += ".pcm";
        String outFilename = context.getFilesDir().getAbsolutePath() + "/audio/pcm/";
        File file = new File(outFilename);
        if (!file.exists()) file.mkdirs();
        outFilename += inFilename;
        return outFilename;

    }

    /**
     * Same scheme with .wav and the audio/wav folder, so one name yields matching PCM and WAV
     * paths.
     */
    public static String getWavFilePath(Context context, String inFilename) {
        if (!inFilename.endsWith(".wav")) inFilename += ".wav";
        String outFilename = context.getFilesDir().getAbsolutePath() + "/audio/wav/";
        File file = new File(outFilename);
        if (!file.exists()) file.mkdirs();
        outFilename += inFilename;
        return outFilename;

    }

    /**
     * 任何一种文件在头部添加相应的头文件才能够确定的表示这种文件的格式。
     * WAVE是RIFF文件结构，每一部分为一个chunk，其中有RIFF WAVE chunk，
     * FMT Chunk，Fact chunk，Data chunk,其中Fact chunk是可以选择的
     * <p>
     * 下面是一个典型的wav文件头：
     * RIFF (chunk descriptor)
     * File Size(8)  uint32      表示FileSize-8
     * Format uint32 ‘WAVE’
     * Format Chunk
     * Chunk ID    uint32     ‘fmt ‘
     * Chunk Size  uint32      16 for PCM. This is the size of the rest of the chunk.
     * AudioFormat uint16      PCM=1 Values Other than 1 indicate some form of compression.
     * NumChannels uint16      Mono=1, Stereo=2
     * SampleRate  uint32      8000, 44100…
     * ByteRate    uint32      == SampleRate * NumChannels * BitsPerSample/8
     * BlockAlign  uint16         ==NumChannels * BitsPerSample/8
     * BitsPerSample uint16      8 bits, 16 bits, etc …
     * Data chunk
     * Chunk Id    uint32      'data'
     * Chunk Size  uint32      Size of data section.
     * Data        uint*               The Sound data.
     */
    public static byte[] createWavHeader(final int len, final int frequency, final int channelNum, final int bitPerSample) {
        // len is the PCM data length in bytes; a new WavHeader builds a fresh array on each call.
        final WavHeader wavHeader = new WavHeader();
        return wavHeader.getHeader(len, frequency, channelNum, bitPerSample);
    }

}
