package com.britevik.devtools.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 封装工具类
 */
object SharedPrefsHelper {

    /**
     * 获取 SharedPreferences 实例
     * @param context 上下文
     * @param spName 可选，SharedPreferences 名称，默认为 "sp_name_devtools"
     */
    fun getPrefs(
        context: Context?,
        spName: String? = null
    ): SharedPreferences? {
        // An empty spName is treated like null, so both share the "sp_name_devtools" file.
        val fileName = if (spName.isNullOrEmpty()) "sp_name_devtools" else spName
        // A null context gives null here; getValue then returns defaultValue and putValue returns
        // null without writing.
        return context?.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    /**
     * 获取值（支持多类型，泛型简化调用）
     * @param context 上下文
     * @param spKey key
     * @param defaultValue 默认值
     * @param spName sharedPreferences name
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(
        context: Context?,
        spKey: String,
        defaultValue: T,
        spName: String? = null
    ): T {
        val prefs = getPrefs(context, spName)
        // The runtime type of defaultValue picks the getter, so it must match the type the key was
        // saved with; e.g. reading an Int-saved key with 0L throws ClassCastException.
        return when (defaultValue) {
            is Long -> prefs?.getLong(spKey, defaultValue) ?: defaultValue
            is String -> prefs?.getString(spKey, defaultValue) ?: defaultValue
            is Int -> prefs?.getInt(spKey, defaultValue) ?: defaultValue
            is Boolean -> prefs?.getBoolean(spKey, defaultValue) ?: defaultValue
            is Float -> prefs?.getFloat(spKey, defaultValue) ?: defaultValue
            else -> throw IllegalArgumentException("Type Error, cannot be saved!")
        } as T
    }

    /**
     * 保存值（支持多类型，使用 apply() 异步写入）
     * @param context 上下文
     * @param spKey key
     * @param spValue value
     * @param spName sharedPreferences name
     */
    fun <T> putValue(
        context: Context?,
        spKey: String,
        spValue: T,
        spName: String? = null
    ): Unit? {
        val prefs = getPrefs(context, spName)
        val editor = prefs?.edit()
        // Returns Unit after apply(), null when there is no context; an unsupported type throws
        // even when the context is null.
        return when (spValue) {
            is Long -> editor?.putLong(spKey, spValue)
            is String -> editor?.putString(spKey, spValue)
            is Int -> editor?.putInt(spKey, spValue)
            is Boolean -> editor?.putBoolean(spKey, spValue)
            is Float -> editor?.putFloat(spKey, spValue)
            else -> throw IllegalArgumentException("Type Error, cannot be saved!")
        }?.apply()
    }
}
