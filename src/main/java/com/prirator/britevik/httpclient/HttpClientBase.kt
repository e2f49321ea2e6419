/*
 * Builds and caches Retrofit clients for subclasses and hands calls to HttpCalls in the style that
 * matches the callback. Only a client built with the default timeout is cached, and a capture-mode
 * listener registered in init clears that cache so the next createClient rebuilds it through
 * HttpManager.getClientBuilder with the current certificate setting. Host-specific and download
 * clients get a new ClientFactory on every call. The reified get helpers call create on the chosen
 * Retrofit for the service interface type.
 */
package com.prirator.britevik.httpclient

import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.frame.httpclient.HttpClientConfigHelper
import com.prirator.frame.httpclient.download.ProgressInterceptor
import com.prirator.britevik.httpclient.callback.ApiCallback
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import config.AppConfig
import executor.ExecutorType
import httpconfig.HttpConstants
import retrofit2.Call
import retrofit2.Retrofit
import java.util.HashMap

abstract class HttpClientBase {

    abstract fun createCommonParams(): HashMap<String,String>

    /**
     * Cached default-timeout client; null until the first createClient call and again after each
     * capture-mode change.
     */
    private var client: Retrofit? = null

    init {
        // Drop the cached client whenever the capture mode changes
        HttpConstants.getCallbacks().add {
            Logger.d(javaClass.simpleName, "<captureHttpsChangedListener> captureHttps = ${HttpConstants.isNetCaptureMode}")
            client = null
        }
    }

    /**
     * Overriding this changes both the timeout createClient uses and which timeout the private
     * createClient treats as cacheable.
     */
    open fun initClientDefaultTimeout() = 30L
    inline fun <reified T : Any> getClient(): T = createClient().create(T::class.java)
    inline fun <reified T : Any> getClientWithTimeout(timeout: Long): T = createClientWithTimeout(timeout = timeout).create(T::class.java)
    inline fun <reified T : Any> getClientWithHost(host: String): T = createClientWithHost(host = host).create(T::class.java)
    inline fun <reified T : Any> getClientWithHostAndTimeout(host: String, timeout: Long): T = createClientWithHost(host = host, timeout = timeout).create(T::class.java)
    fun createClient(isNewClient: Boolean = false): Retrofit = createClient(initClientDefaultTimeout(), isNewClient)

    /**
     * This always builds a new client; with the default timeout (30) it also replaces the cache,
     * while a timeout of 10 gives a client that is used once and not stored.
     */
    fun createClientWithTimeout(timeout: Long): Retrofit = createClient(timeout, true)
    fun createClientWithHost(host: String, timeout: Long = initClientDefaultTimeout()): Retrofit {
        return HttpClientConfigHelper.ClientFactory().setRequestHost(host).buildRetrofitWithTimeout(true, timeout)
    }

    /**
     * The cached client is returned without comparing timeouts; the public callers either pass the
     * default timeout or force a new client, so a shorter-timeout client is never handed out from
     * the cache.
     */
    private fun createClient(timeout: Long, isNewClient: Boolean = false): Retrofit {
        client?.takeIf { !isNewClient }?.let { return it }

        val client = HttpManager.getClientBuilder().buildRetrofitWithTimeout(true, timeout)
        // Caching only default-timeout clients keeps the shared instance matched to what
        // createClient() expects.
        if (timeout == initClientDefaultTimeout()) this.client = client
        return client
    }

    /**
     * A new download client on every call: the host is chosen from AppConfig as in
     * HttpManager.getClientBuilder, and a ProgressInterceptor reports progress to the callback;
     * the timeout defaults to 60.
     */
    fun <K> createDownloadClient(callback: BaseResponseCallback<K>?, timeout: Long = 60): Retrofit {
        return HttpClientConfigHelper.ClientFactory()
                .setRequestHost(
                    if (AppConfig.isCustomHostEnabled()) {
                        AppConfig.getCustomHost() ?: AppConfig.getDefaultHost() ?: "http://app.marketplace.example/"
                    } else {
                        "https://app.marketplace.example/"
                    }
                )
                .setDownloadInterceptor(ProgressInterceptor(callback))
                .buildRetrofitWithTimeout(true, timeout)
    }

    inline fun <reified T:Any, K> getDownloadClient(callback: BaseResponseCallback<K>?, timeout: Long = 60) =
        createDownloadClient(callback, timeout).create(T::class.java)

    /**
     * The dispatch methods differ only in which HttpCalls variant they delegate to; all default to
     * the FASTJSON executor.
     */
    fun <T, K> execute(call: Call<T>, callback: BaseResponseCallback<K>, executorType: ExecutorType = ExecutorType.FASTJSON) {
        HttpCalls.enqueueCompatWithExecutor(call, callback, executorType)
    }

    fun <T, K> executeAndSyncHandleData(call: Call<T>, callback: BaseResponseCallback<K>, executorType: ExecutorType = ExecutorType.FASTJSON) {
        HttpCalls.enqueueAltWithExecutor(call, callback, executorType)
    }

    fun <T, K> enqueue(call: Call<T>, callback: BaseResponseCallback<K>, executorType: ExecutorType = ExecutorType.FASTJSON) {
        HttpCalls.enqueueWithExecutor(call, callback, executorType)
    }

    /**
     * enqueue and execute are overloaded on callback type, so the declared type of the callback,
     * BaseResponseCallback or ApiCallback, selects the HttpCalls method.
     */
    fun <T, K> enqueue(call: Call<T>, callback: ApiCallback<K>, executorType: ExecutorType = ExecutorType.FASTJSON) {
        HttpCalls.enqueueRawWithExecutor(call, callback, executorType)
    }

    fun <T, K> execute(call: Call<T>, callback: ApiCallback<K>, executorType: ExecutorType = ExecutorType.FASTJSON) {
        HttpCalls.enqueueCompatRawWithExecutor(call, callback, executorType)
    }
}
