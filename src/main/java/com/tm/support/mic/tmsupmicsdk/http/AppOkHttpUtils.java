package com.tm.support.mic.tmsupmicsdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.prirator.android.lib.capability.request.file.DownloadListener;
import com.tm.support.mic.tmsupmicsdk.utils.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * GET of a list that comes without a result code: the body is the JSON array of the items. Tagged with tag,
     * so OkHttpManager can cancel it by that tag.
     */
    public static <T> void requestAsyncGetEnqueueByTagWithNoCode(String url, String tag, final AppITRequestResult<T> result,
                                                                 final Class<T> itemClass, Param... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Param param : params) {
            builder.addQueryParameter(param.key, param.value == null ? "" : param.value);
        }
        Request request = new Request.Builder().url(builder.build()).tag(tag).get().build();
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    result.onFailure(e.getMessage(), -1, null);
                    result.onCompleted();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        main.post(() -> {
                            result.onFailure(response.message(), response.code(), null);
                            result.onCompleted();
                        });
                        return;
                    }
                    List<T> items = JSON.parseArray(body, itemClass);
                    main.post(() -> {
                        result.onSuccessful(items == null ? new ArrayList<>() : items);
                        result.onCompleted();
                    });
                } catch (IOException | RuntimeException e) {
                    main.post(() -> {
                        result.onFailure(e.getMessage(), response.code(), null);
                        result.onCompleted();
                    });
                }
            }
        });
    }

    /**
     * Downloads url (with the cookie) into the kind's file for fileId. The listener hears, on the main thread, the
     * progress, then onSuccess with the file or onFailure, then onCompleted.
     */
    public static void downloadFile(final FileProperty property, String tag, String url, final DownloadListener listener,
                                    final String fileId, String cookie) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).tag(tag).header("Cookie", cookie).get().build();
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    listener.onFailure(e.getMessage(), 0, null);
                    listener.onCompleted();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    main.post(() -> {
                        listener.onFailure(response.message(), response.code(), null);
                        listener.onCompleted();
                    });
                    return;
                }
                File file = property.target(fileId);
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        final long soFar = written;
                        main.post(() -> listener.onProgress(soFar, total, false));
                    }
                    main.post(() -> {
                        listener.onProgress(total, total, true);
                        listener.onSuccess(file);
                        listener.onCompleted();
                    });
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> {
                        listener.onFailure(e.getMessage(), response.code(), null);
                        listener.onCompleted();
                    });
                }
            }
        });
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
