package com.britevik.buyers.person.module.member

import com.squareup.moshi.JsonClass

/** One choice of a member-info section: its key and the text shown. */
@JsonClass(generateAdapter = true)
class SimpleItem {
    var value: String? = null
    var key: String? = null
}
