package com.tm.support.mic.tmsupmicsdk.utils;

import android.graphics.Color;

/** How the app wants the chat screens to look and speak: here, the status bar's colour and whether it is light. */
public class LanguageConfig {

    private int statusBarColor = Color.WHITE;
    private boolean lightStatusBar = true;

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }
}
