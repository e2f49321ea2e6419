// Stand-in for the Facebook SDK (sign-in and app events, not rebuilt here): sign-in always fails, events go nowhere.
package com.facebook;

public class AccessToken {
    private AccessToken() {
    }

    /** No one is ever signed in. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public boolean isExpired() {
        return true;
    }
}
