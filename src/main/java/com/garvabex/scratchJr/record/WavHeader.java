/*
 * Builds the 44-byte header for uncompressed PCM WAV data. It is a RIFF chunk tagged WAVE that
 * holds a 16-byte fmt sub-chunk followed by the data sub-chunk header. Every multi-byte field is
 * stored little-endian, lowest byte first.
 */
package com.garvabex.scratchJr.record;

public class WavHeader {

    public byte[] getHeader(long audioLen,
            int sampleRate,
            int channels,
            int bitPerSample) {

        byte[] header = new byte[44];

        // The RIFF size counts everything after its own first 8 bytes: the 36 remaining header
        // bytes plus the audio. For example, 1000 bytes of audio gives 1036 = 0x40C, stored as
        // 0x0C, 0x04, 0, 0.
        long totalDataLen = audioLen + 36;
        // Bytes per second. For example, 16-bit mono at 22050 Hz gives 16 / 8 * 22050 * 1 = 44100.
        int byteRate = bitPerSample / 8 * sampleRate * channels;

        header[0] = 'R'; // RIFF chunk id
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff); // chunk size
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W'; // WAVE id
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // sub chunk type id
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // sub header  chunk size
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // Format tag 1 marks plain linear PCM with no compression.
        header[20] = 1; // audio format
        header[21] = 0;
        header[22] = (byte)channels; // number of channels
        header[23] = 0;
        header[24] = (byte) (sampleRate & 0xff); // sample rate
        header[25] = (byte) ((sampleRate >> 8) & 0xff);
        header[26] = (byte) ((sampleRate >> 16) & 0xff);
        header[27] = (byte) ((sampleRate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff);        // byte rate
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Bytes per sample frame across all channels. For example, 16-bit stereo gives 16 * 2 / 8
        // = 4.
        header[32] = (byte) (bitPerSample * channels / 8);  // block align
        header[33] = 0;
        header[34] = (byte) bitPerSample;    // bits per sample
        header[35] = 0;
        header[36] = 'd'; // sub header chunk id
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data size is the raw audio length alone. Only its low 32 bits are written.
        header[40] = (byte)(audioLen & 0xff);  // audio data len
        header[41] = (byte)((audioLen >> 8) & 0xff);
        header[42] = (byte)((audioLen >> 16) & 0xff);
        header[43] = (byte)((audioLen >> 24) & 0xff);
        return header;
    }

}
