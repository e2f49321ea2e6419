package encrypt

import android.util.Base64

/**
 * Encodes the visitor-login token the server reads: the token's JSON text as URL-safe Base64
 * (UTF-8, no padding, no line breaks). Null for null input.
 */
object TokenEncoder {

    @JvmStatic
    fun encode(text: String?): String? =
        text?.let { Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) }
}
