package com.britevik.devtools.model

/** One web view record the dev tools list: its kind and its text (the URL or the bridge call). */
class WebConfigInfo {
    var webConfigType: WebConfigType? = null
    var content: String? = null
}
