// Stand-in for the Facebook SDK (sign-in and app events, not rebuilt here): sign-in always fails, events go nowhere.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
