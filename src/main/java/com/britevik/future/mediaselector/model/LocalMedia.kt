package com.britevik.future.mediaselector.model

/** A picture picked from the gallery: its name, size in bytes, type and the file it is in. */
data class LocalMedia(
    var fileName: String? = null,
    var size: Long = 0,
    var mimeType: String? = null,
    var realPath: String = "",
)
