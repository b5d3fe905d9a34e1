/*
 * Builds the 44-byte WAV header for uncompressed PCM: RIFF and WAVE tags, a 16-byte fmt chunk,
 * then the data tag and length, with every multi-byte number stored little-endian. Only totalLen
 * depends on the recording itself; everything else follows from the format values.
 */
package org.cocos2dx.lib.record;

public class WavHeader {
    public byte[] getHeader(long totalLen, int sampleRate, int channels, int bitPerSample) {
        // The RIFF size excludes its own 8-byte tag and size field: 44 + totalLen − 8 = totalLen +
        // 36.
        long totalDataLen = totalLen + 36;
        // For example, 22050 Hz mono 16-bit gives 22050 × 1 × 2 = 44100 bytes per second.
        long byteRate = sampleRate * channels * (bitPerSample / 8);

        byte[] header = new byte[44];
        // RIFF chunked
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
//              The size of this file in bytes (8 + the size of the remaining data)
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        // WAVE chunked
        header[8] = 'W';//WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // FMT chunked
        header[12] = 'f';// 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
//per = 16;Size of 'fmt ' chunk.
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
//        typePer = 1  表示 PCM 编码
        header[20] = 1;
        header[21] = 0;
//        通道数
        header[22] = (byte) channels;
        header[23] = 0;
//      采样率
        header[24] = (byte) (sampleRate & 0xff);
        header[25] = (byte) ((sampleRate >> 8) & 0xff);
        header[26] = (byte) ((sampleRate >> 16) & 0xff);
        header[27] = (byte) ((sampleRate >> 24) & 0xff);
//      每秒传输数据率
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
//       块对齐：每个采样帧的字节数
        header[32] = (byte) ((channels * bitPerSample) / 8);
        header[33] = 0;
//       每个采样的 bit 数
        header[34] = (byte) bitPerSample;
        header[35] = 0;
        // DATA chunked
        header[36] = 'd';// data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk size is the raw PCM length alone, without the header.
        header[40] = (byte) (totalLen & 0xff);
        header[41] = (byte) ((totalLen >> 8) & 0xff);
        header[42] = (byte) ((totalLen >> 16) & 0xff);
        header[43] = (byte) ((totalLen >> 24) & 0xff);
        return header;

    }

}
