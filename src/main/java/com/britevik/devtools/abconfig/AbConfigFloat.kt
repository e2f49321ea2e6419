package com.britevik.devtools.abconfig

import android.content.Context
import com.britevik.devtools.util.SharedPrefsHelper

/** Dev tools switch of the A/B test config plugin. */
object AbConfigFloat {
    val instance: AbConfigFloat get() = this

    fun isEnabled(context: Context?): Boolean = SharedPrefsHelper.getValue(context, "enable_ab_config", false)

    fun saveEnabled(context: Context?, enable: Boolean) {
        SharedPrefsHelper.putValue(context, "enable_ab_config", enable)
    }
}
