/*
 * Finds, deletes and queries unpacked applets kept in an "applet" directory under the app's files
 * dir, with one subdirectory per id and version. Downloaded zips sit in the cache dir instead.
 * Version and old-applet records come from AppletPreferenceRepository flows, each read once
 * through runBlocking, so those calls block the calling thread. getAppletPath, exists and isCached
 * all resolve the same directory through getUnzipPath, and getZipPath searches that directory for
 * index.html. clearCache walks the old-applet records, deletes each one's directory through
 * isCached and drops a record only when that deletion returns true.
 */
package com.prirator.components.applet.loader

import android.content.Context
import android.util.Log
import config.AppConfig
import app.file.FileHelper
import com.prirator.components.applet.data.entity.LocalAppletInfo
import com.prirator.components.applet.data.entity.LocalOldAppletInfo
import com.prirator.components.applet.data.repository.AppletPreferenceRepository
import com.prirator.components.applet.net.DownloadState
import com.prirator.components.applet.net.DownloadStatus
import com.prirator.frame.common.util.Logger
import java.io.File
import java.io.FilenameFilter
import kotlin.io.deleteRecursively
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

private const val TAGX = "FMF_APPLET"

abstract class BaseAppletLoader : AppletStorage {

    /**
     * Resolved from AppConfig on first use; that first access throws if AppConfig holds no context
     * yet.
     */
    protected val context: Context by lazy(DefaultContextProvider)

    val repository: AppletPreferenceRepository by lazy { AppletPreferenceRepository(context) }


    /**
     * Holds only the first emission of the flow, so later changes in the repository are not seen
     * by this instance.
     */
    private val localAppletInfos: List<LocalAppletInfo>? by lazy {
        runBlocking {
            repository.getLocalAppletInfos().first()
        }
    }


    /**
     * Builds its own repository instead of using the lazy one, and the empty catch swallows any
     * flow error, so both an error and a missing record give an empty string.
     */
    override fun getLatestVersion(appId: String?): String {
        return runBlocking {
            val info = AppletPreferenceRepository(context)
                .getLocalAppletInfoById(appId)
                .catch {
                }
                .firstOrNull()
            info?.version ?: ""
        }
    }

    fun getLocalAppletInfos2(): List<LocalAppletInfo>? {
        return localAppletInfos
    }

    // Deletes the unpacked applet directory; true when nothing is left to delete.
    override fun isCached(appletId: String?, appletVersion: String?): Boolean {
        val path = getAppletPath(appletId, appletVersion)
        val delete = File(path)
        Log.i(TAGX, "deleteLocalApplet: ${delete.absolutePath}")
        if (delete.exists()) {
            val success = delete.deleteRecursively()
            Log.i(TAGX, "deleteLocalApplet: $success")
            return success
        }
        // A missing directory counts as success, so clearCache still drops the record.
        return true
    }

    override fun isValid(appletId: String, appletVersion: String): Boolean {
        return true
    }

    override fun exists(appletId: String, appletVersion: String): Boolean {
        // Resolves the same directory as getAppletPath, but without creating the base directory
        // first.
        return File(File(context.filesDir, "applet"), getUnzipPath(appletId, appletVersion)).exists()
    }

    override fun getRootDir(): File? {
        return context.cacheDir
    }

    /** Where an applet's zip is downloaded before it is unpacked (deleteApplet removes it there). */
    fun downloadParentFile(): File? = getRootDir()

    /** Downloads url to the file at path, through the applet service. */
    suspend fun download(url: String, path: String): DownloadStatus = when (val state = unnamed.download(url, path)) {
        is DownloadState.Completed -> DownloadStatus.DownloadSuccess(state.uri)
        is DownloadState.Failure -> DownloadStatus.Failure(state.t)
        else -> DownloadStatus.Failure(IllegalStateException("download of $url did not finish"))
    }

    override fun getAppletPath(appletId: String?, appletVersion: String?): String {
        return File(getBasePath(), getUnzipPath(appletId, appletVersion)).absolutePath
    }

    override fun getBasePath(): String {
        val applet = File(context.filesDir, "applet")
        if (!applet.exists()) {
            applet.mkdirs()
        }
        return applet.absolutePath
    }

    fun getAppletDirPath(appletName: String): String {
        return File(getBasePath(), appletName).absolutePath
    }

    /**
     * Returns the absolute path of the applet's index.html, or an empty string. It first looks
     * only inside the first subdirectory that listFiles returns, for example
     * abc_1.0/dist/index.html. Listing order is not fixed, so with several subdirectories the one
     * checked can vary.
     */
    override fun getZipPath(appletId: String?, appletVersion: String?): String {
        var result = ""
        try {
            val appRoot = File(getAppletPath(appletId, appletVersion))
            if (!appRoot.exists() || !appRoot.isDirectory) {
                return ""
            }

            // A null listing throws through !!, and the catch below turns that into an empty
            // result.
            val firstDirectory = appRoot
                .listFiles(DirectoryFilter)!!
                .takeIf {
                    it.isNotEmpty()
                }
                ?.get(0)

            var indexHtml = firstDirectory
                ?.let { it.listFiles(IndexHtmlFilter)!! }
                ?.takeIf { it.isNotEmpty() }
                ?.get(0)
                ?.absolutePath
                ?: ""

            // Fall back to searching the whole tree for index.html.
            if (indexHtml.isEmpty()) {
                // Takes the first file named index.html in the order that FileHelper.collectFiles
                // fills the list.
                ArrayList<File>().also {
                    val allFiles = it
                    FileHelper.collectFiles(appRoot, allFiles)
                    val indexFile = allFiles.find { it.name == "index.html" }
                    indexHtml = indexFile?.absolutePath ?: ""
                }
            }

            result = indexHtml
        } catch (e: Exception) {
            Logger.log(TAGX, "applet find index.html not found  ==========> $e")
        }
        return result
    }

    /**
     * ("abc", "1.0") gives "abc_1.0"; a null id or version is written into the name as "null".
     */
    override fun getUnzipPath(appletId: String?, version: String?): String {
        return "${appletId}_${version}"
    }

    override fun deleteApplet(appletId: String?) {
        if (!appletId.isNullOrEmpty()) {
            // Removes the downloaded entry named by the id from the cache dir; File.delete does
            // not remove a non-empty directory.
            val file = File(getRootDir(), appletId)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    override fun getOldApplets(): List<LocalOldAppletInfo> {
        return runBlocking {
            repository.getLocalOldAppletInfos().first()
        }
    }

    override suspend fun clearCache() {
        val oldLocalAppletInfo = getOldApplets()
        Logger.log(TAGX, "oldLocalAppletInfo: ========>$oldLocalAppletInfo")
        for (old in oldLocalAppletInfo) {
            val id = old.appletId
            // Records with a null or empty id or version are skipped and stay in the repository.
            if (id?.isNotEmpty() == true) {
                val version = old.version
                if (version?.isNotEmpty() == true) {
                    // isCached deletes the unpacked directory, and the preference record is
                    // cleaned only when that call returns true.
                    if (isCached(old.appletId, old.version)) {
                        repository.cleanOldAppletInfo(old.appletId, old.version)
                    }
                    Logger.log(TAGX, "deleteOldAppletInfo: ========>$oldLocalAppletInfo")
                }
            }
        }
    }

}

private object DefaultContextProvider : () -> Context {
    override fun invoke(): Context {
        return AppConfig.getContext()!!
    }
}

/**
 * Keeps only subdirectories when the applet root is listed.
 */
private object DirectoryFilter : FilenameFilter {

    override fun accept(dir: File?, name: String?): Boolean {
        return File(dir, name).isDirectory
    }
}

private object IndexHtmlFilter : FilenameFilter {

    override fun accept(dir: File?, name: String?): Boolean {
        return name == "index.html"
    }

}
