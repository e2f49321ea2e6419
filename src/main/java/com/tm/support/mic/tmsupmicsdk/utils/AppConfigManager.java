package com.tm.support.mic.tmsupmicsdk.utils;

/** What the app hands the chat screens; without a language config they keep their own look. */
public class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private LanguageConfig languageConfig;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public LanguageConfig getLanguageConfig() {
        return languageConfig;
    }

    public void setLanguageConfig(LanguageConfig languageConfig) {
        this.languageConfig = languageConfig;
    }
}
