package app.common

/**
 * Shared state of the start and of the sourcing-request form: isDownloading (set while the app was opened by an
 * analytics visual-mode link; the loading screen then leaves after 4 s), the form's checked export markets and
 * business types, its date offsets in days, and the characters its text fields accept.
 */
object AppConstants {

    @JvmField
    var isDownloading = false

    /** The export markets checked on the sourcing-request form. */
    @JvmField
    val searchHistory: MutableList<String> = ArrayList()

    /** The business types checked on the sourcing-request form. */
    @JvmField
    val searchHistoryTags: MutableList<String> = ArrayList()

    /** Days from today to the earliest expiry date the form's picker offers. */
    const val PAGE_SIZE = 7

    /** Days from today to the expiry date a new request starts with. */
    const val PAGE_LIMIT = 30

    /** Printable ASCII: letters, digits, space and punctuation. */
    @JvmField
    val SEARCH_CHARSET_FULL: String = (' '..'~').joinToString("")
}
