package cn.pelmelix.utils;

import org.apache.commons.lang.StringUtils;

/**
 * Null-safe checks of the chat's texts.
 */
public class StringChecks {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils.isNotEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static int countMatches(String s, String sub) {
        return StringUtils.countMatches(s, sub);
    }
}
