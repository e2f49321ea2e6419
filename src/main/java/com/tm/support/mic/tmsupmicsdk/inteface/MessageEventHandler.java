package com.tm.support.mic.tmsupmicsdk.inteface;

import android.app.Activity;

import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;

/** What the host app does with a chat event (an error code to show, a kick-out) on the screen the user is on. */
public interface MessageEventHandler {
    void onMessageEvent(Activity activity, TMessageEvent event);
}
