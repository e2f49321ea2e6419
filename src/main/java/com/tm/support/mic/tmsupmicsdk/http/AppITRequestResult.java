package com.tm.support.mic.tmsupmicsdk.http;

import java.util.List;

/** The answer to a list request of AppOkHttpUtils, on the main thread: the items, or the failure (-1: no network), then completed. */
public interface AppITRequestResult<T> {
    void onCompleted();

    void onFailure(String msg, int errorCode, T newData);

    void onSuccessful(List<T> response);
}
