/*
 * Holds shipping options with country, negotiable flag and selected value; showLogistic is true if
 * negotiable or any option exists.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticListContent(
        var logistics: MutableList<LogisticInfo> = ArrayList(),
        var country: String = "",
        var negotiable: Boolean = false,
        var selected: Int = 0
) {

    fun showLogistic(): Boolean {
        return negotiable || logistics.isNotEmpty();
    }
}
