package com.britevik.buyers.rubik.block.prod

import com.britevik.buyers.rubik.module.WidgetProdDefaultData

// Splits the list into rows of three items each
fun groupIntoRows(datas: List<WidgetProdDefaultData>): List<List<WidgetProdDefaultData>> {
    val rows = mutableListOf<List<WidgetProdDefaultData>>()
    var i = 0
    // This builds (size - 1) / 3 + 1 rows. For example, 7 items give 3 rows of 3, 3 and 1. An
    // empty list gives (-1) / 3 = 0, so the result is one empty row.
    while (i <= (datas.size - 1) / 3) {
        val row = mutableListOf<WidgetProdDefaultData>()
        for (j in 0..2) {
            // This bounds check leaves the last row short when size is not a multiple of 3.
            if ((i * 3 + j) < datas.size) {
                row += datas[i * 3 + j]
            }
        }
        rows += row
        i += 1
    }
    return rows
}
