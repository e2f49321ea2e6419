package com.zennoza.tm.tminner.android.pojo.sdkenum;

/**
 * The last thing an account stored on this device did: signed in, or out.
 */
public enum AccountLastAction {
    ACTION_IN(0L),
    ACTION_OUT(1L);

    private final long value;

    AccountLastAction(long value) {
        this.value = value;
    }

    public long value() {
        return value;
    }
}
