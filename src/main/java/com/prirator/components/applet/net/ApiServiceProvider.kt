/*
 * Builds the Retrofit UrlService once, on first access of service, against the applet manager's
 * custom host or a fixed default host, with retry on connection failure.
 */
package com.prirator.components.applet.net

import com.prirator.components.applet.loader.AppletManager
import com.prirator.frame.httpclient.HttpClientConfigHelper

class ApiServiceProvider {

    companion object {
        val service: UrlService
            get() = serviceLazy.value

        private val serviceLazy = lazy {
            HttpClientConfigHelper.ClientFactory()
                .setRequestHost(AppletManager.getCustomHost() ?: "http://service.example/")
                .setRetryOnConnectionFailure(true)
                .buildRetrofitWithTimeout(true)
                .create(UrlService::class.java)
        }
    }
}
