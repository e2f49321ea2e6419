/*
 * Configures and starts the X5 web engine through QbSdk: it applies two loader settings, sets
 * whether the core may download without Wi-Fi, and registers a download and install listener. It
 * then starts X5 environment initialization. Every callback here only logs under TAG, so callers
 * get no result back. init delegates with Wi-Fi-only downloads.
 */
package com.prirator.frame.webview

import android.content.Context
import com.prirator.frame.common.util.Logger
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener

object WebViewInitializer {

    private const val TAG = "FMF_WEB_VIEW"

    @JvmStatic
    fun init(context: Context) {
        initTbsSdk(context)
    }

    @JvmStatic
    fun initTbsSdk(context: Context, downloadWithoutWifi: Boolean = false) {
        QbSdk.initTbsSettings(mapOf(
                "use_speedy_classloader" to true,
                "use_dexloader_service" to true
        ))
        // The default of false keeps core downloads to Wi-Fi unless a caller passes true.
        QbSdk.setDownloadWithoutWifi(downloadWithoutWifi)
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(code: Int) {
                Logger.log(TAG, "onDownloadFinish: $code")
            }

            override fun onDownloadProgress(progress: Int) {
                Logger.log(TAG, "onDownloadProgress: $progress")
            }

            override fun onInstallFinish(code: Int) {
                Logger.log(TAG, "onInstallFinish: $code")
            }
        })
        QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                Logger.log(TAG, "onCoreInitFinished")
            }
            override fun onViewInitFinished(isSuccess: Boolean) {
                Logger.log(TAG, "onViewInitFinished: $isSuccess")
            }
        })
    }
}
