/*
 * Success handler that ignores its argument and runs four widget handlers, in fixed order, over
 * WidgetMainDataHelper.cachedHomeInfo.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetHomeInfoContent

class HomeInfoContentLoader : (WidgetHomeInfoContent?) -> Unit {
    override fun invoke(content: WidgetHomeInfoContent?) {
        WidgetMainDataHelper.run {
            handleProdSparkle(cachedHomeInfo)
            handleBannerTuring(cachedHomeInfo)
            handleProdNav(cachedHomeInfo)
            handleHorizontalProdNav(cachedHomeInfo)
        }
    }
}
