package com.prirator.frame.common.util

import java.util.TimeZone

object TimeUtil {

    /** The device's time zone id, e.g. "Europe/Berlin". */
    @JvmStatic
    fun getTimeZone(): String = TimeZone.getDefault().id
}
