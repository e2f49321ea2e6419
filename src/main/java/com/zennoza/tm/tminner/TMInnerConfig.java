package com.zennoza.tm.tminner;

/**
 * Language set-up of the SDK: messages carry the sender's language when the SDK runs in more than one.
 */
public final class TMInnerConfig {
    private TMInnerConfig() {
    }

    public static boolean isMultiLanguage() {
        return AppConfig.useSdkLanguage();
    }
}
