package com.garvabex.utils.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /** a mainland mobile number: 11 digits starting with 1 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private RegexUtils() {
    }

    public static boolean isPhoneNum(String input) {
        return input != null && PHONE.matcher(input).matches();
    }

    /**
     * @return whether regex occurs anywhere in input
     */
    public static boolean isMatch(String regex, String input) {
        return input != null && Pattern.compile(regex).matcher(input).find();
    }
}
