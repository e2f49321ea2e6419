package com.tm.support.mic.tmsupmicsdk.bean;

/** A language the chat translates into: the name it is listed under and its code ("en"). */
public class LanguageType {
    private final String languageName;
    private final String languageCode;

    public LanguageType(String languageName, String languageCode) {
        this.languageName = languageName;
        this.languageCode = languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
