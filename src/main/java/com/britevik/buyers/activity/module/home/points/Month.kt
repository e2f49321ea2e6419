package com.britevik.buyers.activity.module.home.points

/** A month the records can be filtered by: its key ("yyyyMM") and its label. */
data class Month(var monthKey: String = "", var monthText: String = "")
