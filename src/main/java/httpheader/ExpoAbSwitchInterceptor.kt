/*
 * Stamps every outgoing request with the app name, the app version, a fixed AB header value and
 * the current HTTP token. Each header is removed before it is added, so the request carries
 * exactly one value per name even if earlier code set one. A missing name, version or token is
 * sent as an empty string rather than left out.
 */
package httpheader

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.HttpManager
import okhttp3.Interceptor
import okhttp3.Response
import config.AppConfig
import java.io.IOException

class ExpoAbSwitchInterceptor : Interceptor{

    private val appNameHeader = "X-App-Name"
    private val appVersionHeader = "X-App-Version"
    private val appAbHeader = "X-App-AB"
    private val appAbValue = "WI=A"


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.e("ExpoABSwitch:", "$appNameHeader:${AppConfig.getAppName()}/$appVersionHeader:${getVersionName()}/$appAbHeader:$appAbValue")
        val request = chain.request().newBuilder()
            .removeHeader(appNameHeader)
            .removeHeader(appVersionHeader)
            .removeHeader(appAbHeader)
            .removeHeader("X-App-Token")
            .addHeader(appNameHeader, AppConfig.getAppName().orEmpty())
            .addHeader(appVersionHeader, getVersionName())
            .addHeader(appAbHeader, appAbValue)
            .addHeader("X-App-Token", HttpManager.token.orEmpty())
            .build()
        return chain.proceed(request)
    }

    private fun getPackageInfo2(): PackageInfo? {
        return try {
            // GET_CONFIGURATIONS is only the flags argument, and the version name is read from
            // whatever package info comes back. An unknown package yields null.
            AppConfig.mContext?.packageManager?.getPackageInfo(AppConfig.mContext?.packageName.orEmpty(), PackageManager.GET_CONFIGURATIONS)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    private fun getVersionName(): String {
       // No package info, or package info without a version name, gives an empty version header.
       return if (getPackageInfo2() != null) {
            getPackageInfo2()!!.versionName ?: ""
        } else {
            ""
        }
    }
}
