package app.net

import okhttp3.Headers
import retrofit2.Call

abstract class RequestCallback<T> {
    /**
     * Starts null, and nothing in this class assigns it.
     */
    var call: Call<*>? = null

    /**
     * rspObj is nullable, so success may be reported without a body.
     */
    abstract fun onSuccess(
        rspObj: T?,
    )

    /**
     * 请求失败的回调
     * @param errorCode 错误码
     * @param errorMsg 说明
     */
    abstract fun onFailure(errorCode: String, errorMsg: String?)

    /**
     * 其他异常的回调
     * @param throwable 异常信息
     */
    abstract fun onNetworkError(errorCode: Int, throwable: Throwable)

    /**
     * 上传进度的回调
     * @param uploadedBytes 已上传多少字节
     * @param totalBytes 上传的文件的总字节
     */
    abstract fun onUpLoading(keyCode: String, uploadedBytes: Long, totalBytes: Long)

    /**
     * 下载的回调
     * @param downloadedBytes 已下载了多少字节
     * @param totalBytes 下载的文件的总字节
     */
    abstract fun onDownLoading(downloadedBytes: Long, totalBytes: Long)


    /**
     * headers is nullable, so implementations must handle null.
     */
    abstract fun onGetRspHeader(headers: Headers?)
}
