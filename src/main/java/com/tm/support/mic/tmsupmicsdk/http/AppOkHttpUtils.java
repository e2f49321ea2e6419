package com.tm.support.mic.tmsupmicsdk.http;

import com.tm.support.mic.tmsupmicsdk.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET and form POST on the chat's OkHttp client; each call is tagged with its url, so
 * OkHttpManager can cancel it by that tag.
 */
public class AppOkHttpUtils {

    public static void requestAsyncGetByTag(String url, AppRespCallBack callBack, Param... params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onRespFail();
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Param param : params) {
            builder.addQueryParameter(param.key, param.value == null ? "" : param.value);
        }
        enqueue(new Request.Builder().url(builder.build()).tag(url).get().build(), callBack);
    }

    public static void requestAsyncPostByTag(String url, AppRespCallBack callBack, Param... params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Param param : params) {
            body.add(param.key, param.value == null ? "" : param.value);
        }
        enqueue(new Request.Builder().url(url).tag(url).post(body.build()).build(), callBack);
    }

    private static void enqueue(Request request, final AppRespCallBack callBack) {
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onRespFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                callBack.onRespSuccess(response);
            }
        });
    }
}
