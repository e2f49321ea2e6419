/*
 * Keeps one shared default MMKV store and exposes typed static put and get pairs over it for
 * Kotlin and Java callers. init must run first, since it initializes MMKV and then opens the
 * default instance into kv; before that, every put is silently skipped and every get returns null
 * instead of the default.
 */
package com.britevik.widget.common.manager

import android.app.Application
import android.os.Parcelable
import com.prirator.frame.common.util.Logger
import com.tencent.mmkv.MMKV
import annotations.PublicApi

object MmkvStore {

    /**
     * Null until init runs; every accessor reaches it through a safe call, which is why the
     * getters return nullable types.
     */
    private var kv: MMKV? = null

    @JvmStatic
    @PublicApi
    fun init(application: Application) {
        // MMKV.initialize has to come before defaultMMKV below; its returned root directory is
        // only logged.
        val rootDir: String = MMKV.initialize(application)
        val TAG = MmkvStore::class.java.simpleName
        Logger.d(TAG, "mmkv save path = $rootDir ")
        kv = MMKV.defaultMMKV()
    }

    @JvmStatic
    @PublicApi
    fun putBoolean(key: String, value: Boolean) {
        kv?.encode(key, value)
    }

    @JvmStatic
    @PublicApi
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean? {
        // Once kv is set, a missing key yields defaultValue, so getBoolean("k") gives false for an
        // unknown key.
        return kv?.decodeBool(key, defaultValue)
    }

    @JvmStatic
    @PublicApi
    fun putInt(key: String, value: Int) {
        kv?.encode(key, value)
    }

    @JvmStatic
    @PublicApi
    fun getInt(key: String, defaultValue: Int = 0): Int? {
        return kv?.decodeInt(key, defaultValue)
    }

    @JvmStatic
    @PublicApi
    fun putLong(key: String, value: Long) {
        kv?.encode(key, value)
    }

    @JvmStatic
    @PublicApi
    fun getLong(key: String, defaultValue: Long = 0): Long? {
        return kv?.decodeLong(key, defaultValue)
    }

    @JvmStatic
    @PublicApi
    fun putFloat(key: String, value: Float) {
        kv?.encode(key, value)
    }

    @JvmStatic
    @PublicApi
    fun getFloat(key: String, defaultValue: Float = 0f): Float? {
        return kv?.decodeFloat(key, defaultValue)
    }

    @JvmStatic
    @PublicApi
    fun putString(key: String, value: String?) {
        kv?.encode(key, value)
    }

    @JvmStatic
    @PublicApi
    fun getString(key: String, defaultValue: String? = null): String? {
        return kv?.decodeString(key, defaultValue)
    }

    @JvmStatic
    @PublicApi
    fun putParcelable(key: String, value: Parcelable?) {
        kv?.encode(key, value)
    }

    @JvmStatic
    @PublicApi
    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>?, defaultValue: T? = null): T? {
        return kv?.decodeParcelable(key, tClass, defaultValue)
    }
}
