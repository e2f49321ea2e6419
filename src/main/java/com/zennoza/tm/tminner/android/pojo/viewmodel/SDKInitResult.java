package com.zennoza.tm.tminner.android.pojo.viewmodel;

/**
 * Whether the SDK's service came up (bound) or went away.
 */
public class SDKInitResult {
    private boolean success;

    public SDKInitResult(boolean success) {
        this.success = success;
    }

    public SDKInitResult() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
