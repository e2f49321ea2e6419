package com.prirator.library_rtc.call.utils;

import java.util.Locale;

/**
 * The language the call screens show, when the app sets one apart from the system's.
 */
public class RtcConfigManager {

    private static final RtcConfigManager INSTANCE = new RtcConfigManager();

    private Locale locale;

    public static RtcConfigManager getRtcConfigManager() {
        return INSTANCE;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
