package com.tm.support.mic.tmsupmicsdk.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Right-to-left layout of the chat screens, by the language the app set (LanguageConfig), else the device's. */
public final class LayoutDirectionHelper {
    private LayoutDirectionHelper() {
    }

    public static boolean isRtl() {
        LanguageConfig config = AppConfigManager.getInstance().getLanguageConfig();
        Locale locale = config != null ? config.getLocale() : Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Flips the view (an arrow) horizontally. */
    public static void mirror(View view) {
        view.setScaleX(-1f);
    }
}
