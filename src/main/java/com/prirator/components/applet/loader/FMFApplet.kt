/*
 * Installs and updates applets in a singleton loader. initApplet runs loadApplet under initMutex.
 * First, bundled asset archives are unpacked once and the cache is cleared. Then the remote applet
 * list is fetched, and each entry is handled in turn: off-shelf entries lose their local record,
 * entries with no recorded version are downloaded, and entries whose version differs and that are
 * flagged forceUpdate are downloaded. Each download is checked by MD5, unzipped into a directory
 * keyed by id and version, recorded in the repository, and then its archive is deleted. An
 * HttpException or UnknownHostException registers a network listener that runs initApplet again
 * once connectivity returns.
 */
package com.prirator.components.applet.loader

import com.prirator.components.applet.compress.DecompressResult
import com.prirator.components.applet.compress.Decompressor
import com.prirator.components.applet.data.entity.LocalAppletInfo
import com.prirator.components.applet.data.entity.LocalAppletListInfo
import com.prirator.components.applet.data.remote.AppletResult
import com.prirator.components.applet.data.repository.AppletListInfoRepository
import com.prirator.components.applet.net.DownloadStatus
import com.prirator.components.applet.net.monitor.NetworkMonitor
import com.prirator.components.applet.net.monitor.NetworkState
import com.prirator.components.applet.net.monitor.NetworkStatesListener
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.frame.common.util.Logger
import java.io.File
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

object FMFApplet : BaseAppletLoader() {

    /**
     * Lets only one loadApplet run at a time, so a manual init and a network-triggered retry never
     * unpack or download at once; a later caller waits until the earlier run finishes.
     */
    private val initMutex = Mutex()

    // 网络恢复后重新初始化小程序
    private val networkStatesListener = object : NetworkStatesListener {
        override fun onNetworkStateChanged(networkState: NetworkState) {
            Logger.info("FMF_APPLET", "networkStatChange ==========>  $networkState")
            // Any state other than NONE counts as restored. Each such change launches a separate
            // initApplet, and those runs queue on initMutex.
            if (networkState != NetworkState.NONE) {
                CoroutineScope(Dispatchers.IO).launch {
                    initApplet()
                }
            }
        }
    }


    private fun isOffShelf(localAppletListInfo: LocalAppletListInfo): Boolean {
        // A null offShelf flag means the applet is still listed.
        return localAppletListInfo.offShelf ?: false
    }

    private fun createUnzipTask(fileName: String, appletInfo: LocalAppletListInfo): DecompressResult {
        // The target path includes the version, so a new version unpacks beside the old one rather
        // than over it.
        return Decompressor.decompress(fileName, getAppletPath(appletInfo.id, appletInfo.version))
    }

    /**
     * Both conditions must hold, and a null forceUpdate counts as false. For example, local "1.0"
     * with remote "1.1" and forceUpdate null gives false, so the offline copy is kept.
     */
    private fun needsForceUpdate(localAppletListInfo: LocalAppletListInfo) =
        localAppletListInfo.version != getLatestVersion(localAppletListInfo.id) && localAppletListInfo.forceUpdate == true


    /*
    * 初始化小程序
    * */
    fun initApplet() {
        // Each call starts its own IO scope that nothing cancels; a network-restore retry waits on
        // initMutex until a run that is still going has finished.
        CoroutineScope(Dispatchers.IO).launch {
            flow<Unit> {
                // unregister is reached only when loadApplet returns normally; any throw skips it
                // and goes to catch.
                initMutex.withLock { loadApplet() }
                NetworkMonitor.getInstance().unregister()
            }
                .catch {
                    // Only these two types lead to a retry on network change. A non-network fetch
                    // failure has already been reported as 1001 inside loadApplet, so it is
                    // reported again here as 1000.
                    if (it is HttpException || it is UnknownHostException) {
                        NetworkMonitor.getInstance().setListener(networkStatesListener)
                    } else {
                        AppletManager.getManageCallback()?.onError(1000, it)
                    }
                    Logger.info("FMF_APPLET", "initApplet catch ==========>  ${it.message} ")
                }
                .collect()
        }
    }

    /*
    * 拉去小程序列表
    * */
    private suspend fun loadApplet() {
        // 解压assets目录中的小程序
        unZipAssetsApplet()
        // 清空缓存文件
        withContext(Dispatchers.IO) {
            clearCache()
        }

        // The cast below treats every result that is not a Failure as a Success of a list.
        val result = AppletListInfoRepository().fetchAppListInfo(context)

        if (result is AppletResult.Failure) {
            AppletManager.getManageCallback()?.onError(1001, result.throwable)
            Logger.info("FMF_APPLET", "loadApplet fetchNetWorkError ==========> ${result.throwable}")
            throw result.throwable
        }
        val fetchNetWorkSuccess = result as AppletResult.Success<List<LocalAppletListInfo>>
        Logger.info("FMF_APPLET", "loadApplet  fetchNetWorkSuccess ==========>  ${fetchNetWorkSuccess.value}")

        // Entries are handled one after another. A download failure throws out of
        // downloadAndUnZip, so the entries after it are not handled in this run.
        fetchNetWorkSuccess.value.forEach { localAppletListInfo ->
            // 小程序是否被下架
            if (isOffShelf(localAppletListInfo)) {
                AppletManager.getManageCallback()?.onSoldOut(localAppletListInfo.id)
                Logger.info("FMF_APPLET", "loadApplet applet soldOut ==========>  id:  ${localAppletListInfo.id}")
                isCached(localAppletListInfo.id, getLatestVersion(localAppletListInfo.id))
                repository.deleteLocalAppletInfoById(localAppletListInfo.id)
            } else {

                val localAppletVersion = getLatestVersion(localAppletListInfo.id)

                Logger.debug("FMF_APPLET", "loadApplet localAppletVersion ==========>  $localAppletVersion")
                // An empty version means no local record exists. The applet is then downloaded
                // without checking forceUpdate.
                if (localAppletVersion.isNotEmpty()) {
                    //所有小程序是否存在线上更新
                    if (!needsForceUpdate(localAppletListInfo)) {
                        // 其他情况不处理，如果有建议优先使用离线版本，当离线和线上有差异时使用线上的新版本
                    } else {
                        AppletManager.getManageCallback()?.onUpdate(localAppletListInfo.id, localAppletListInfo.version)
                        // 线上有新版本
                        val success = downloadAndUnZip(localAppletListInfo)
                        // The old version is removed only after the new one passed MD5 and
                        // unzipped. If either step fails, false is returned and the old copy stays
                        // usable.
                        if (success) {
                            // 删除老版本
                            isCached(localAppletListInfo.id, localAppletVersion)
                        }
                    }
                } else {
                    downloadAndUnZip(localAppletListInfo)
                }
            }
        }

    }

    private suspend fun unZipAssetsApplet() {
        // The flag is set in finally, so it is set after the first attempt even if unpacking
        // failed, and that attempt is not repeated.
        val hadLoadAssetsApplet = repository.hadLoadAssetsApplet()
        Logger.info("FMF_APPLET", "hadLoadAssetsApplet: ===========>$hadLoadAssetsApplet")
        if (hadLoadAssetsApplet) {
            return
        }
        try {
            val assetsAppletName = context.assets.list("applet")
            val appletInfoList = repository.getLocalAppletInfos().first()
            assetsAppletName?.forEach { appletZipName ->
                val appletInfo = appletZipName.split("_")
                if (appletInfo.size == 2) {
                    val appletId = appletInfo[0]
                    val version = appletInfo[1]
                    var unZipStatus: DecompressResult? = null
                    // An archive is unpacked when no record exists for the id or when the recorded
                    // version differs. A matching version leaves unZipStatus null.
                    val whereApplet = appletInfoList.firstOrNull { it.appletId == appletId }
                    if (whereApplet == null) {
                        // 当本地数据库没有改已下载记录时才解压
                        unZipStatus = Decompressor.decompressStream(
                            context.assets?.open("applet" + File.separator + appletZipName),
                            getAppletDirPath(appletZipName)
                        )
                        Logger.info(
                            "FMF_APPLET",
                            "unZipAssetsApplet: =============>${"applet" + File.separator + appletZipName}     unZipStatus$unZipStatus"
                        )
                    } else if (whereApplet.version != version) {
                        // 当本地数据库包含该已下载却又不是目前版本时才解压
                        unZipStatus = Decompressor.decompressStream(
                            context.assets?.open("applet" + File.separator + appletZipName),
                            getAppletDirPath(appletZipName)
                        )
                        Logger.info(
                            "FMF_APPLET",
                            "unZipAssetsApplet: =============>${"applet" + File.separator + appletZipName}     unZipStatus$unZipStatus"
                        )
                    }
                    // Only a successful unpack writes the record, so a skipped or failed archive
                    // leaves the database unchanged.
                    if (unZipStatus is DecompressResult.Success) {
                        context.assets?.open("applet" + File.separator + appletZipName)?.close()
                        repository.updateLocalAppletInfo(LocalAppletInfo(appletId, version))
                        Logger.info(
                            "FMF_APPLET",
                            "updateAppletInfoCache: ================>${LocalAppletInfo(appletId, version)}"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception stops work on the remaining assets and is only logged. It does not
            // reach initApplet's catch.
            Logger.info("FMF_APPLET", "unZipAssetsApplet: ===========$e")
        } finally {
            repository.updateHadLoadAssetsApplet()
        }
    }

    /*
    * 下载小程序
    * */
    private suspend fun downloadApplet(localAppletListInfo: LocalAppletListInfo): DownloadStatus {
        // A null downloadUrl or id becomes an empty string here instead of failing before download
        // is called.
        val downloadUrl = localAppletListInfo.downloadUrl ?: ""
        val destinationDir = File(downloadParentFile(), localAppletListInfo.id ?: "").absolutePath
        return download(downloadUrl, destinationDir)
    }

    private suspend fun downloadAndUnZip(localAppletListInfo: LocalAppletListInfo): Boolean {
        val downloadStatus = downloadApplet(localAppletListInfo)
        // The failure is reported as 1002 on the main dispatcher and then rethrown, so it ends
        // loadApplet's loop and reaches initApplet's catch.
        if (downloadStatus is DownloadStatus.Failure) {
            withContext(Dispatchers.Main) {
                AppletManager.getManageCallback()?.onError(1002, downloadStatus.throwable)
                Logger.info("FMF_APPLET", "loadApplet downloadError  ==========>  ${downloadStatus.throwable}")
            }
            throw downloadStatus.throwable
        }
        downloadStatus as DownloadStatus.DownloadSuccess
        Logger.info(
            "FMF_APPLET",
            "loadApplet downloadSuccess ==========> ${downloadStatus.uri}:       ${FileCheckUtils.md5(
                File(downloadStatus.uri.path!!)
            )}"
        )
        // The comparison with checkInformation is an exact string match, so a null
        // checkInformation or any difference in case counts as a mismatch.
        val md5 = FileCheckUtils.md5(File(downloadStatus.uri.path!!))
        Logger.info(
            "FMF_APPLET",
            "loadApplet AppletMD5 ==========> RemoteMd5:${localAppletListInfo.checkInformation}:       FilesMD5:$md5"
        )
        if (localAppletListInfo.checkInformation != md5) {
            val errorMsg =
                "appletId:${localAppletListInfo.id} safety verification error plase check it !,remote checkInformation : ${localAppletListInfo.checkInformation}" +
                        "  local checkInformation : $md5"
            AppletManager.getManageCallback()?.onError(1005, Exception(errorMsg))
            // A checksum mismatch is reported as 1005 but not thrown, so loadApplet goes on to the
            // next entry and the old version stays in place.
            return false
        } else {
            val unzipTask = createUnzipTask(downloadStatus.uri.path!!, localAppletListInfo)

            // On an unzip error the record is not updated, so the next run still sees the previous
            // version and tries again.
            if (unzipTask is DecompressResult.Error) {
                withContext(Dispatchers.Main) {
                    AppletManager.getManageCallback()?.onError(1003, unzipTask.error)
                }
                return false
            }
            // The record is written only after a successful unzip, so getLatestVersion returns the
            // new version on later runs.
            repository.updateLocalAppletInfo(LocalAppletInfo(localAppletListInfo.id, localAppletListInfo.version))
            Logger.info(
                "FMF_APPLET",
                "loadApplet updateAppletInfoCache: ==========>  ${LocalAppletInfo(
                    localAppletListInfo.id,
                    localAppletListInfo.version
                )}"
            )
            // The downloaded file is cleared after the unpacked copy is recorded. Returning true
            // tells loadApplet to remove the old version.
            deleteApplet(localAppletListInfo.id)
            return true
        }

    }

}
