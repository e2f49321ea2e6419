/*
 * Builds the TLS pieces for the HTTP client while keeping the platform's usual checks. The socket
 * factory comes from an SSLContext whose single trust manager forwards every check to the
 * platform's default trust manager. The hostname verifier forwards to the HttpsURLConnection
 * default.
 */
package com.prirator.frame.httpclient

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 *
 * SSL SOCKET 生成
 *
 */

internal object SslHelper {

    @JvmStatic
    fun createSslSocketFactory(): SSLSocketFactory? {
        var sSLSocketFactory: SSLSocketFactory? = null
        try {
            val sc = SSLContext.getInstance("SSL")
            // Null key managers mean no client certificate is offered, and the trust managers come
            // from createTrustManager.
            sc.init(null, createTrustManagers(), SecureRandom())
            sSLSocketFactory = sc.socketFactory
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return sSLSocketFactory
    }

    private fun createTrustManagers(): Array<TrustManager> {
        return arrayOf(createTrustManager())
    }

    @JvmStatic
    fun createTrustManager(): X509TrustManager {
        // Certificate checks are handed to the platform's default trust store
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init(null as KeyStore?)
        val defaultTrustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        return object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                defaultTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                defaultTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return defaultTrustManager.acceptedIssuers
            }
        }
    }

    /**
     * The default verifier is looked up on every verify call, so a later change to the
     * HttpsURLConnection default takes effect here.
     */
    @JvmStatic
    val hostnameVerifier = HostnameVerifier { hostname, session ->
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
