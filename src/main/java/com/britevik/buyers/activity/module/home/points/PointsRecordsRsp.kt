package com.britevik.buyers.activity.module.home.points

import com.britevik.buyers.activity.util.ActivityUtil2
import com.prirator.britevik.httpclient.model.BaseResponse
import java.text.SimpleDateFormat

/**
 * Turns a "yyyyMM" string into a "MMM yyyy" label, or "" if it cannot be parsed.
 */
fun getMonthDateStr(date: String): String {
    return try {
        val sdf = SimpleDateFormat("MMM yyyy", ActivityUtil2.getLocale())
        // Parsing is lenient by default, so month 13 rolls into the next year instead of failing.
        sdf.format(SimpleDateFormat("yyyyMM", ActivityUtil2.getLocale()).parse(date))
    } catch (e: Exception) {
        ""
    }
}

/** A page of points records (earned or used) with the months that can be queried. */
class PointsRecordsRsp : BaseResponse() {
    var content: PointsRecordsContent? = null
}
