/*
 * Contract for getting an applet package ready: loading it by id, fetching its download state,
 * unpacking a zip into an UnzipTask, and tracking, installing and verifying versions. fetchDetail
 * may return null, and install and verify declare InterruptedException, so Java callers must catch
 * it.
 */
package com.prirator.components.applet.loader

import com.prirator.components.applet.compress.UnzipTask
import com.prirator.components.applet.data.entity.LocalAppletListInfo
import com.prirator.components.applet.net.DownloadState

interface AppletLoader {
    fun load(appletId: String)

    suspend fun fetchDetail(localAppletDetail: LocalAppletListInfo): DownloadState?


    fun decompress(localZipPath: String, localAppletDetail: LocalAppletListInfo) : UnzipTask

    fun isLoaded(appletPackageInfo: LocalAppletListInfo): Boolean


    fun recordVersion(id: String?, version: String?)
    fun needsUpdate(appletPackageInfo: LocalAppletListInfo): Boolean
    @Throws(InterruptedException::class)
    fun install(appletPackageInfo: LocalAppletListInfo): Unit
    @Throws(InterruptedException::class)
    fun verify(appletPackageInfo: LocalAppletListInfo): Boolean
}
