package com.tm.support.mic.tmsupmicsdk.inteface;

import android.content.Context;
import android.view.View;

import java.util.Map;

/** What the chat screens report of the user's clicks; the app that hosts them sets it on AppConfigManager. */
public interface AutoReplyTracker {

    /** A click with its event id and, for some, what was clicked (type code, id or text). */
    void onTMClickEvent(String eventId, String... params);

    void onUnloginClick();

    void onChatClick(String chatId);

    void trackClick(String pageName, Context context, View view, Map<String, String> params);

    /** A click of the given type on a screen outside the TM channel. */
    void trackClick(String type);

    void trackAccept();

    void trackBack();

    void trackPageShow();

    /** A screen of the chat was shown (its event id). */
    void onTMActivityEvent(String eventId);

    /** What the chat screen reports where the click tracking above is off. */
    void onAlbumClick();

    void onMediaPickerClick();

    void onMediaPreviewClick();

    void onResendClick();

    void onFriendInfoOpen();

    void onChatClose(String chatId);

    void onChatResume();

    void onTextMessageSend();

    void onTranslatedTextSend();

    void onSendProduct(String productData);

    /** The chat settings screen: back, search the records, the mute and blacklist switches, delete, shown. */
    void onBackClick();

    void onSearchChatRecordClick();

    void onMsgNotifyChanged(boolean blocked);

    void onBlacklistChanged(boolean inBlacklist);

    void onDeleteFriendClick(String friendUserId);

    void onSettingPageResume();

    /** The conversation search screen: the words typed, a result opened, cancel, clear, the box tapped, shown. */
    void onSearchTextChanged(String keyword);

    void onResultClick(String chatId);

    void onCancelClick();

    void onClearClick(String keyword);

    void onSearchInputClick();

    void onPageResume();

    /** The conversation list: its service entry and its search box tapped. */
    void onServiceEntryClick();

    void onSearchClick();

    void trackExposure(Context context, Map<String, String> params);

    void bindViewTrack(String pageName, Object page, View view, Map<String, String> params);
}
