package com.tm.support.mic.tmsupmicsdk.utils;

import android.graphics.Color;

import com.tm.support.mic.tmsupmicsdk.bean.chat.BaseUserInfo;

import java.util.Locale;

/** How the app wants the chat screens to look and speak: the status bar, the locale, and who the user is. */
public class LanguageConfig {

    private int statusBarColor = Color.WHITE;
    private boolean lightStatusBar = true;
    private Locale locale = Locale.getDefault();
    private BaseUserInfo userInfo;

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    public BaseUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(BaseUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
