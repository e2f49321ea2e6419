/*
 * Bundles points records, the current month, the months that can be queried and a total-points
 * string.
 */
package com.britevik.buyers.activity.module.home.points

data class PointsRecordsContent(
        var list: List<PointsRecord> = mutableListOf(),
        var currentMonth: String = "",
        var queryMonths: List<Month> = mutableListOf(),
        var totalPoints: String = "")
