package com.prirator.android.lib.capability.request.http;

import com.prirator.android.lib.capability.request.HttpClientProvider;

/**
 * The requests made on the shared client of HttpClientProvider.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    /** Cancels every queued and running call of the shared client. */
    public void cancelAll() {
        HttpClientProvider.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }
}
