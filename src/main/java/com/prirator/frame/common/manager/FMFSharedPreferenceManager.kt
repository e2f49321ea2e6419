/*
 * Wraps one SharedPreferences file, named by AppConfig or a fallback, behind static calls that
 * Java can reach directly. Reads query the preferences on the calling thread. Each put or remove
 * queues a commit on a single-thread coroutine scope and returns at once. If AppConfig gives no
 * Context, prefs and editor stay null, so reads return their fallbacks and writes do nothing.
 */
package com.prirator.frame.common.manager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import config.AppConfig

object FMFSharedPreferenceManager {
    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either falls back to the fixed name.
     */
    private val prefsName = if (TextUtils.isEmpty(AppConfig.getPreferencesName()))
        "FMFSmallDatabase"
    else
        AppConfig.getPreferencesName()


    private val prefs: SharedPreferences? =
        AppConfig.getContext()?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * One editor is shared by every queued write, and writeScope runs those writes one at a time,
     * so their edits never interleave.
     */
    private val editor: SharedPreferences.Editor? = prefs?.edit()

    /**
     * Writes run one at a time, in the order they were made.
     */
    private val writeScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    @JvmStatic
    fun getAll(): MutableMap<String, *>? {
        return prefs?.all
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // The Elvis fallback only applies when prefs is null; otherwise SharedPreferences itself
        // returns defaultValue for a missing key.
        return prefs?.getBoolean(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getFloat(key: String, defaultValue: Float): Float {
        return prefs?.getFloat(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        return prefs?.getInt(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long {
        return prefs?.getLong(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String {
        // A null result becomes "", so getString("k", null) with no stored entry returns "" rather
        // than null.
        return prefs?.getString(key, defaultValue) ?: ""
    }

    @JvmStatic
    fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? {
        // Unlike the other getters, this returns null rather than defaultValue when prefs is null.
        return prefs?.getStringSet(key, defaultValue)
    }

    @JvmStatic
    fun contains(key: String): Boolean {
        return prefs?.contains(key) ?: false
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean): Boolean {
        // The launch returns before the commit runs, so a getBoolean called right afterwards may
        // still see the old value.
        writeScope.launch {
            editor?.putBoolean(key, value)?.commit()
        }
        // This value is fixed and does not reflect whether the queued commit succeeded.
        return true
    }

    @JvmStatic
    fun putFloat(key: String, value: Float): Boolean {
        writeScope.launch {
            editor?.putFloat(key, value)?.commit()
        }
        return true
    }

    @JvmStatic
    fun putInt(key: String, value: Int): Boolean {
        writeScope.launch {
            editor?.putInt(key, value)?.commit()
        }
        return true
    }

    @JvmStatic
    fun putLong(key: String, value: Long): Boolean {
        writeScope.launch {
            editor?.putLong(key, value)?.commit()
        }
        return true
    }

    @JvmStatic
    fun putString(key: String, value: String?): Boolean {
        writeScope.launch {
            editor?.putString(key, value)?.commit()
        }
        return true
    }

    @JvmStatic
    fun putStringSet(key: String, value: Set<String>?): Boolean {
        writeScope.launch {
            editor?.putStringSet(key, value)?.commit()
        }
        return true
    }

    @JvmStatic
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs?.registerOnSharedPreferenceChangeListener(listener)
    }

    @JvmStatic
    fun remove(key: String): Boolean {
        writeScope.launch {
            editor?.remove(key)?.commit()
        }
        return true
    }

    @JvmStatic
    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs?.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
