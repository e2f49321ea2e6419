package com.tm.support.mic.tmsupmicsdk.utils;

import java.util.Locale;

/** The language codes the chat's servers take: ISO 639 codes, with Java's old ones (in, iw, ji) in their current form. */
public class LanguageCodeUtils {

    public static String toLanguageCode(String language) {
        return language == null || language.isEmpty() ? "" : new Locale(language).toLanguageTag();
    }

    public static String getApiLanguageCode(Locale locale) {
        return locale == null ? "" : toLanguageCode(locale.getLanguage());
    }
}
