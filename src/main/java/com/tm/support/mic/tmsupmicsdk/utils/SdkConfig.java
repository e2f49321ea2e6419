package com.tm.support.mic.tmsupmicsdk.utils;

/** The chat's own settings: the app's name, its language config and whether and how chats are assigned. */
public class SdkConfig {
    private String appName;
    private LanguageConfig languageConfig;
    private boolean assignEnabled;
    private int assignType;
    private boolean assignStopped;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public LanguageConfig getLanguageConfig() {
        return languageConfig;
    }

    public void setLanguageConfig(LanguageConfig languageConfig) {
        this.languageConfig = languageConfig;
    }

    public boolean isAssignEnabled() {
        return assignEnabled;
    }

    public void setAssignEnabled(boolean assignEnabled) {
        this.assignEnabled = assignEnabled;
    }

    public int getAssignType() {
        return assignType;
    }

    public void setAssignType(int assignType) {
        this.assignType = assignType;
    }

    public boolean isAssignStopped() {
        return assignStopped;
    }

    public void setAssignStopped(boolean assignStopped) {
        this.assignStopped = assignStopped;
    }
}
