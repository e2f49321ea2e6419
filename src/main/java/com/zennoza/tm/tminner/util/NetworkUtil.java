package com.zennoza.tm.tminner.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennoza.tm.tminner.android.pojo.message.VideoExtend;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import greendao.gen.Conversation;
import greendao.gen.GroupMessageDB;
import greendao.gen.LastPersonMessage;
import greendao.gen.PersonMessage;

import java.util.Locale;

import mapper.GroupMapper;

/**
 * The device's network as the SDK sees it, and the records a stored message updates: its conversation and its
 * chat's last message.
 */
public final class NetworkUtil {
    private static volatile boolean connected = true;

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Reads the network state again before a login. */
    public static void refreshNetworkState() {
        connected = isNetworkConnected(MTSDKCore.getDefault().getAppContext());
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Files are downloaded without asking only on Wi-Fi. */
    public static boolean canAutoDownload(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The head's platform code of an OS: 1 Android, 2 iOS, 3 PC, -1 unknown. */
    public static int getPlatformType(String osType) {
        switch (osType.toLowerCase(Locale.ROOT)) {
            case "android":
                return 1;
            case "ios":
                return 2;
            case "pc":
                return 3;
            default:
                return -1;
        }
    }

    public static VideoExtend getFileType(String path) {
        return VideoExtend.ofPath(path);
    }

    /** The conversation record of a person message: its chat, last text and time. */
    public static Conversation toPersonRecord(PersonMessage message) {
        Conversation conversation = new Conversation();
        conversation.setUserId(message.getUserId());
        conversation.setRecentId(message.getFriendUid());
        conversation.setRecentContactType(0);
        conversation.setConversationMessage(message.getMsg());
        conversation.setTimestamp(message.getTimestamp());
        return conversation;
    }

    public static Conversation toGroupRecord(GroupMessageDB message) {
        Conversation conversation = new Conversation();
        conversation.setUserId(message.getUserId());
        conversation.setRecentId(message.getGroupId());
        conversation.setRecentContactType(1);
        conversation.setConversationName(message.getGroupName());
        conversation.setConversationMessage(message.getMsg());
        conversation.setTimestamp(message.getTimestamp());
        return conversation;
    }

    public static LastPersonMessage toLastPersonMessage(PersonMessage message) {
        return GroupMapper.toLastMessage(message);
    }

    /** The server's parameter check: a parameter is there and says something. */
    public static boolean checkParam(Object param) {
        return param != null && !String.valueOf(param).isEmpty();
    }
}
