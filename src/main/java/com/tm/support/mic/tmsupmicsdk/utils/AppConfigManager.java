package com.tm.support.mic.tmsupmicsdk.utils;

import com.tm.support.mic.tmsupmicsdk.bean.chat.BaseUserInfo;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.LinkHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.RtcNotifyCallback;

import order.CardRenderer;

/** What the app hands the chat screens: its language config, the chat settings, the call notice callback, its cards, the link handler. */
public class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private LanguageConfig languageConfig;
    private boolean tcpEnabled;
    private final SdkConfig sdkConfig = new SdkConfig();
    private RtcNotifyCallback rtcNotifyCallback;
    private MessageEventHandler messageEventHandler;
    private AutoReplyTracker autoReplyTracker;
    private CardRenderer cardRenderer;
    private LinkHandler linkHandler;
    private AccessPageListener accessPageListener;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public LanguageConfig getLanguageConfig() {
        return languageConfig;
    }

    public void setLanguageConfig(LanguageConfig languageConfig) {
        this.languageConfig = languageConfig;
        sdkConfig.setLanguageConfig(languageConfig);
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /** The signed-in user as the language config gives it; null before the app set one. */
    public BaseUserInfo getUserConfig() {
        return languageConfig == null ? null : languageConfig.getUserInfo();
    }

    public RtcNotifyCallback getRtcNotifyCallback() {
        return rtcNotifyCallback;
    }

    public void setRtcNotifyCallback(RtcNotifyCallback rtcNotifyCallback) {
        this.rtcNotifyCallback = rtcNotifyCallback;
    }

    public void setTcpEnabled(boolean tcpEnabled) {
        this.tcpEnabled = tcpEnabled;
    }

    public AutoReplyTracker getAutoReplyTracker() {
        return autoReplyTracker;
    }

    public void setAutoReplyTracker(AutoReplyTracker autoReplyTracker) {
        this.autoReplyTracker = autoReplyTracker;
    }

    public MessageEventHandler getMessageEventHandler() {
        return messageEventHandler;
    }

    public void setMessageEventHandler(MessageEventHandler messageEventHandler) {
        this.messageEventHandler = messageEventHandler;
    }

    public CardRenderer getCardRenderer() {
        return cardRenderer;
    }

    public void setCardRenderer(CardRenderer cardRenderer) {
        this.cardRenderer = cardRenderer;
    }

    /** What opens the links tapped in the chat screens; null until the app sets one. */
    public LinkHandler getLinkHandler() {
        return linkHandler;
    }

    public void setLinkHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    /** What the app adds to the chat screen (its ChatCustomView); null until the app sets one. */
    public AccessPageListener getAccessPageListener() {
        return accessPageListener;
    }

    public void setAccessPageListener(AccessPageListener accessPageListener) {
        this.accessPageListener = accessPageListener;
    }
}
