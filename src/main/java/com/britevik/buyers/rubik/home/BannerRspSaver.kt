/*
 * Saves a banner response as block data under its own cache file name.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetBannerTuringInfoRsp

internal class BannerRspSaver(private val rsp: WidgetBannerTuringInfoRsp) {

    suspend fun save() {
        WidgetMainDataHelper.saveBlockDataOf("block_home_data_banner.txt", rsp)
    }

}
