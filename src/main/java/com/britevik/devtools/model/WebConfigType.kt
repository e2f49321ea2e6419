package com.britevik.devtools.model

/** What a web view record in the dev tools is: a loaded page's URL, a JS bridge call, or something else. */
enum class WebConfigType {
    URL,
    JS_BRIDGE,
    UNKNOW
}
