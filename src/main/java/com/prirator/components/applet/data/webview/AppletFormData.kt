package com.prirator.components.applet.data.webview

/** The file part of a page's form: its name, MIME type and content as a base64 data URL. */
class AppletFormData {
    var name: String? = null
    var type: String? = null
    var data: String? = null
}
