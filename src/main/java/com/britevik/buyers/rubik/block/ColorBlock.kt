/*
 * Adapter item with a background color and a height defaulting to -1.
 */
package com.britevik.buyers.rubik.block

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType

class ColorBlock(blockId:String?, var bgColor:Int, type: Int, var height:Int=-1) : WidgetHomeAdapterType(blockId, "", type){
}
