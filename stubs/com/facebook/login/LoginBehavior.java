// Stand-in for the Facebook SDK (sign-in and app events, not rebuilt here): sign-in always fails, events go nowhere.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_ONLY
}
