/*
 * Builds multipart pieces for uploads. File parts are wrapped in UploadRequestBody so that
 * progress reaches the callback under keyCode, while plain fields become simple bodies; both use
 * the multipart/form-data media type.
 */
package com.prirator.frame.httpclient.upload

import app.net.RequestCallback
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object MultipartPartFactory {

    @JvmStatic
    fun <T> createFilePart(keyCode: String,
                           paramKey: String,
                           fileValue: File,
                           callback: RequestCallback<T>): MultipartBody.Part {
        val body = fileValue.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val multiBody = UploadRequestBody<T>(keyCode, fileValue, body, callback)
        return try {
            // The file name is URL-encoded. If encoding throws, the part is named "unknown." plus
            // the extension, so "photo.jpg" becomes "unknown.jpg". A name with no dot gives
            // lastIndexOf -1 and substring(0), so "README" becomes "unknown.README".
            val fileName = URLEncoder.encode(fileValue.name, "UTF-8")
            MultipartBody.Part.createFormData(paramKey, fileName, multiBody)
        } catch (e: Exception) {
            e.printStackTrace()
            MultipartBody.Part.createFormData(
                paramKey, "unknown." + fileValue.name.substring(
                    fileValue.name.lastIndexOf(".") + 1
                ), multiBody
            )
        }
    }

    @JvmStatic
    fun createFieldBody(fieldValue: String): RequestBody = fieldValue.toRequestBody(
        "multipart/form-data".toMediaTypeOrNull()
    )
}
