package com.zennoza.tm.tminner.android.pojo.viewmodel.verification;

/**
 * The states of a message's file, stored as text in its file record.
 */
public enum FileDowmloadCode {
    NOT_DOWNLOAD(0),
    DOWNLOADING(1),
    DOWNLOADED(2),
    UPLOAD_SENDING(3),
    UPLOAD_PAUSE(4),
    SEND_COMPLETE(5),
    SEND_FAIL(6);

    private final int code;

    FileDowmloadCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
