package com.tm.support.mic.tmsupmicsdk.utils;

/** The translation target for a device language: the language's own code where the translator has it, else English. */
public class LanguageCodeMapper {

    public static String toTargetLanguage(String languageCode) {
        return LanguageUtils.getLanguageCodes().contains(languageCode) ? languageCode : "en";
    }
}
