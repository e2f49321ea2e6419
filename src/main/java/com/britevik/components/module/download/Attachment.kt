package com.britevik.components.module.download

import java.net.URLDecoder

/**
 * One attachment of an inquiry message: name and type (extension) of the file, size in bytes.
 */
class Attachment {
    var name: String? = null
    var type: String? = null
    var length: Long? = null
    var serviceId: String? = null
    var isImage: Boolean = false

    /** The name as the server sends it is URL-encoded; undecodable text is shown as it is. */
    val decodeName: String
        get() = name?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrDefault(it) } ?: ""
}
