/*
 * Adds a fixed test header to outgoing HTTP requests when the device environment reads "preview",
 * ignoring case. In that mode any existing header with that name is replaced. Otherwise the
 * request is rebuilt unchanged and passed on.
 */
package httpheader

import com.prirator.frame.common.util.Logger
import device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import config.AppConfig
import java.io.IOException
import java.util.Locale

class DataPreviewInterceptor : Interceptor{

    private val headerName = "x-app-test"
    private val headerValue = "trial"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.e("DataPreview:", "$headerName:$headerValue")
        var request: Request = if (isPreviewMode()) {
             chain.request().newBuilder().removeHeader(headerName).addHeader(headerName, headerValue).build()
        } else {
            chain.request().newBuilder().build()
        }
        return chain.proceed(request)
    }

    private fun isPreviewMode(): Boolean {
        val env = DeviceInfo.getEnvironment(AppConfig.mContext).orEmpty()
        // Locale.US keeps lowercasing stable on any device locale. A null environment becomes
        // empty and never matches.
        return env.lowercase(Locale.US) == "preview"
    }
}
