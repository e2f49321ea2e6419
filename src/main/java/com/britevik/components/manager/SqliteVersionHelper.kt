/*
 * Returns the system property sqliteDBVersionCode as an Int, or 1 when unset.
 */
package com.britevik.components.manager

import annotations.PublicApi

object SqliteVersionHelper {

    @JvmStatic
    @PublicApi
    fun getSqliteDbVersionCode(): Int {
        return System.getProperty("sqliteDBVersionCode", "1")?.toInt() ?: 1
    }
}
