/*
 * Process-wide holder for an optional header map and a capped list of recent request records,
 * which the cache screen displays.
 */
package com.britevik.devtools.testmode

import com.britevik.devtools.model.OpenTestDataCacheRequestMsg

object TestDataCacheStore {
    var headerCache: HashMap<String, String>? = null

    /**
     * Most recent requests, newest first, at most 20 entries
     */
    var requestList = ArrayList<OpenTestDataCacheRequestMsg>()


    /**
     * True only when the map is non-null and has at least one entry.
     */
    fun hasHeaderCache(): Boolean = !headerCache.isNullOrEmpty()

    //在列表头部添加请求记录，超过20条时移除最旧的一条
    fun addRequest(msg: OpenTestDataCacheRequestMsg) {
        // With 20 entries, adding one makes 21, and the last (oldest) is removed, leaving 20.
        synchronized(requestList) {
            requestList.add(0, msg)
            if (requestList.size > 20) {
                requestList.removeAt(requestList.size - 1)
            }
        }
    }
}
