package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;

import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.LinkHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.RtcNotifyCallback;

import java.util.Locale;

import order.CardRenderer;

/**
 * How the app hands its parts to the chat screens: each setter stores the part in AppConfigManager, where the
 * screens look it up.
 */
public final class SupportSdkUtils {
    private SupportSdkUtils() {
    }

    public static void setMsgCardDelegate(CardRenderer renderer) {
        AppConfigManager.getInstance().setCardRenderer(renderer);
    }

    public static void setMsgCardDelegate2(AccessPageListener listener) {
        AppConfigManager.getInstance().setAccessPageListener(listener);
    }

    public static void setConfigDelegate(LinkHandler handler) {
        AppConfigManager.getInstance().setLinkHandler(handler);
    }

    public static void setRtcRoomWaitingListener(RtcNotifyCallback callback) {
        AppConfigManager.getInstance().setRtcNotifyCallback(callback);
    }

    public static void setChatHostDelegate(MessageEventHandler handler) {
        AppConfigManager.getInstance().setMessageEventHandler(handler);
    }

    public static void setConfig(LanguageConfig config) {
        AppConfigManager.getInstance().setLanguageConfig(config);
    }

    /** The chat screens follow the app's language. */
    public static void setLanguage(Context context, Locale locale) {
        LanguageConfig config = AppConfigManager.getInstance().getLanguageConfig();
        if (config != null) {
            config.setLocale(locale);
        }
    }
}
