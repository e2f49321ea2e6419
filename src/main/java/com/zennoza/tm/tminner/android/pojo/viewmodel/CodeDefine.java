package com.zennoza.tm.tminner.android.pojo.viewmodel;

/**
 * Result codes the SDK reports to its screens.
 */
public enum CodeDefine {
    UNKNOWN(-1),
    SUCCESS(0),
    LOGIN_ERROR_CODE_TIMEOUT(10001);

    private final int code;

    CodeDefine(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
