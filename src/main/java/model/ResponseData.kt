package model

import okio.Buffer

/** A copy of a response body: its length, media type and, when it was copied, its bytes. */
class ResponseData {
    var contentLength: Long = 0
    var mediaType: String? = null
    var mediaSubtype: String? = null
    var buffer: Buffer? = null
}
