/*
 * Suspending step that caches the local frame JSON first and then fills cachedHomeInfo from block
 * data.
 */
package com.britevik.buyers.rubik.home

class HomeBlockDataSaver{
    suspend operator fun invoke() {
        WidgetMainDataHelper.run {
            cacheLocalFrameJsonOf()
            cachedHomeInfo = getBlockHomeInfoOf()
        }
    }
}
