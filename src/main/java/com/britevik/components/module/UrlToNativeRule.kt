package com.britevik.components.module

/**
 * A web address pattern and the native page it opens instead: "$1", "$2" ... in a parameter stand
 * for the pattern's groups in the matched address.
 */
class UrlToNativeRule {
    var urlRegex: String? = null
    var nativePage: String? = null
    var param: Map<String, String>? = null
    private var groups: List<String> = emptyList()

    fun isMatch(url: String): Boolean {
        val match = urlRegex?.toRegex()?.find(url) ?: return false
        groups = match.groupValues
        return true
    }

    /** The native route of the last matched address, e.g. BRITEVIK://Company/CompanyDetail?companyId=123 */
    val nativeUrl: String
        get() = "BRITEVIK://$nativePage" + (param?.entries?.joinToString("&", "?") { (key, value) ->
            key + "=" + Regex("\\$(\\d)").replace(value) { groups.getOrNull(it.groupValues[1].toInt()) ?: "" }
        } ?: "")
}
