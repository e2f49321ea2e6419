/*
 * Relays XHR calls from a WebView page to native OkHttp and sends the results back to the page.
 * The page reports each stage of a request to submitFromWeb as a JSON message keyed by request id;
 * open messages go to interceptors and the rest to interceptorLists. After every message,
 * dispatchPending merges the pieces for each id and passes each request that check accepts to
 * sendRequest, removing it from both maps. Responses and failures are serialized to JSON and
 * pushed back through evaluateJs with the id, so the page can match them.
 */
package com.prirator.components.applet.webview.bridge

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.prirator.components.applet.data.webview.AppletFormData
import com.prirator.components.applet.data.webview.AppletH5InterceptorData
import com.prirator.components.applet.data.webview.AppletRequestData
import com.prirator.components.applet.data.webview.AppletResponseData
import com.prirator.components.applet.loader.AppletManager
import com.prirator.frame.common.util.Base64Utils
import model.ResponseData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

class JsBridge {
    /**
     * Open message per request id, holding the url and method; a later open message with the same
     * id replaces it.
     */
    private val interceptors = HashMap<String, AppletH5InterceptorData>()
    /**
     * Header and send messages per request id, in arrival order. Both maps are read and written
     * only inside runnables posted to the main looper, which keeps them on one thread.
     */
    private val interceptorLists = HashMap<String, ArrayList<AppletH5InterceptorData>>()

    private fun runOnMainThread(function: () -> Unit) {
        Handler(Looper.getMainLooper()).post { function.invoke() }
    }

    /**
     * Invoked from page script on the WebView's bridge thread, so all work is posted to the main
     * thread. Empty input and messages without data JSON or without a non-empty id are dropped,
     * and malformed JSON is ignored.
     */
    @JavascriptInterface
    fun submitFromWeb(s: String?) {
        runOnMainThread {
            if (TextUtils.isEmpty(s)) return@runOnMainThread
            try {
                val interceptorData = JSON.parseObject(s, AppletH5InterceptorData::class.java)
                val json = interceptorData.dataToJson()
                if (json != null) {
                    val id = json.getString("id")
                    if (id != null && !TextUtils.isEmpty(id)) {
                        interceptorData.requestId = id
                        if (interceptorData.isGotOpen) {
                            interceptors[id] = interceptorData
                        } else {
                            if (!interceptorLists.containsKey(id)) {
                                interceptorLists[id] = ArrayList()
                            }
                            interceptorLists[id]?.add(interceptorData)
                        }

                        // Runs after every stored message, so a request goes out once its last
                        // needed piece arrives, whatever order the messages come in.
                        dispatchPending()
                    }
                }
            } catch (e: JSONException) {
                //Nothing to do with now.
            }
        }
    }

    /**
     * A missing body gives contentLength 0 and null media fields; any read error returns null,
     * which leaves the response text null in sendRequest.
     */
    private fun toResponseData(body: ResponseBody?): ResponseData? {
        val source = body?.source()
        return try {
            val data = ResponseData()
            data.contentLength = body?.contentLength() ?: 0
            val mediaType = body?.contentType()
            data.mediaType = mediaType?.type
            data.mediaSubtype = mediaType?.subtype
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
            // The clone keeps the bytes readable after sendRequest closes the response in its
            // finally block.
            data.buffer = source?.buffer?.clone()
            data
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null only after reporting the error to the page, so callers just skip sending. A
     * null URL becomes an empty string, which OkHttp rejects; headers with empty names are skipped
     * and null values are sent as empty strings.
     */
    private fun buildRequestBuilder(requestData: AppletRequestData): Request.Builder? {
        try {
            val builder = Request.Builder().url(requestData.requestUrl ?: "")
            requestData.requestHeader?.entries?.forEach {
                if (!TextUtils.isEmpty(it.key)) {
                    builder.addHeader(it.key!!, it.value ?: "")
                }
            }
            return builder
        } catch (e: IllegalArgumentException) {
            //Invalid URL or header
            reportError(requestData)
            return null
        }
    }

    private fun evaluateJs(vararg script: String) {
        // Each string becomes one argument of the page's XHR setter; nothing happens without a
        // bridge callback.
        AppletManager.getBridgeCallback()?.callJsMethod("window._KKJSBridgeXHR.setProperties", *script)
    }

    private fun dispatchPending() {
        // Iterates a snapshot because ready requests are removed from the maps inside the loop.
        interceptors.entries.toList().forEach { entry ->
            val lists = interceptorLists[entry.key]
            val request = AppletRequestData()
            request.requestId = entry.key
            request.requestUrl = entry.value.dataToJson()?.getString("url")
            request.requestMethod = entry.value.dataToJson()?.getString("method")
            // The request is rebuilt on every pass from all pieces received so far. The send
            // message supplies the body type and body and marks the request ready, and for a
            // repeated header name the last value wins.
            lists?.forEach { requestData ->
                if (requestData.isGotSend) {
                    request.requestType = requestData.dataToJson()?.getString("bodyType")
                    request.requestBody = requestData.dataToJson()?.getString("value")
                    request.isReadyRequest = true
                } else if (requestData.isGotHeader) {
                    if (request.requestHeader == null) {
                        request.requestHeader = HashMap()
                    }
                    request.requestHeader?.put(requestData.dataToJson()?.getString("headerName"), requestData.dataToJson()?.getString("headerValue"))
                }
            }
            // A request that check rejects keeps its pieces queued and is looked at again on the
            // next message.
            if (request.check()) {
                request.requestId?.let { interceptors.remove(it) }
                request.requestId?.let { interceptorLists.remove(it) }
                sendRequest(request)
            }
        }
    }

    /**
     * Enqueues on the shared client, so the callback below runs later on an OkHttp thread.
     */
    private fun sendRequest(requestData: AppletRequestData) {
        val rspCallback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                reportError(requestData)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Only a JSONException is reported to the page; the response is closed in
                    // every case.
                    val data = toResponseData(response.body)
                    val responseData = AppletResponseData()
                    responseData.responseText = data?.buffer?.readUtf8()
                    responseData.headers = JSON.parseObject(JSON.toJSONString(responseData.convertRspHeaders(response.headers)))
                    responseData.status = response.code
                    responseData.id = requestData.requestId
                    evaluateJs(JSON.toJSONString(responseData))
                } catch (e: JSONException) {
                    reportError(requestData)
                } finally {
                    response.close()
                }
            }
        }

        var request: Request? = null

        // Only GET and POST build a request; for any other method nothing is enqueued.
        when (requestData.requestMethod) {
            "GET" -> {
                request = buildRequestBuilder(requestData)?.get()?.build()
            }
            "POST" -> {
                // The body here is JSON with fileKeys and formData; the first file key names the
                // part that carries the file.
                if (requestData.isFormDataRequest) {

                    try {
                        val jsonObject = JSON.parseObject(requestData.requestBody)
                        val fileKey = jsonObject.getJSONArray("fileKeys").getString(0)

                        val formData = jsonObject.getJSONArray("formData")
                        val formDataParams = parseFormData(fileKey, formData)

                        // create multipart body
                        val appletFormData = formDataParams.values.firstOrNull { it is AppletFormData } as? AppletFormData
                        val base64 = appletFormData?.data ?: ""
                        val indexOf = appletFormData?.data?.indexOf(",") ?: -1
                        // Keeps only the text after the first comma, so "prefix,payload" decodes
                        // to just "payload"; with no comma, indexOf is -1 and the whole string is
                        // kept.
                        val base64Text = base64.substring(indexOf + 1)
                        // A failed decode uploads an empty file instead of aborting.
                        val fileData = Base64Utils.decode(base64Text) ?: ByteArray(0)
                        val mediaType = appletFormData?.type?.toMediaTypeOrNull()
                        val requestBody = fileData.toRequestBody(mediaType)
                        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart(fileKey, appletFormData?.name, requestBody)
                        // add other form params
                        formDataParams.entries.forEach {
                            // The file entry was already added as a file part above.
                            if (fileKey != it.key) {
                                builder.addFormDataPart(it.key, it.value.toString())
                            }
                        }
                        val multipartBody = builder.build()
                        request = buildRequestBuilder(requestData)?.post(multipartBody)?.build()

                    } catch (e: JSONException) {
                        reportError(requestData)
                    }

                } else {
                    // A null body sends nothing; the type is JSON when fastjson can parse the body
                    // and form-urlencoded otherwise.
                    requestData.requestBody?.let { body ->
                        val requestBody = body.toRequestBody(if (isJsonString(body)) JSON_MEDIA_TYPE else FORM_MEDIA_TYPE)
                        request = buildRequestBuilder(requestData)?.post(requestBody)?.build()
                    }
                }
            }
        }
        request?.apply {
            AppletManager.getHttpClient().newCall(this).enqueue(rspCallback)
        }
    }

    /**
     * Sends a generic status 500 with the request id, so the page can settle the matching XHR.
     */
    private fun reportError(requestData: AppletRequestData) {
        val responseData = AppletResponseData()
        responseData.status = 500
        responseData.statusText = "Unknown exception happen!"
        responseData.id = requestData.requestId
        evaluateJs(JSON.toJSONString(responseData))
    }

    /**
     * Maps [key, value] pairs from formData. Entries that are not arrays or have fewer than two
     * elements are skipped, a repeated key keeps its last value, and only the fileKey value is
     * parsed as AppletFormData.
     */
    private fun parseFormData(fileKey: String, formData: JSONArray): HashMap<String, Any> {
        val list = HashMap<String, Any>()
        formData.forEach { next ->
            if (next is JSONArray && next.size > 1) {
                val key = next.getString(0)
                if (key == fileKey) {
                    val formData = JSON.parseObject(next.getString(1), AppletFormData::class.java)
                    list[key] = formData
                } else list[key] = next.getString(1)
            }
        }
        return list
    }

    private fun isJsonString(jsonString: String): Boolean = try {
        JSON.parse(jsonString)
        true
    } catch (ex: Exception) {
        false
    }

    companion object {
        private val FORM_MEDIA_TYPE = "application/x-www-form-urlencoded;charset=utf-8".toMediaType()
        private val JSON_MEDIA_TYPE = "application/json;charset=utf-8".toMediaType()
    }
}
