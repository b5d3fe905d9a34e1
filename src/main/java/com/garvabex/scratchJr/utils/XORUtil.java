/*
 * Encodes a string by XORing its UTF-8 bytes with a repeating key and writing each result as two
 * lowercase hex digits.
 */
package com.garvabex.scratchJr.utils;

import java.nio.charset.StandardCharsets;

/**
 * 手机号、密码上传前的异或变换，结果以十六进制串发送；服务端还原手机号，密码按原样作为键使用
 */
public class XORUtil {

    private static final byte[] KEY = "scratchJr".getBytes(StandardCharsets.UTF_8);

    public static String getXorBilateral(String value) {
        // A null input gives null back rather than an encoded string.
        if (value == null) {
            return null;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The key repeats by index modulo its length, so byte 9 reuses key byte 0; & 0xff
            // keeps a negative byte from printing as eight hex digits. Output is twice the UTF-8
            // byte count, e.g. "中" is 3 bytes and yields 6 characters.
            builder.append(String.format("%02x", (bytes[i] ^ KEY[i % KEY.length]) & 0xff));
        }
        return builder.toString();
    }
}
