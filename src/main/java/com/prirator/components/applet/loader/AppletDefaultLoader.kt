/*
 * Resolves an applet id to a file URL for its unpacked package, and downloads, checksum-verifies
 * and unzips a new package when the remote list calls for one. loadApplet stores the listener in a
 * shared field of this singleton and calls load. load cancels any earlier scope and makes the
 * whole decision on a new Main scope. It chooses between reporting the local package through
 * recordVersion, dropping an off-shelf applet, or calling downLoadAndUnZip, which runs each
 * blocking step on the IO dispatcher and reports failures on Main. Every outcome reaches the
 * caller only through the listener, with a separate error code for each failing stage.
 */
package com.prirator.components.applet.loader

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import annotations.PublicApi

import com.prirator.components.applet.compress.UnzipState
import com.prirator.components.applet.compress.Unzipper
import com.prirator.components.applet.data.entity.LocalAppletInfo
import com.prirator.components.applet.data.entity.LocalAppletListInfo
import com.prirator.components.applet.data.entity.LocalOldAppletInfo
import com.prirator.components.applet.data.remote.AppletResult
import com.prirator.components.applet.data.repository.AppletListInfoRepository
import com.prirator.components.applet.net.DownloadStatus
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.frame.common.util.Logger

import java.io.File

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import url.FileUrlConverter

object AppletDefaultLoader : BaseAppletLoader(), AppletLoader, LifecycleObserver {
    private var callback: AppletLoadListener? = null
    /**
     * Holds the scope of the latest load, not a single job, so cancelling it stops every coroutine
     * that load started; both load and onDestroy rely on this.
     */
    private var loadJob: CoroutineScope? = null

    /**
     * Catches any exception not handled inside a load, such as a thrown repository call or a
     * failed cast, and reports it as code 1000 to the listener stored at that moment.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.log("FMF_APPLET", "AppletDefaultLoader error Info  ==========> $throwable")
        callback?.onError(1000, throwable)
    }

    @JvmStatic
    @PublicApi
    fun loadApplet(appletId: String, appletLoaderCallback: AppletLoadListener? = null) {
        // Set before load so every callback of this run goes to this listener, including those
        // from the exception handler; a null listener makes the run silent.
        callback = appletLoaderCallback
        load(appletId)
    }

    /**
     * 从远程download来进行资源更新替换
     */
    private suspend fun downLoadAndUnZip(localAppletDetail: LocalAppletListInfo, hotReload: Boolean = false): Boolean {
        // Returns true only when download, checksum and unzip all succeed. Each failing stage
        // reports its own code (1002, 1005, 1003) on Main and returns false before any local
        // record is changed.
        val path = withContext(Dispatchers.IO) {
            fetchDetail(localAppletDetail)
        }
        if (path is DownloadStatus.Failure) {
            withContext(Dispatchers.Main) {
                callback?.onError(1002, path.throwable)
            }
            Logger.log("FMF_APPLET", "appletLoader downloadError: ==========> ${path.throwable}")
            return false
        }

        // Any status other than Failure is treated as DownloadSuccess here.
        val downloadPath = (path as DownloadStatus.DownloadSuccess).uri

        Log.d("FMF_APPLET", "appletLoader downloadSuccess ==========> $downloadPath")
        // verify hashes the file saved under the applet id, so it must run after the download and
        // before unzip.
        if (!withContext(Dispatchers.IO) { verify(localAppletDetail) }) {
            withContext(Dispatchers.Main) {
                callback?.onError(1005, Exception("safety verification error plase check it !"))
            }
            return false
        }
        val unzippedState = withContext(Dispatchers.IO) {
            decompress(downloadPath.path!!, localAppletDetail)
        }

        if (unzippedState is UnzipState.Failure) {
            withContext(Dispatchers.Main) {
                callback?.onError(1003, unzippedState.throwable)
            }
            Logger.log("FMF_APPLET", "appletLoader unZipError: =================>${unzippedState.throwable}")
            return false
        }

        Logger.log("FMF_APPLET", "appletLoader unZipSuccess: =================>$unzippedState")

        // update local
        repository.updateLocalAppletInfo(
            LocalAppletInfo(localAppletDetail.id, localAppletDetail.version)
        )

        deleteApplet(localAppletDetail.id)

        // With hotReload the new package is reported to the listener at once; without it the new
        // path is not reported in this run.
        if (hotReload) {
            withContext(Dispatchers.Main) {
                recordVersion(localAppletDetail.id, localAppletDetail.version)
            }
        }
        return true
    }


    override fun verify(appletPackageInfo: LocalAppletListInfo): Boolean {
        // The MD5 of the downloaded archive at downloadParentFile()/id is compared for equality
        // with the remote checkInformation string.
        val localChecksum = FileCheckUtils.md5(File(downloadParentFile(), appletPackageInfo.id.orEmpty()))
        Logger.log(
            "FMF_APPLET",
            "isSafeApplet====================>" +
                    "remote checkInfo: ${appletPackageInfo.checkInformation}" +
                    "   \n" +
                    "local checkInfo : $localChecksum"
        )

        return localChecksum == appletPackageInfo.checkInformation
    }

    /**
     * Reports the package path only when the archive still passes verify; otherwise it reports
     * code 1005.
     */
    override fun install(appletPackageInfo: LocalAppletListInfo) {
        if (verify(appletPackageInfo)) {
            val zipPath = getZipPath(appletPackageInfo.id, appletPackageInfo.version)
            callback?.onPathReady(FileUrlConverter.toFileUrl(zipPath))
        } else {
            callback?.onError(1005, Exception("safety verification error plase check it !"));
        }
    }

    override fun isLoaded(appletPackageInfo: LocalAppletListInfo): Boolean {
        // Returns the offShelf flag, treating null as false; load drops the applet when this is
        // true.
        return appletPackageInfo.offShelf ?: false
    }

    override fun load(appletId: String) {
        // Cancelling first keeps at most one load active on this object, and the new scope starts
        // on Main so the callbacks in load run on the main thread.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.Main).apply {
            launch(exceptionHandler) {

                // Clear Cache
                launch(Dispatchers.IO) {
                    // Launched as a child and not awaited, so cache clearing runs alongside the
                    // list fetch rather than before it.
                    clearCache()
                }

                // Fetch Info
                val appList = AppletListInfoRepository().fetchAppListInfo(context)

                Logger.log("FMF_APPLET", "appletLoader fetchAppListInfo ==========> $appList")

                // Without a remote list nothing else is tried, not even the local package.
                if (appList is AppletResult.Failure) {
                    callback?.onError(1001, appList.throwable)
                    return@launch
                }

                val targetApplet = (appList as AppletResult.Success<List<LocalAppletListInfo>>).value.let {
                    it.find { app ->
                        app.id == appletId
                    }
                }

                // Example: the remote list lacks the id and the local latest version is "2", so
                // the package for version 2 is reported; if the local version is empty, the
                // listener gets code 1006.
                if (targetApplet == null) {
                    // 若远程查询不到应用信息，则从本地加载
                    val localAppletVersion = getLatestVersion(appletId)

                    if (localAppletVersion.isNotEmpty()) {
                        recordVersion(appletId, localAppletVersion)
                    } else {
                        callback?.onError(1006, Exception("can not fetch applet info from remote and local !"))
                    }
                    return@launch
                }

                Logger.log("FMF_APPLET", "appletLoader targetApplet Info  ==========> $targetApplet")

                // 已下架应用：通知回调并删除本地记录
                if (isLoaded(targetApplet)) {
                    // An off-shelf applet ends the run with onFinish and its local record is
                    // deleted; no path is reported.
                    callback?.onFinish()
                    isCached(targetApplet.id, targetApplet.version)
                    repository.deleteLocalAppletInfoById(targetApplet.id)
                    return@launch
                }

                // 本地应用
                val localAppletVersion = getLatestVersion(appletId)

                if (localAppletVersion.isNotEmpty()) {

                    // 无更新
                    if (!needsUpdate(targetApplet)) {
                        recordVersion(appletId, localAppletVersion)
                        return@launch
                    }

                    // 强制更新
                    if (targetApplet.forceUpdate == true) {
                        // A forced update signals onSuccess before downloading, and hotReload
                        // reports the new path only after it is installed. If that fails, no path
                        // is reported, only an error code.
                        callback?.onSuccess()

                        downLoadAndUnZip(targetApplet, true)
                        return@launch
                    }

                    // 正常更新
                    callback?.onStart()

                    //扩展：当远端更新失败时，加载旧的本地包
                    recordVersion(appletId, localAppletVersion)

                    // 开始加载更新资源，若加载失败，则仍然加载之前本地包资源
                    val success = downLoadAndUnZip(targetApplet)

                    // On success the previously reported version is stored as the old package
                    // record. On failure the old package stays reported and nothing is stored.
                    if (success) {
                        // 从本地清理旧包，替换新包
                        repository.updateLocalOldAppletInfo(
                            LocalOldAppletInfo(
                                appletId,
                                localAppletVersion
                            )
                        );

                    }


                    // 从本地没有获取到资源信息的
                } else {

                    // With no local package there is nothing to show meanwhile, so a path is
                    // reported only after a successful install.
                    downLoadAndUnZip(targetApplet, true)
                }
            }
        }

    }


    override suspend fun fetchDetail(localAppletDetail: LocalAppletListInfo): DownloadStatus {
        // Saves the archive as a file named by the applet id in downloadParentFile(), the same
        // path verify hashes; a null url or id becomes an empty string.
        return download(
            localAppletDetail.downloadUrl.orEmpty(),
            File(downloadParentFile(), localAppletDetail.id.orEmpty()).absolutePath
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Only the scope is cancelled; the stored listener is kept.
        loadJob?.cancel()
    }

    override fun recordVersion(id: String?, version: String?) {

        // An empty zip path means no local entry page was found and is reported as 1006; otherwise
        // the path is turned into a file URL for onPathReady.
        val zipPath = getZipPath(id, version)
        if (zipPath.isEmpty()) {
            callback?.onError(1006, Exception("can not found index.html in local package !"))
        } else {
            callback?.onPathReady(FileUrlConverter.toFileUrl(zipPath))

            Logger.log("FMF_APPLET", "appletLoader====================> loadSuccess ${FileUrlConverter.toFileUrl(zipPath)}")
        }
    }

    override fun decompress(localZipPath: String, localAppletDetail: LocalAppletListInfo): UnzipState {
        // Unpacks into the directory getAppletPath returns for this id and version.
        return Unzipper.unzip(localZipPath, getAppletPath(localAppletDetail.id, localAppletDetail.version))
    }

    override fun needsUpdate(appletPackageInfo: LocalAppletListInfo): Boolean {
        val latestVersion = getLatestVersion(appletPackageInfo.id)
        // Uses plain string inequality: for example, remote "1.10" against local "1.9" gives true,
        // and so does "1.0" against "1.0.0".
        return appletPackageInfo.version != latestVersion
    }
}
