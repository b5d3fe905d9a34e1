/*
 * Static string helpers: a blank check, a digit-only check, conversion of an int into numeral text
 * from two lookup tables, a test for a JSON object, and hex MD5 digests. They hold no state and do
 * not call one another.
 */
package org.cocos2dx.javascript.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String utils
 *
 */

public class StrUtil {

    /**
     * check whether string is null || "" || "   "
     */
    public static boolean isEmpty(String str) {
        // trim() drops every leading and trailing char up to the space, so tabs and newlines also
        // count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * judge whether the string is number
     */
    public static Boolean isNumber(String s) {
        // Needs at least one ASCII digit and nothing else, so "", "-1" and "1.5" give false; a
        // null s throws NullPointerException.
        Boolean isNumeric= s.matches("^[0-9]+$");
        return isNumeric;
    }

    /**
     * cast the integer into Chinese
     *
     */
    public static String int2chineseNum(int value) {
        String[] num = {"\u96f6", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d"};
        String[] unit = {"", "\u5341", "\u767e", "\u5343", "\u4e07", "\u5341", "\u767e", "\u5343", "\u4ebf", "\u5341", "\u767e", "\u5343"};
        StringBuilder sb = new StringBuilder();
        int flag = 0;
        int a = 10;
        // Widening to long before abs keeps Integer.MIN_VALUE positive, which an int abs would
        // leave negative.
        long rest = Math.abs((long) value);
        if (rest == 0) {
            return num[0];
        }
        // Takes decimal digits from the lowest up and prepends each digit's numeral plus the unit
        // for its position (flag). unit has 12 entries, more than the 10 digits an int can have.
        while (rest > 0) {
            int k = (int) (rest % a);
            sb.insert(0, num[k] + unit[flag]);
            flag++;
            rest = rest / a;
            a = 10;
        }
        String result = sb.toString()
                 .replaceAll("\u96f6[\u5343\u767e\u5341]", "\u96f6")
                .replaceAll("\u96f6+\u4e07", "\u4e07")
                .replaceAll("\u96f6+\u4ebf", "\u4ebf")
                .replaceAll("\u4ebf\u4e07", "\u4ebf\u96f6")
                .replaceAll("\u96f6+", "\u96f6")
                .replaceAll("\u96f6$", "");
        // Only the magnitude was converted, so a negative value gets a one-character prefix; 0 has
        // already returned as num[0] with no prefix.
        return value < 0 ? "\u8d1f" + result : result;
    }

    /**
     * check whether the string is a json object
     * */
    public static boolean validateJson(String jsonStr) {
        // Returns true only when the text parses to a JSON object; arrays, primitives and any
        // parse failure all give false.
        JsonParser parser = new JsonParser();
        JsonElement jsonElement;
        try {
            jsonElement = parser.parse(jsonStr);
        } catch (Exception e) {
            return false;
        }
        if (jsonElement == null) {
            return false;
        }
        if (!jsonElement.isJsonObject()) {
            return false;
        }
        return true;
    }

    /**
     * string MD5
     */
    public static String strToMD5(final String password) {
        // Null or empty input gives an empty string, and so does a missing MD5 provider, since md5
        // stays empty after the exception is caught.
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        String md5 = "";
        // string - byte
        byte[] plainText = password.getBytes();
        // The bytes come from the platform default charset, so non-ASCII input hashes the same
        // only where that charset is the same.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // byte - byte
            byte[] digest = md.digest(plainText);
            StringBuilder hexString = new StringBuilder();
            // byte hex string
            for (byte b : digest) {
                // 0xFF & b maps the signed byte to 0..255, so -1 becomes "ff"; a value such as 10
                // gives "a" and is padded to "0a", so every digest is 32 hex characters.
                String s = Integer.toHexString(0xFF & b);

                if (s.length() == 1) {
                    s = "0" + s;
                }

                hexString.append(s);
            }
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
