/*
 * Holds page strings by key in one process-wide LRU cache of two entries, so adding a third drops
 * the least recently used one.
 */
package com.britevik.components.manager.page

import android.util.LruCache

object PageCache {
    private val pages = object : LruCache<String, String>(2) {
        override fun entryRemoved(
            evicted: Boolean,
            key: String?,
            oldValue: String?,
            newValue: String?
        ) {
            // Logs capacity evictions and clear's evictAll; remove and replacing a key's value
            // pass false and are not logged.
            if (evicted) {
                println("缓存移除: key=$key, oldValue=$oldValue")
            }
        }
    }

    fun clear() {
        pages.evictAll()
    }

    fun getPage(key: String): String? {
        return pages[key]
    }

    fun putPage(key: String, value: String) {
        pages.put(key, value)
    }

    fun removePage(key: String) {
        pages.remove(key)
    }
}
