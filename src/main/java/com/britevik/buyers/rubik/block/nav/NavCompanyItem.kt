/*
 * Wraps company nav data and a video-visibility flag as a home adapter row of item type 110.
 */
package com.britevik.buyers.rubik.block.nav

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetNavCompanyData

class NavCompanyItem(override var blockId: String?, var companyData: WidgetNavCompanyData, var isShowVideo: Boolean) : WidgetHomeAdapterType(blockId, null, 110) {
    override fun getItemType(): Int = 110
}
