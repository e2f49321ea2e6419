// Stand-in for the Twitter sign-in kit (a sign-in service, not rebuilt here): sign-in always fails.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
