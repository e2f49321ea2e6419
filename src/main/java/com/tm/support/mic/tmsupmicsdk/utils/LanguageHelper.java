package com.tm.support.mic.tmsupmicsdk.utils;

/** The server language code of a language config. */
public class LanguageHelper {

    public static String getCode(LanguageConfig config) {
        return config == null ? "" : LanguageCodeUtils.getApiLanguageCode(config.getLocale());
    }
}
