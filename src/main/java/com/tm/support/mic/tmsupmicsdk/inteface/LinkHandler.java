package com.tm.support.mic.tmsupmicsdk.inteface;

import android.content.Context;

import java.util.Map;

/** What the app does with a link tapped in a chat screen (AppConfigManager hands it on). */
public interface LinkHandler {

    void openUrl(String urlLink);

    void openChatPage(Context context, Map<String, String> paramsMap);

    /** A URL tapped in a message's text: opened like any other link. */
    default void handleLink(String url) {
        openUrl(url);
    }
}
