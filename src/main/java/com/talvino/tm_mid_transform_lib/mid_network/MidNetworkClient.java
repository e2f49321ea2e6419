/*
 * Gives access to the app-wide OkHttp client and request manager, both held by singleton
 * providers. It also sends a fire-and-forget GET that reports a user's IP to the configured
 * server.
 */
package com.talvino.tm_mid_transform_lib.mid_network;

import com.zennoza.tm.tminner.AppConfig;
import com.prirator.android.lib.capability.request.HttpClientProvider;
import com.prirator.android.lib.capability.request.http.HttpRequestManager;

import com.prirator.frame.common.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MidNetworkClient {
    private static final String TAG = MidNetworkClient.class.getSimpleName();
    private static Logger logger = new Logger(TAG);

    /**
     * Returns the provider's shared client instead of building a new one, so connection pools and
     * settings stay common.
     */
    public OkHttpClient getClient() {
        return HttpClientProvider.getInstance().getOkHttpClient();
    }

    public void cancelAll() {
        HttpRequestManager.getInstance().cancelAll();
    }

    /**
     * 上报ip
     */
    public static void reportIp(String userId) {


        // The user id is appended as given. For example, "42" produces the server URL followed by
        // "/tm/login/updateIP.json?domain=talvino&userId=42".
        String requestUrl = AppConfig.getServerUrl() + "/tm/login/updateIP.json?domain=talvino&userId=" + userId;
        Request.Builder requestBuilder = new Request.Builder()
                .url(requestUrl);
        Request request = requestBuilder.build();
        // enqueue runs the call asynchronously, so reportIp returns at once and gives the caller
        // no result.
        HttpClientProvider.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is never checked, so this line is logged for any HTTP response,
                // including error statuses.
                logger.info("ip上报完成");
                // OkHttp requires the response to be closed so its connection is released back to
                // the pool.
                response.close();
            }
        });
    }
}
