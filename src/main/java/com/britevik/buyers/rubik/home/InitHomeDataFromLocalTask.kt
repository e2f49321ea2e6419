/*
 * Restores home page data from local block files and falls back to network handlers when a block
 * is missing. run first makes sure WidgetMainDataHelper.cachedHomeInfo is set, seeding local frame
 * data when no home file exists. It then launches four independent coroutines in the given scope,
 * one each for products, banner, product nav and horizontal product nav. Each coroutine skips work
 * if its response is already held, otherwise tries its cache file, and requests fresh data only if
 * the value is still null. run returns once the coroutines are launched and does not wait for
 * them.
 */
package com.britevik.buyers.rubik.home

import com.prirator.frame.common.util.FileCheckUtils
import com.britevik.buyers.rubik.module.WidgetBannerTuringInfoRsp
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavRsp
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp
import com.britevik.buyers.rubik.module.WidgetProdNavRsp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InitHomeDataFromLocalTask {

    suspend fun run(supervisorJob: CoroutineScope) {
        // Home info is loaded only while cachedHomeInfo is null, so later calls reuse the value
        // already held.
        if (WidgetMainDataHelper.cachedHomeInfo == null) {
            if (!FileCheckUtils.isFileExists(WidgetMainDataHelper.resolveBlockFile("block_home_data.txt"))) {
                //本地没有记录首页信息，先完成本地资源包的数据
                WidgetMainDataHelper.cacheLocalFrameJsonOf()
            }
            // This is assigned before any launch because each fallback handler below receives
            // cachedHomeInfo as its input.
            WidgetMainDataHelper.cachedHomeInfo = WidgetMainDataHelper.getBlockHomeInfoOf()
        }

        // The four blocks load concurrently and do not use each other's results. The banner and
        // horizontal nav file names here match the ones the saver classes write.
        supervisorJob.launch {
            if (WidgetMainDataHelper.prodsRsp == null) {
                // A missing file goes straight to the network fallback. A file that leaves the
                // value null is handled by the null check that follows.
                if (FileCheckUtils.isFileExists(WidgetMainDataHelper.resolveBlockFile("block_home_data_prod_spark.txt"))) {
                    WidgetMainDataHelper.setProdsRspOf(
                        WidgetMainDataHelper.readFileAsObjectOf(
                            "block_home_data_prod_spark.txt",
                            kClass = WidgetHomeProdsRsp::class.java
                        )
                    )
                }
                //如果本地读取数据失败，请求最新
                if (WidgetMainDataHelper.prodsRsp == null) {
                    // The network request runs only when neither the memory copy nor the file gave
                    // a products response.
                    WidgetMainDataHelper.handleProdSparkle(
                        WidgetMainDataHelper.cachedHomeInfo
                    )
                }
            }
        }

        supervisorJob.launch {
            if (WidgetMainDataHelper.bannerTuringRsp == null) {
                if (FileCheckUtils.isFileExists(WidgetMainDataHelper.resolveBlockFile("block_home_data_banner.txt"))) {
                    WidgetMainDataHelper.setBannerTuringRspOf(
                        WidgetMainDataHelper.readFileAsObjectOf(
                            "block_home_data_banner.txt",
                            kClass = WidgetBannerTuringInfoRsp::class.java
                        )
                    )
                }
                //如果本地读取数据失败，请求最新
                if (WidgetMainDataHelper.bannerTuringRsp == null) {
                    WidgetMainDataHelper.handleBannerTuring(
                        WidgetMainDataHelper.cachedHomeInfo
                    )
                }
            }
        }

        supervisorJob.launch {
            if (WidgetMainDataHelper.prodNavRsp == null) {
                if (FileCheckUtils.isFileExists(WidgetMainDataHelper.resolveBlockFile("block_home_data_prod_nav.txt"))) {
                    WidgetMainDataHelper.setProdNavRspOf(
                        WidgetMainDataHelper.readFileAsObjectOf(
                            "block_home_data_prod_nav.txt",
                            kClass = WidgetProdNavRsp::class.java
                        )
                    )
                }
                // This uses the same fallback as the blocks above: fresh navigation data is
                // fetched only when nothing was restored from the file.
                if (WidgetMainDataHelper.prodNavRsp == null) {
                    WidgetMainDataHelper.handleProdNav(WidgetMainDataHelper.cachedHomeInfo)
                }
            }
        }

        supervisorJob.launch {
            if (WidgetMainDataHelper.horizontalProdNavRsp == null) {
                if (FileCheckUtils.isFileExists(WidgetMainDataHelper.resolveBlockFile("block_home_data_horizontal_prod_nav.txt"))) {
                    WidgetMainDataHelper.setHorizontalProdNavRspOf(
                        WidgetMainDataHelper.readFileAsObjectOf(
                            "block_home_data_horizontal_prod_nav.txt",
                            kClass = WidgetHorizontalProdNavRsp::class.java
                        )
                    )
                }

                // The horizontal nav is requested from the network only when its cache file was
                // absent or left the response null.
                if (WidgetMainDataHelper.horizontalProdNavRsp == null) {
                    WidgetMainDataHelper.handleHorizontalProdNav(
                        WidgetMainDataHelper.cachedHomeInfo
                    )
                }
            }
        }

    }
}
