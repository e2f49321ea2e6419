package com.tm.support.mic.tmsupmicsdk.view.chatView;

/** What the input panel does while its text is translated: the loading mark, the wait tip, the send, the re-layout. */
public abstract class ChatTranslationCallback {
    protected abstract void requestLayout();

    protected abstract void showWaitTransTip();

    protected abstract void onSendMessage(String msg);

    protected abstract void setTranslateLoading(boolean loading);
}
