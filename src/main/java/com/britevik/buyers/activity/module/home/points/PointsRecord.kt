/*
 * Holds one points entry and formats its date, read as epoch milliseconds, as a label with the
 * day, full month name and year. Any formatting error yields an empty string.
 */
package com.britevik.buyers.activity.module.home.points

import com.britevik.buyers.activity.util.ActivityUtil2
import java.text.SimpleDateFormat
import java.util.Date

data class PointsRecord(
        var title: String = "",
        var point: String = "",
        var date: Long = 0L
) {
    fun getShowDate(): String {
        return try {
            val d = Date()
            d.time = date
            val sdf = SimpleDateFormat("dd MMMM, yyyy", ActivityUtil2.getLocale())
            sdf.format(d)
        } catch (e: Exception) {
            ""
        }
    }
}
