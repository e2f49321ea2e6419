package com.prirator.components.applet.data.webview

/** A page's request put together from its steps, sent natively once check() passes. */
class AppletRequestData {
    var requestId: String? = null
    var requestUrl: String? = null
    var requestMethod: String? = null
    var requestType: String? = null
    var requestBody: String? = null
    var requestHeader: HashMap<String?, String?>? = null
    var isReadyRequest = false

    val isFormDataRequest: Boolean get() = requestType == "FormData"

    /** Ready to send: it has an id, a URL and a method, and the page has called send. */
    fun check(): Boolean =
        !requestId.isNullOrEmpty() && !requestUrl.isNullOrEmpty() && !requestMethod.isNullOrEmpty() && isReadyRequest
}
