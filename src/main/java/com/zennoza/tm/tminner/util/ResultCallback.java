/*
 * Callback that delivers a TokenInfoCallback through onResult.
 */
package com.zennoza.tm.tminner.util;

public interface ResultCallback {
    void onResult(TokenInfoCallback tokenInfo);
}
