package com.tm.support.mic.tmsupmicsdk.utils;

/** The chat's own settings: the app's name, its language config and whether and how chats are assigned. */
public class SdkConfig {
    private String appName;
    private LanguageConfig languageConfig;
    private boolean assignEnabled;
    private int assignType;
    private boolean assignStopped;
    private int[] removeBottomMenu;
    private boolean supSwitchOn;
    private int lockCode;
    private boolean assignLocked;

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

    /** The chat's language: its language config's locale, the default locale while none is set. */
    public java.util.Locale getLanguage() {
        return languageConfig == null ? java.util.Locale.getDefault() : languageConfig.getLocale();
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

    /** The user's member level name, as the app's user config gives it; null before one is set. */
    public String getLevelName() {
        return languageConfig == null || languageConfig.getUserInfo() == null ? null : languageConfig.getUserInfo().getLevelName();
    }

    /** The bottom-menu entries the chat leaves out when the chat's own start names none. */
    public int[] getRemoveBottomMenu() {
        return removeBottomMenu;
    }

    public boolean isSupSwitchOn() {
        return supSwitchOn;
    }

    /** 2: a supplier's chats are locked to assignment. */
    public int getLockCode() {
        return lockCode;
    }

    public boolean isAssignLocked() {
        return assignLocked;
    }

    public boolean isAssignStopped() {
        return assignStopped;
    }

    public void setAssignStopped(boolean assignStopped) {
        this.assignStopped = assignStopped;
    }
}
