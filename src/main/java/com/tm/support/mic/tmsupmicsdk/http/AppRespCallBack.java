package com.tm.support.mic.tmsupmicsdk.http;

import okhttp3.Response;

/** The answer to an AppOkHttpUtils request: the response as it came, or a failure to get one. */
public interface AppRespCallBack {
    void onRespFail();

    void onRespSuccess(Response response);
}
