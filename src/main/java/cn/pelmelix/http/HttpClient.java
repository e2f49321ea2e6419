package cn.pelmelix.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form POST whose JSON answer says whether it succeeded ("success"); the callback runs on the
 * main thread.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static class HttpParam {
        final String name;
        final String value;

        public HttpParam(String name, String value) {
            this.name = name;
            this.value = value == null ? "" : value;
        }
    }

    public interface HttpCallback {
        void onHttpError(int statusCode);

        void onFailure(Request request, IOException exception);

        void onError(int errorCode, String message);

        void onSuccessful(String strJson);
    }

    public void request(String url, final HttpCallback callback, HttpParam... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (HttpParam param : params) {
            form.add(param.name, param.value);
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        HttpUtils.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                main.post(() -> {
                    if (code < 200 || code >= 300) {
                        callback.onHttpError(code);
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(body);
                        if (json.optBoolean("success", false)) {
                            callback.onSuccessful(body);
                        } else {
                            callback.onError(json.optInt("code", -1), json.optString("message"));
                        }
                    } catch (org.json.JSONException e) {
                        callback.onError(-1, body);
                    }
                });
            }
        });
    }
}
