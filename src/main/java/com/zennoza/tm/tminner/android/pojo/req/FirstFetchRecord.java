package com.zennoza.tm.tminner.android.pojo.req;

/**
 * Whether this is the user's first sign-in on the device, and the time the first fetch of messages starts after.
 */
public class FirstFetchRecord {
    private boolean firstLogin;
    private long afterTimestamp;

    public FirstFetchRecord(boolean firstLogin, long afterTimestamp) {
        this.firstLogin = firstLogin;
        this.afterTimestamp = afterTimestamp;
    }

    public FirstFetchRecord() {
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public long getAfterTimestamp() {
        return afterTimestamp;
    }

    public void setAfterTimestamp(long afterTimestamp) {
        this.afterTimestamp = afterTimestamp;
    }
}
