/*
 * Reports the declared byte size of image responses that pass through an OkHttp chain. intercept
 * always lets the request proceed first, so APM settings never block a call; when APM is disabled
 * or the URL starts with an excluded prefix, the response is returned untouched. Otherwise
 * isImageType, through stripContentParams, checks the Content-Type and recordContentLength passes
 * the URL and Content-Length to ImageSizeReporter.
 */
package interceptor

import android.text.TextUtils
import com.prirator.frame.apm.base.BaseInterceptor
import com.prirator.frame.apm.config.ApmConfig
import com.prirator.frame.apm.util.ApmLog
import imagesize.ImageSizeReporter
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LargeImageInterceptor : BaseInterceptor() {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
            .newBuilder()
            .build()
        val response = chain.proceed(request)
        val url: String = request.url.toString()
        if (!ApmConfig.enabled) {
            return response
        }
        for (excludedUrlPrefix in ApmConfig.excludedUrlPrefixes) {
            if (url.startsWith(excludedUrlPrefix)) {
                return response
            }
        }
        val contentType = response.header("Content-Type")
        ApmLog.logPic(tag,"<intercept> url = ${request.url}  isImage = ${isImageType(contentType)}")
        if (isImageType(contentType)) {
            recordContentLength(response)
        }
        return response
    }

    private fun isImageType(contentType: String?): Boolean {
        // Parameters after ";" are dropped before matching, so "image/png; q=1" becomes
        // "image/png" and counts as an image; a missing header becomes "" and does not.
        return stripContentParams(contentType ?: "").contains("image")
    }

    private fun stripContentParams(contentType: String): String {
        val semicolonIndex = contentType.indexOf(';')
        return if (semicolonIndex >= 0) contentType.substring(0, semicolonIndex) else contentType
    }

    private fun recordContentLength(response: Response) {
        val contentLength = response.header("Content-Length")
        // A missing or empty Content-Length is skipped. A non-numeric or out-of-range value makes
        // toInt throw, which is caught below so reporting never fails the request.
        if (TextUtils.isEmpty(contentLength)) {
            return
        }
        try {
            val url: String = response.request.url.toString()
            ImageSizeReporter.recordImageSize(url, contentLength!!.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
