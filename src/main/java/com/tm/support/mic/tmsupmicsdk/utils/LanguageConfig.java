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
    private String env;
    private int[] bottomMenuIds;
    private int[] messageTypes;

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public void setThemeColor(int themeColor) {
        this.statusBarColor = themeColor;
    }

    /** A light theme: dark status bar icons. */
    public void setThemeEnabled(boolean themeEnabled) {
        this.lightStatusBar = themeEnabled;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setBottomMenuIds(int[] bottomMenuIds) {
        this.bottomMenuIds = bottomMenuIds;
    }

    public void setMessageTypes(int[] messageTypes) {
        this.messageTypes = messageTypes;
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

    /** The user is a supplier (no user info: not). */
    public boolean isFirstFlagSet() {
        return userInfo != null && userInfo.isSupplier();
    }

    /** The user trades (sends orders). */
    public boolean isSecondFlagSet() {
        return userInfo != null && userInfo.isOpenTransaction();
    }

    /** The user's is the company's primary account. */
    public boolean isThirdFlagSet() {
        return userInfo != null && userInfo.isPrimaryAccount();
    }

    /** The user's level (0 without user info). */
    public int getRoleType() {
        return userInfo == null ? 0 : userInfo.getSelfUserLevel();
    }

    /** The user's current domain user id ("" without user info). */
    public String getUserKey() {
        return userInfo == null || userInfo.getSelfCurrentDomainUserId() == null ? "" : userInfo.getSelfCurrentDomainUserId();
    }
}
