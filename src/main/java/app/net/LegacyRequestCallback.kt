/*
 * Abstract callback set for a Retrofit request whose success result arrives as a raw String,
 * covering failure, network error, transfer progress and response headers; the mutable call field
 * can hold the Retrofit Call.
 */
package app.net

import okhttp3.Headers
import retrofit2.Call

abstract class LegacyRequestCallback {
    var call: Call<*>? = null

    abstract fun onSuccess(rspObj: String?)

    abstract fun onFailure(errorCode: String, errorMsg: String?)

    abstract fun onNetworkError(errorCode: Int, throwable: Throwable)

    abstract fun onUpLoading(keyCode: String, uploadedBytes: Long, totalBytes: Long)

    abstract fun onDownloading(downloadedBytes: Long, totalBytes: Long)

    abstract fun onGetRspHeader(headers: Headers?)
}
