/*
 * Formats a millisecond time as mm:ss, or hh:mm:ss when it is at least one hour, padding each
 * field to two digits.
 */
package com.garvabex.player.extend.utils;

public class TimeFormater {


    public static String formatMs(long time) {

        // Milliseconds below a whole second are dropped.
        int totalSeconds = (int) (time / 1000);
        int second = totalSeconds % 60;
        int minute = (totalSeconds / 60) % 60;
        int hour = totalSeconds / 3600;

        StringBuilder result = new StringBuilder("");

        // Hours are left out when zero, and values above 9 print unpadded. For example, 3725000 ms
        // gives "01:02:05" and 65000 ms gives "01:05".
        if (hour > 9) {
            result.append(hour);
            result.append(":");
        } else if (hour > 0) {
            result.append("0");
            result.append(hour);
            result.append(":");
        }

        if (minute > 9) {
            result.append(minute);
            result.append(":");
        } else if (minute > 0) {
            result.append("0");
            result.append(minute);
            result.append(":");
        } else {
            result.append("00");
            result.append(":");
        }

        if (second > 9) {
            result.append(second);
        } else if (second > 0) {
            result.append("0");
            result.append(second);
        } else {
            result.append("00");
        }
        return result.toString();
    }
}
