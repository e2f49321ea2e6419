/*
 * Adapter item fixed to type 107, holding releaseBlockId, code and bgColor.
 */
package com.britevik.buyers.rubik.block

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType

class ContentButtonBlock(blockId:String?,var releaseBlockId:String,var code:Int,var bgColor:Int) : WidgetHomeAdapterType(blockId, "", 107) {

}
