package cn.pelmelix.http;

import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.http.message.BasicNameValuePair;

/**
 * The chat's HTTP calls, form-encoded. With the system property app.server set, each call goes to
 * http://app.server:8810 with its path and query, and the host it was meant for in X-Original-Host.
 */
public class HttpUtils {

    static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        String server = System.getProperty("app.server");
        Request request = chain.request();
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme("http").host(server).port(8810).build();
        return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build());
    }).build();

    /** A POST of the parameters (none when null). */
    public static void request(String url, List<BasicNameValuePair> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (BasicNameValuePair param : params) {
                form.add(param.getName(), param.getValue() == null ? "" : param.getValue());
            }
        }
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }

    public static void post(String url, Map<String, String> data, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }
}
