/*
 * Suspending writer that saves the given product response to the prod-spark block file.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp

class ProdSparkRspSaver(private val rsp: WidgetHomeProdsRsp) {
    suspend operator fun invoke() {
        WidgetMainDataHelper.run {
            saveBlockDataOf("block_home_data_prod_spark.txt", rsp)
        }
    }
}
