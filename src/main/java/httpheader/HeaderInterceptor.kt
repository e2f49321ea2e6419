package httpheader

import com.prirator.britevik.httpclient.HttpManager
import okhttp3.Interceptor
import okhttp3.Response

/** Sends back the session token that the last response gave (HttpManager.token), when there is one. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = HttpManager.token ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header(HttpManager.tokenHeader, token).build())
    }
}
