package com.zennoza.tm.tminner;

import com.zennoza.tm.tminner.android.pojo.sdkInterface.GroupSysNoticeParser;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.util.ResultCallback;

import java.util.Locale;

/**
 * Options the app starts the IM SDK with: which features are on, how packet bodies go on the wire, the language,
 * who is told of the SDK's lists, and who hands it a login token when it reconnects.
 */
public class SdkConfig {
    /** Asked for a token whenever the SDK has to sign in again with one (set as the login handler). */
    public static ResultCallback tokenProvider;
    /** Told when the SDK has to reconnect (the same handler). */
    public static ResultCallback reconnectListener;

    public boolean scheduleEnabled = true;
    public boolean groupEnabled = true;
    public boolean officialAccountEnabled = true;
    public boolean deviceEnabled = true;
    public boolean rtcEnabled = true;
    /** Conversations, contacts and messages are kept in the local database. */
    public boolean localData = true;
    public boolean supportOffline = true;
    public boolean fetchOfficialLastChatTime = false;
    public boolean messageSyncEnabled = true;
    public boolean isInternal = false;
    /** Sent bodies go uncompressed. */
    public boolean rawBody = true;
    /** Received bodies come uncompressed. */
    public boolean plainBody = true;
    /** Files of person chats are listed in the personal file records. */
    public boolean recordPersonalFiles = true;

    private boolean enableLog;
    private boolean encryptEnabled;
    private boolean enableCompression;
    private boolean reconnectEnabled = true;
    private boolean enableTrace;
    private Locale locale = Locale.getDefault();
    private IMidBizNotice midBizNotice;
    private GroupSysNoticeParser groupSysNoticeParser;

    public static SdkConfig create() {
        return new SdkConfig();
    }

    public boolean getEnableLog() {
        return enableLog;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean getEncryptEnabled() {
        return encryptEnabled;
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }

    public boolean getEnableCompression() {
        return enableCompression;
    }

    /** Compression on deflates packet bodies both ways (BodyCodec). */
    public void setEnableCompression(boolean enableCompression) {
        this.enableCompression = enableCompression;
        this.rawBody = !enableCompression;
        this.plainBody = !enableCompression;
    }

    public boolean getReconnectEnabled() {
        return reconnectEnabled;
    }

    public void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
    }

    public boolean getEnableTrace() {
        return enableTrace;
    }

    public void setEnableTrace(boolean enableTrace) {
        this.enableTrace = enableTrace;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public ResultCallback getLoginHandler() {
        return tokenProvider;
    }

    public void setLoginHandler(ResultCallback loginHandler) {
        tokenProvider = loginHandler;
        reconnectListener = loginHandler;
    }

    public IMidBizNotice getMidBizNotice() {
        return midBizNotice;
    }

    /** The app's transform layer, told of the SDK's full lists. */
    public void setTransformConfig(IMidBizNotice transformConfig) {
        this.midBizNotice = transformConfig;
    }

    public GroupSysNoticeParser getGroupSysNoticeParser() {
        return groupSysNoticeParser;
    }

    public void setGroupSysNoticeParser(GroupSysNoticeParser groupSysNoticeParser) {
        this.groupSysNoticeParser = groupSysNoticeParser;
    }
}
