/*
 * Hashes text as UTF-8 with MD5 and returns the 16-byte digest as 32 lowercase hex characters;
 * null input or a failure gives "".
 */
package com.garvabex.data_track.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Base64Coder {

    /**
     * 字符串的 MD5 摘要，32 位小写十六进制
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x pads to two digits and formats a negative byte as its unsigned value, so -1
                // gives "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
