package com.prirator.tm.util;

/**
 * Text from the service: null becomes "".
 */
public class TextUtil {

    public static String format(String text) {
        return text == null ? "" : text;
    }
}
