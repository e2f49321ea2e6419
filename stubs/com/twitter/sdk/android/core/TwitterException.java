// Stand-in for the Twitter sign-in kit (a sign-in service, not rebuilt here): sign-in always fails.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
