package com.tm.support.mic.tmsupmicsdk.event;

/** A view the chat screen hands to whoever shows it, under a code (12: the call-guide dialog's view). */
public class ChatUiEvent {
    private final int code;
    private final Object data;

    public ChatUiEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
