package com.britevik.widget.common.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.britevik.widget.common.application.BritevikApplication
import config.AppConfig
import kotlin.reflect.KProperty

/**
 * The storage type is chosen from the runtime type of defaultValue, so only Long, String, Int,
 * Boolean and Float work. A null default throws. The default SharedPreferences is opened at
 * construction even when preference is given, so BritevikApplication must already exist.
 */
class PreferenceDelegate<T>(private val key: String, private val defaultValue: T, private val preference: SharedPreferences? = null) {

    fun getPreference(): SharedPreferences {
        return preference ?: defaultPreference
    }

    /**
     * 获得本地存储
     * 优先级 ：preference > defaultPreference
     */
    private val defaultPreference =
        BritevikApplication.getInstance().getSharedPreferences(AppConfig.getPreferenceName(), Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    private fun readValue(name: String, default: T): T {
        val res: Any? = with(getPreference()) {
            when (default) {
                is Long -> getLong(name, default)
                is String -> getString(name, default)
                is Int -> getInt(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> throw IllegalArgumentException("Type Error, cannot be saved!")
            }
        }
        return res as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun writeValue(name: String, value: T) {
        with(getPreference().edit()) {
            // A null value throws here. Otherwise the when yields the Editor, and apply() writes
            // asynchronously without reporting failure.
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("Type Error, cannot be saved!")
            }.apply()
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(key, value)
    }
}
