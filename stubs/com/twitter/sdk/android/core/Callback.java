// Stand-in for the Twitter sign-in kit (a sign-in service, not rebuilt here): sign-in always fails.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
