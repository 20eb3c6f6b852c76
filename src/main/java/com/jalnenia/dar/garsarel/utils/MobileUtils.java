package com.jalnenia.dar.garsarel.utils;

import java.util.regex.Pattern;

public class MobileUtils {

    /**
     * Mainland China mobile numbers: 11 digits, a leading 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * "13812345678" passes; null, "", "12812345678", "1381234567" and "+8613812345678" fail.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
