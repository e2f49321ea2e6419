package com.prirator.components.applet.data.webview

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * One step of a page's XMLHttpRequest as the bridge script reports it: its type ("open",
 * "setRequestHeader" or "send") and its data as JSON text; requestId ties the steps together.
 */
class AppletH5InterceptorData {
    var type: String? = null
    var data: String? = null
    var requestId: String? = null

    val isGotOpen: Boolean get() = type == "open"
    val isGotHeader: Boolean get() = type == "setRequestHeader"
    val isGotSend: Boolean get() = type == "send"

    fun dataToJson(): JSONObject? = data?.let { JSON.parseObject(it) }
}
