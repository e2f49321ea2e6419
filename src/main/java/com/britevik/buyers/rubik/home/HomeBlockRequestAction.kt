/*
 * Starts the main home request as a plain function object. It clears useDefaultConfig, reads the
 * HOME A/B test config and passes the caller's lambdas to requestHomeInfoOf.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.module.ABTestPageType

// 主请求
class HomeBlockRequestAction(
        private val onSuccess: (WidgetHomeInfoContent?) -> Unit,
        private val onError: (errorCode: String, errorMsg: String?) -> Unit) : () -> Unit{
    override fun invoke() {
        WidgetMainDataHelper.run {
            useDefaultConfig = false
            val mainConfig = ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME)
            // If the config exists but has no such param, the pair is still sent with a null
            // value.
            val param = mainConfig?.paramValues?.find {
                it.name == "pageId_android"
            }
            // 没有实验配置时不带 pageId 参数
            requestHomeInfoOf(onSuccess, onError, mainConfig?.let { Pair("pageId", param?.value) })
        }
    }
}
