/*
 * Saves a horizontal product navigation response as block data, under the file name that
 * InitHomeDataFromLocalTask reads back.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavRsp

internal class HorizontalProdNavRspSaver(private val rsp: WidgetHorizontalProdNavRsp) {

    suspend fun save() {
        WidgetMainDataHelper.saveBlockDataOf(
            "block_home_data_horizontal_prod_nav.txt",
            rsp
        )
    }
}
