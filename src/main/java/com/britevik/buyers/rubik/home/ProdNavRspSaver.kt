/*
 * Suspending writer that saves the given category response to the prod-nav block file.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetProdNavRsp

class ProdNavRspSaver(private val rsp: WidgetProdNavRsp) {
    suspend operator fun invoke() {
        WidgetMainDataHelper.run {
            saveBlockDataOf("block_home_data_prod_nav.txt", rsp)
        }
    }
}
