/*
 * Null-tolerant string checks: null and "" count as empty, and doEmpty maps null to "" while
 * returning other strings unchanged. A string of spaces is not empty.
 */
package com.jalnenia.dar.wwzar.project.library.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null 转为 ""
     */
    public static String doEmpty(String str) {
        return str == null ? "" : str;
    }
}
