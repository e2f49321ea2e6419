/*
 * Mutable holder for a response's id, text, status and headers, with string defaults for the type,
 * ready state and status text, plus a helper that turns OkHttp headers into a plain map.
 */
package com.prirator.components.applet.data.webview

import com.alibaba.fastjson.JSONObject
import okhttp3.Headers

class AppletResponseData {


    var id: String? = null
    var ajaxType = "1"
    var readyState = "4"

    /**
     * 返回结果
     */
    var responseText: String? = null
    var status: Int? = null
    var statusText: String? = "OK"
    var headers: JSONObject? = null


    /**
     * Later pairs overwrite earlier ones with the same name, so with two Set-Cookie headers only
     * the last value is kept; the headers field is not touched.
     */
    fun convertRspHeaders(headers: Headers): HashMap<String, String> {
        val headersMap = HashMap<String, String>()
        for (i in headers) {
            headersMap[i.first] = i.second
        }
        return headersMap
    }
}
