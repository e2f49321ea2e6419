/*
 * Adapter item fixed to type 115, holding releaseBlockId, index, code and bgColor.
 */
package com.britevik.buyers.rubik.block

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType

class ContentEndLineBlock(blockId:String?,var releaseBlockId:String,var index:Int,var code:Int,var bgColor:Int) : WidgetHomeAdapterType(blockId, "", 115) {

}
