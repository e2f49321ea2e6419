/*
 * Builds OkHttp clients and Retrofit instances from two layers of settings. A process-wide
 * InitBuilder, stored through setInitBuilder, holds URL lists, global interceptors and callbacks
 * for data-conversion errors and monitoring. ClientFactory reads its interceptor lists on every
 * build except createOkHttpClient, so it must be set before those builds. Each ClientFactory is a
 * chainable, mutable configuration. Every build makes a new client builder and dispatcher from the
 * factory's current fields, adds the app.server redirect, and passes the builder to
 * NBSOkHttp3Instrumentation.builderInit to get the client. Retrofit instances built here send
 * callbacks through the main-thread executor and parse bodies with ConverterFactory.
 */
package com.prirator.frame.httpclient

import annotations.PublicApi
import kotlin.Function3 as TriFunction
import com.prirator.frame.httpclient.converter.ConverterFactory
import com.prirator.frame.httpclient.cookie.FMFCookiesJar
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import config.AppConfig
import app.net.BaseCookieJar
import httpheader.HeaderInterceptor
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import executor.ExecutorType
import model.ResponseData
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import proxy.NoProxySelector
import retrofit2.Retrofit

/**
 * Retrofit hands an enqueued call's response or failure to the main thread on Android; on another VM (Robolectric's
 * host) it would call back on OkHttp's thread. The builders below name the main thread, so callbacks that touch
 * views run where they do on a device.
 */
private val mainThreadExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }

object HttpClientConfigHelper {

    /**
     * Default for the connect, read and write timeouts, in seconds, because configureClientBuilder
     * applies every timeout with TimeUnit.SECONDS.
     */
    private const val DEFAULT_TIMEOUT = 30L

    /**
     * Reading this lateinit property before setInitBuilder has run throws
     * UninitializedPropertyAccessException, so every configureClientBuilder call depends on that
     * setup step.
     */
    private lateinit var initBuilder: InitBuilder

    @PublicApi
    @JvmStatic
    fun getInitBuilder(): InitBuilder {
        return initBuilder
    }

    @PublicApi
    @JvmStatic
    fun setInitBuilder(initBuilder: InitBuilder) {
        // Replaces the whole shared InitBuilder. Clients built earlier keep the interceptors they
        // were given, and later builds read the new lists.
        HttpClientConfigHelper.initBuilder = initBuilder
    }


    class InitBuilder {
        /**
         * Keeps insertion order and duplicates, because both add methods append with addAll and
         * never check what is already present.
         */
        private val urls = ArrayList<String>()

        /**
         * 添加URL
         * [urls] 自定义URL列表
         */
        fun addUrlList(urls: ArrayList<String>): InitBuilder {
            this.urls.addAll(urls)
            return this
        }

        /**
         * 传入多个URL参数
         */
        fun addUrls(vararg urls: String): InitBuilder {
            this.urls.addAll(urls)
            return this
        }

        /**
         * 获取URL
         */
        fun getUrls(): List<String> {
            // Returns the backing ArrayList typed as List, so later addUrls calls show up in a
            // list a caller already holds.
            return urls
        }

        /**
         * Application interceptors that configureClientBuilder adds, in this order, to every
         * client ahead of the download, header and logging interceptors.
         */
        private val interceptors = ArrayList<Interceptor>()

        /**
         * 添加全局自定义拦截器
         */
        fun addInterceptorList(interceptors: ArrayList<Interceptor>): InitBuilder {
            for (interceptor in interceptors) {
                this.interceptors.add(interceptor)
            }
            return this
        }

        /**
         * 添加全局自定义拦截器
         */
        fun addInterceptors(vararg interceptors: Interceptor): InitBuilder {
            for (interceptor in interceptors) {
                this.interceptors.add(interceptor)
            }
            return this
        }


        fun getInterceptors(): List<Interceptor> {
            return interceptors
        }

        private val networkInterceptors = ArrayList<Interceptor>()


        /**
         * 添加全局自定义网络拦截器
         */
        fun addNetworkInterceptorList(interceptors: ArrayList<Interceptor>): InitBuilder {
            // Spreads the list into the vararg overload, so both entry points share one append
            // path.
            return addNetworkInterceptors(*interceptors.toTypedArray())
        }

        /**
         * 添加全局自定义网络拦截器
         */
        fun addNetworkInterceptors(vararg interceptors: Interceptor): InitBuilder {
            for (interceptor in interceptors) {
                this.networkInterceptors.add(interceptor)
            }
            return this
        }

        fun getNetworkInterceptors(): List<Interceptor> {
            return networkInterceptors
        }


        /**
         * The builder only stores this callback with its executor type, string and exception
         * arguments; nothing in this file calls it.
         */
        private var convertDataErrorCallback: TriFunction<ExecutorType, String, Exception, Unit>? = null

        fun setConvertDataErrorCallback(convertDataErrorCallback: TriFunction<ExecutorType, String, Exception, Unit>): InitBuilder {
            this.convertDataErrorCallback = convertDataErrorCallback
            return this
        }

        fun getConvertDataErrorCallback(): TriFunction<ExecutorType, String, Exception, Unit>? {
            return convertDataErrorCallback
        }

        /**
         * Resolved once, when the InitBuilder is constructed. If AppConfig has no context at that
         * moment, the tip stays at the fallback until setConvertDataErrorTip replaces it.
         */
        private var convertDataErrorTip: String =
            AppConfig.getContext()?.getString(R.string.request_data_exception) ?: ""

        fun setConvertDataErrorTip(convertDataErrorTip: String): InitBuilder {
            this.convertDataErrorTip = convertDataErrorTip
            return this
        }

        fun getConvertDataErrorTip(): String {
            return convertDataErrorTip
        }

        private var clientMonitorCallback: ((url: Map<String, String>, response: ResponseData) -> Unit)? = null

        fun setClientMonitorCallback(clientMonitorCallback: (url: Map<String, String>, response: ResponseData) -> Unit): InitBuilder {
            this.clientMonitorCallback = clientMonitorCallback
            return this
        }

        fun getClientMonitorCallback(): ((url: Map<String, String>, response: ResponseData) -> Unit)? {
            return clientMonitorCallback
        }

    }

    /** -Dapp.server=HOST sends every request to http://HOST:8810, path and query kept, the host meant in X-Original-Host. */
    private fun OkHttpClient.Builder.toAppServer(): OkHttpClient.Builder = addInterceptor { chain ->
        val request = chain.request()
        // With the system property unset, the request goes on unchanged, so the redirect costs
        // only a property lookup per call.
        val server = System.getProperty("app.server") ?: return@addInterceptor chain.proceed(request)
        chain.proceed(request.newBuilder().header("X-Original-Host", request.url.host)
            .url(request.url.newBuilder().scheme("http").host(server).port(8810).build()).build())
    }

    @NBSInstrumented
    class ClientFactory {
        /**
         * Factory fields are read only at build time, so setters called after a build affect only
         * later builds.
         */
        private var retryOnConnectionFailure: Boolean = false
        private var connectTimeout: Long = DEFAULT_TIMEOUT
        private var readTimeout: Long = DEFAULT_TIMEOUT
        private var writeTimeout: Long = DEFAULT_TIMEOUT
        private var cookieJar: BaseCookieJar? = null
        private var downloadInterceptor: Interceptor? = null
        private var requestHost = "about:blank"

        /***certificatesDisabled 禁用https证书*/
        private var certificatesDisabled: Boolean = AppConfig.isCertificatesDisabled()

        /**
         * 构建自定义的RetrofitClient
         */
        fun buildRetrofit(): Retrofit {
            // Reuses this factory's own three timeouts and always turns the logging interceptor
            // on. buildRetrofitWithTimeouts is the variant that takes them as arguments.
            val retrofitBuilder = Retrofit.Builder().callbackExecutor(mainThreadExecutor)
            retrofitBuilder.baseUrl(requestHost)
                .client(this.createClientWithTimeouts(true, connectTimeout, readTimeout, writeTimeout))
            retrofitBuilder.addConverterFactory(ConverterFactory.create())
            return retrofitBuilder.build()
        }

        fun buildDefaultRetrofit(): Retrofit {
            // Ignores any timeouts set on this factory and uses DEFAULT_TIMEOUT for connect, read
            // and write alike.
            return buildRetrofitWithTimeout(true, DEFAULT_TIMEOUT)
        }

        fun buildRetrofitWithTimeout(
            loggingInterceptor: Boolean = true,
            timeout: Long = DEFAULT_TIMEOUT
        ): Retrofit {
            val retrofitBuilder = Retrofit.Builder().callbackExecutor(mainThreadExecutor)
            // The single timeout value is passed to createClient, which applies it to connect,
            // read and write. For example, 10 gives 10 seconds for each.
            retrofitBuilder.baseUrl(requestHost).client(this.createClient(loggingInterceptor, timeout))
            retrofitBuilder.addConverterFactory(ConverterFactory.create())
            return retrofitBuilder.build()
        }

        fun buildRetrofitWithTimeouts(
            loggingInterceptor: Boolean = true,
            connectTimeout: Long = DEFAULT_TIMEOUT,
            readTimeout: Long = DEFAULT_TIMEOUT,
            writeTimeout: Long = DEFAULT_TIMEOUT
        ): Retrofit {
            val retrofitBuilder = Retrofit.Builder().callbackExecutor(mainThreadExecutor)
            retrofitBuilder.baseUrl(requestHost)
                .client(this.createClientWithTimeouts(loggingInterceptor, connectTimeout, readTimeout, writeTimeout))
            retrofitBuilder.addConverterFactory(ConverterFactory.create())
            return retrofitBuilder.build()
        }

        fun createOkHttpClient(): OkHttpClient {
            // Unlike configureClientBuilder, this client gets no timeouts, global interceptors,
            // header, logging or cookie jar from this code. It does not read the InitBuilder, so
            // it can be built before setInitBuilder.
            val builder = okhttp3.OkHttpClient.Builder()
            builder.proxySelector(NoProxySelector())
            val dispatcher = Dispatcher()
            // Raises only the per-host limit, to 20. The overall request limit stays at the
            // Dispatcher default.
            dispatcher.maxRequestsPerHost = 20
            builder.dispatcher(dispatcher)
            if (certificatesDisabled) {
                val sslSocketFactory = SslHelper.createSslSocketFactory()
                if (sslSocketFactory != null) {
                    builder.sslSocketFactory(sslSocketFactory, SslHelper.createTrustManager())
                }
                // The hostname verifier is replaced whenever certificatesDisabled is set, even
                // when createSslSocketFactory returns null and the socket factory is left
                // unchanged.
                builder.hostnameVerifier(SslHelper.hostnameVerifier)
            }
            return NBSOkHttp3Instrumentation.builderInit(builder.toAppServer())
        }

        fun createClient(loggingInterceptor: Boolean, timeout: Long): OkHttpClient {
            val configureClientBuilder = this.configureClientBuilder(loggingInterceptor, timeout, timeout, timeout)
            // configureClientBuilder is declared to return OkHttpClient.Builder, so this check
            // passes and the client comes from builderInit.
            if (configureClientBuilder is okhttp3.OkHttpClient.Builder) {
                return NBSOkHttp3Instrumentation.builderInit(configureClientBuilder)
            }
            return configureClientBuilder.build()
        }

        fun createClientWithTimeouts(
            loggingInterceptor: Boolean,
            connectTimeout: Long,
            readTimeout: Long,
            writeTimeout: Long
        ): OkHttpClient {
            val configureClientBuilder =
                this.configureClientBuilder(
                    loggingInterceptor,
                    connectTimeout,
                    readTimeout,
                    writeTimeout
                )
            if (configureClientBuilder is okhttp3.OkHttpClient.Builder) {
                return NBSOkHttp3Instrumentation.builderInit(configureClientBuilder)
            }
            return configureClientBuilder.build()
        }

        fun configureClientBuilder(
            loggingInterceptor: Boolean,
            connectTimeout: Long,
            readTimeout: Long,
            writeTimeout: Long
        ): okhttp3.OkHttpClient.Builder {
            // Each call creates its own builder and Dispatcher, so the 80 total and 60 per-host
            // request limits apply to each built client separately, not across clients.
            val builder = okhttp3.OkHttpClient.Builder()
            builder.proxySelector(NoProxySelector())

            val dispatcher = Dispatcher()
            dispatcher.maxRequests = 80
            dispatcher.maxRequestsPerHost = 60
            builder.dispatcher(dispatcher)

            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)


            // Global interceptors come first, so they see each request before the download, header
            // and logging interceptors added below.
            if (HttpClientConfigHelper.getInitBuilder().getInterceptors().isNotEmpty()) {
                for (interceptor in HttpClientConfigHelper.getInitBuilder().getInterceptors()) {
                    builder.addInterceptor(interceptor)
                }
            }

            if (HttpClientConfigHelper.getInitBuilder().getNetworkInterceptors().isNotEmpty()) {
                for (interceptor in HttpClientConfigHelper.getInitBuilder().getNetworkInterceptors()) {
                    // Network interceptors run after the redirect, so they see the rewritten
                    // app.server URL when that property is set.
                    builder.addNetworkInterceptor(interceptor)
                }
            }

            // The download interceptor is added after the global interceptors and before
            // HeaderInterceptor.
            if (downloadInterceptor != null) {
                builder.addInterceptor(this.downloadInterceptor!!)
            }

            builder.addInterceptor(HeaderInterceptor())
            if (loggingInterceptor) {
                val logger = HttpLoggingInterceptor()
                // Logging is added only when the caller asks for it, and even then it logs bodies
                // only while AppConfig.isLogEnabled() is true. Otherwise the level is NONE.
                logger.level = if (AppConfig.isLogEnabled()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                builder.addInterceptor(logger)
            }

            if (cookieJar != null) {
                builder.cookieJar(cookieJar!!)
            } else {
                // With no jar set, each build gets its own new FMFCookiesJar instance.
                builder.cookieJar(FMFCookiesJar())
            }

            if (certificatesDisabled) {
                val sslSocketFactory = SslHelper.createSslSocketFactory()
                if (sslSocketFactory != null) {
                    builder.sslSocketFactory(sslSocketFactory, SslHelper.createTrustManager())
                }
                builder.hostnameVerifier(SslHelper.hostnameVerifier)
            }

            return builder.toAppServer()
        }

        fun setRetryOnConnectionFailure(retryOnConnectionFailure: Boolean): ClientFactory {
            this.retryOnConnectionFailure = retryOnConnectionFailure
            return this
        }

        fun setCertificatesDisabled(certificatesIsDisable: Boolean): ClientFactory {
            this.certificatesDisabled = certificatesIsDisable
            return this
        }

        fun setConnectTimeout(timeoutSeconds: Long): ClientFactory {
            this.connectTimeout = timeoutSeconds
            return this
        }

        /**
         * Passing null brings back the FMFCookiesJar fallback on the next build.
         */
        fun setCookieJar(cookieJar: BaseCookieJar?): ClientFactory {
            this.cookieJar = cookieJar
            return this
        }

        fun setDownloadInterceptor(downloadInterceptor: Interceptor): ClientFactory {
            this.downloadInterceptor = downloadInterceptor
            return this
        }

        fun setReadTimeout(timeoutSeconds: Long): ClientFactory {
            this.readTimeout = timeoutSeconds
            return this
        }

        fun setRequestHost(requestHost: String): ClientFactory {
            this.requestHost = requestHost
            return this
        }

        /**
         * Sets all three fields that buildRetrofit reads; the other build methods take timeouts as
         * arguments instead.
         */
        fun setAllTimeouts(timeoutSeconds: Long): ClientFactory {
            this.connectTimeout = timeoutSeconds
            this.readTimeout = timeoutSeconds
            this.writeTimeout = timeoutSeconds
            return this
        }

        fun setWriteTimeout(timeoutSeconds: Long): ClientFactory {
            this.writeTimeout = timeoutSeconds
            return this
        }
    }

}
