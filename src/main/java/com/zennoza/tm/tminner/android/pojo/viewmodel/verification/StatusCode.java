package com.zennoza.tm.tminner.android.pojo.viewmodel.verification;

/**
 * Answers to a friend request.
 */
public enum StatusCode {
    AGREE_OR_REFUSE(0),
    AGREE(1),
    REFUSE(2);

    private final int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
