package com.prirator.android.lib.capability.request;

import com.prirator.frame.httpclient.HttpClientConfigHelper;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client shared by the IM screens' requests and downloads, built by the app's own client set-up
 * (HttpClientConfigHelper), made on first use and dropped by release().
 */
public class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();
    private OkHttpClient client;

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new HttpClientConfigHelper.ClientFactory().createOkHttpClient();
        }
        return client;
    }

    public OkHttpClient getClient() {
        return getOkHttpClient();
    }

    /** Cancels the calls in flight and drops the client; the next request makes a new one. */
    public synchronized void release() {
        if (client != null) {
            client.dispatcher().cancelAll();
            client = null;
        }
    }
}
