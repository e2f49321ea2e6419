package com.britevik.components.appbundle

/** Told each step of installing the app-bundle module moduleName (AabSplitManager.requestModule). */
interface BuyerAABStatusCallback {
    val moduleName: String

    fun onRequesting(moduleName: String)

    fun onDownloading(moduleName: String, bytesDownloaded: Long, totalBytes: Long)

    fun onCanceling(moduleName: String)

    fun onCanceled(moduleName: String)

    fun onInstalling(moduleName: String, bytesDownloaded: Long, totalBytes: Long)

    fun onInstalled(moduleName: String, success: Boolean)

    fun onFailed(moduleName: String, errorCode: Int?, errorMessage: String?)
}
