package com.tm.support.mic.tmsupmicsdk.utils;

import com.prirator.frame.httpclient.SslHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import httpconfig.HttpConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

/**
 * @Description Okhttp管理器
 */
@NBSInstrumented
public class OkHttpManager {

    private volatile static OkHttpManager instance;
    /**
     * Connect, write and read timeouts are each 10 seconds.
     */
    private final int connectTimeoutSec = 10;
    private final int writeTimeoutSec = 10;
    private final int readTimeoutSec = 10;
    private HashMap<String, Set<String>> requestTags = new HashMap<>();
    private OkHttpClient client;

    public OkHttpManager() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(connectTimeoutSec, TimeUnit.SECONDS);
        b.writeTimeout(writeTimeoutSec, TimeUnit.SECONDS);
        b.readTimeout(readTimeoutSec, TimeUnit.SECONDS);

        // The custom SSL factory and hostname verifier are installed only in net capture mode. The
        // factory is set only when it could be created.
        if (HttpConstants.INSTANCE.isNetCaptureMode()) {
            SSLSocketFactory sslSocketFactory = SslHelper.createSslSocketFactory();
            if (sslSocketFactory != null) {
                b.sslSocketFactory(sslSocketFactory, SslHelper.createTrustManager());
            }

            b.hostnameVerifier(SslHelper.getHostnameVerifier());
        }

        // -Dapp.server=HOST sends every request to http://HOST:8810, path and query kept, the host meant in X-Original-Host.
        b.addInterceptor(chain -> {
            okhttp3.Request request = chain.request();
            String server = System.getProperty("app.server");
            if (server == null || server.isEmpty()) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().header("X-Original-Host", request.url().host())
                    .url(request.url().newBuilder().scheme("http").host(server).port(8810).build()).build());
        });
        client = NBSOkHttp3Instrumentation.builderInit(b);
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }

        return instance;
    }

    /**
     * Groups sub-tags under a main tag. Duplicate sub-tags collapse because the group is a set.
     */
    public void addRequestTag(String mainTag, String tag) {
        Set<String> tagArr;
        if (requestTags.containsKey(mainTag)) {
            tagArr = requestTags.get(mainTag);
            tagArr.add(tag);
        } else {
            tagArr = new HashSet<>();
            tagArr.add(tag);
            requestTags.put(mainTag, tagArr);
        }
    }

    /**
     * 根据tag取消请求
     */
    public void cancelByTag(String tag) {
        try {
            // Every sub-tag triggers cancelCalls, which ignores its tag, so any registered main
            // tag cancels all calls on the client. The group is removed afterwards.
            if (requestTags.containsKey(tag)) {
                for (String t : requestTags.get(tag)) {
                    cancelCalls(t);
                }

                requestTags.remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消所有请求
     */
    public void cancelCalls(String tag) {
        try {
            // Cancels every queued and running call on this client. The tag argument is not used.
            client.dispatcher().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Only clears the singleton reference. Holders of the old instance keep its client, and
        // the next getInstance builds a new client with empty tags.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 获取OkHttp的client实例
     *
     * @return Client
     */
    public OkHttpClient getClient() {
        return client;
    }

    public HashMap<String, Set<String>> getRequestTags() {
        return requestTags;
    }
}
