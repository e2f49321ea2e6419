package com.tm.support.mic.tmsupmicsdk.inteface;

import android.view.View;

import java.util.List;

/**
 * What the chat's input panel asks of its screen: sends (text, translation, voice, inquiry), the
 * pickers it opens, the panel's state. The entries a screen has no use for do nothing.
 */
public interface ChatStatusListener {

    void sendTextMessages(List<String> shardMessages, String originMsg);

    void sendTranslatedText(String text, String srcLang, String distLang);

    void sendAudioRecord(long duration, String path);

    void sendInquiry(View view);

    void openImagePicker();

    void openMediaPicker();

    void openFileChooser();

    void openOrderSelector();

    void onExtractionRequested();

    void onOperationPanelToggle(boolean isOpen);

    void onMessagesChanged();

    void onPopupDismiss();

    void smoothToBottom();

    default void sendTyping() {
    }

    default void setInputMode(boolean isInput) {
    }

    default void sendProduct() {
    }

    default void openTransfer() {
    }

    default void openCreateOrder() {
    }
}
