package common

import org.json.JSONArray
import org.json.JSONObject

/**
 * Null and emptiness checks shared by the app's modules. A value is empty when it is null, a blank-free
 * empty text, or a collection, map or array without elements; any other non-null value is not empty.
 */
object StringUtils2 {

    private fun empty(value: Any?): Boolean = when (value) {
        null -> true
        is CharSequence -> value.isEmpty()
        is Collection<*> -> value.isEmpty()
        is Map<*, *> -> value.isEmpty()
        is Array<*> -> value.isEmpty()
        else -> false
    }

    @JvmStatic fun isEmpty(value: Any?): Boolean = empty(value)
    @JvmStatic fun isNotEmpty(value: Any?): Boolean = !empty(value)
    @JvmStatic fun isNullOrEmpty(value: Any?): Boolean = empty(value)
    @JvmStatic fun isEmptyCollection(value: Collection<*>?): Boolean = empty(value)
    @JvmStatic fun isListEmpty(value: Collection<*>?): Boolean = empty(value)
    @JvmStatic fun isListNotEmpty(value: Collection<*>?): Boolean = !empty(value)
    @JvmStatic fun isValid(value: Any?): Boolean = !empty(value)

    @JvmStatic fun isNull(value: Any?): Boolean = value == null
    @JvmStatic fun isNotNull(value: Any?): Boolean = value != null
    @JvmStatic fun isNonNull(value: Any?): Boolean = value != null

    @JvmStatic fun isBlank(value: CharSequence?): Boolean = value.isNullOrBlank()
    @JvmStatic fun isNotBlank(value: CharSequence?): Boolean = !value.isNullOrBlank()
    @JvmStatic fun hasText(value: CharSequence?): Boolean = !value.isNullOrBlank()
    @JvmStatic fun haveContent(value: CharSequence?): Boolean = !value.isNullOrBlank()

    @JvmStatic fun isTimestampValid(timestamp: Long): Boolean = timestamp > 0

    @JvmStatic
    fun isValidUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true)) && url.length > url.indexOf("//") + 2

    @JvmStatic
    fun isJsonString(text: String?): Boolean {
        val trimmed = text?.trim() ?: return false
        return try {
            when {
                trimmed.startsWith("{") -> { JSONObject(trimmed); true }
                trimmed.startsWith("[") -> { JSONArray(trimmed); true }
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }
}
