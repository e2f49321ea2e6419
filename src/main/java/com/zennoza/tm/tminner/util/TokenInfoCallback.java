package com.zennoza.tm.tminner.util;

/**
 * Takes the login token the app fetched for the SDK ("" when it could not get one).
 */
public interface TokenInfoCallback {
    void getTokenInfo(String token);
}
