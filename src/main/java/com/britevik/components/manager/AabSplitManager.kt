/*
 * Wraps one Play Core SplitInstallManager for on-demand module installs and reports progress
 * through a single stored BuyerAABStatusCallback. init() creates the manager and registers the
 * state listener, and it must run first because the manager is lateinit. requestModule() stores
 * the callback. It then either reports an already installed module at once or starts an install,
 * and SplitSessionIdConsumer saves that install's session id on success. The listener passes on
 * only updates for the saved session, mapping each status code to a callback method, and
 * cancelInstall() cancels that same session.
 */
package com.britevik.components.manager

import android.content.Context
import annotations.PublicApi
import com.prirator.frame.common.manager.ActivityStackManager
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.britevik.components.appbundle.BuyerAABStatusCallback

object AabSplitManager {
    private lateinit var aabManager: SplitInstallManager
    /**
     * Replaced on each requestModule call, so status updates always go to the latest callback and
     * its moduleName.
     */
    private lateinit var buyerAABStatusCallback: BuyerAABStatusCallback
    /**
     * Written only by SplitSessionIdConsumer and read by the listener and cancelInstall().
     */
    private var sessionId: Int = 0

    private var useAABSplit = false

    private fun onSplitStateUpdate(state: SplitInstallSessionState) {
        // Only updates whose sessionId() equals the stored session id reach the callback. sessionId is 0
        // until startInstall succeeds.
        if (state.sessionId() == sessionId) {
            // Codes not listed here are ignored. Download and install updates pass the byte counts
            // on unchanged.
            when (state.status()) {
                2 -> {
                    buyerAABStatusCallback.onDownloading(buyerAABStatusCallback.moduleName, state.bytesDownloaded(), state.totalBytesToDownload())
                }
                9 -> {
                    buyerAABStatusCallback.onCanceling(buyerAABStatusCallback.moduleName)
                }
                7 -> {
                    buyerAABStatusCallback.onCanceled(buyerAABStatusCallback.moduleName)
                }
                4 -> {
                    buyerAABStatusCallback.onInstalling(buyerAABStatusCallback.moduleName, state.bytesDownloaded(), state.totalBytesToDownload())
                }
                5 -> {
                    buyerAABStatusCallback.onInstalled(buyerAABStatusCallback.moduleName, true)
                }
                6 -> {
                    // Module names are joined, so a failed session for modules a and b reports "a
                    // - b".
                    buyerAABStatusCallback.onFailed(buyerAABStatusCallback.moduleName, state.errorCode(), state.moduleNames().joinToString(" - "))
                }
                8 -> {
                    // With no current activity, the confirmation dialog is not shown and this
                    // update is dropped.
                    ActivityStackManager.getCurrentActivity()?.let {
                        aabManager.startConfirmationDialogForResult(state, it, 100)
                    }
                }
            }
        }
    }

    private object SplitSessionIdConsumer : (Int) -> Unit {
        override fun invoke(sessionId: Int) {
            AabSplitManager.sessionId = sessionId
        }
    }

    private val stateListener = SplitInstallStateUpdatedListener { state -> onSplitStateUpdate(state) }

    @PublicApi
    fun init(context: Context, isUseAABSplit: Boolean = false) {
        aabManager = SplitInstallManagerFactory.create(context)
        aabManager.registerListener(stateListener)
        useAABSplit = isUseAABSplit
    }

    @PublicApi
    fun isModuleInstalled(moduleName: String): Boolean {
        // When AAB splitting is off, every module counts as installed. installedModules is still read first,
        // so init() is required even then.
        return aabManager.installedModules.contains(moduleName) || !useAABSplit
    }

    @PublicApi
    fun requestModule(buyerAABStatusCallback: BuyerAABStatusCallback) {
        // Stored before the installed check, so the listener and the failure handler both use this
        // callback. A second call before the first install ends redirects updates to the new one.
        this.buyerAABStatusCallback = buyerAABStatusCallback

        // 1.查看本地是否有该module，有，则回调给外部；没有，则进入 2
        if (aabManager.installedModules.contains(buyerAABStatusCallback.moduleName)) {
            buyerAABStatusCallback.onInstalled(buyerAABStatusCallback.moduleName, true)
        } else {
            // 2.没有安装，请求远端module,
            //   回调 onRequesting
            buyerAABStatusCallback.onRequesting(buyerAABStatusCallback.moduleName)

            val request = SplitInstallRequest.newBuilder().addModule(buyerAABStatusCallback.moduleName).build()

            // On failure the saved session id is left unchanged. Exceptions other than
            // SplitInstallException report null for both code and message.
            aabManager.startInstall(request).addOnSuccessListener { SplitSessionIdConsumer(it) }.addOnFailureListener { e ->
                buyerAABStatusCallback.onFailed(
                        buyerAABStatusCallback.moduleName, (e as? SplitInstallException)?.errorCode, (e as? SplitInstallException)?.message)
            }.addOnCompleteListener {}
        }
    }

    fun cancelInstall() {
        // 0 is treated as no session, so nothing is cancelled before the first successful
        // startInstall.
        if (sessionId != 0) {
            aabManager.cancelInstall(sessionId)
        }
    }
}
