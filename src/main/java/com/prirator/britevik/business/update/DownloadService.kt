package com.prirator.britevik.business.update

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.prirator.britevik.business.module.DownloadApkContent
import com.prirator.britevik.business.module.InstallApkContent
import download.DownloadCallback
import org.greenrobot.eventbus.EventBus

/**
 * Runs the APK download that UpdateManager asks for (EXTRA_DOWNLOAD_CONTENT); when it is done the
 * install event goes to the open screen (BaseCompatActivity installs it).
 */
class DownloadService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val content = intent?.getSerializableExtra(EXTRA_DOWNLOAD_CONTENT) as DownloadApkContent?
        val url = content?.downloadUrl
        val path = content?.filePath
        if (url == null || path == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        UpdateManager.getInstance().startDownload(url, path, content.contentLength, object : DownloadCallback {
            override fun onProgress(completeSize: Long, contentLength: Long) {}

            override fun onComplete(filePath: String) {
                EventBus.getDefault().post(InstallApkContent(filePath))
                stopSelf(startId)
            }

            override fun onFailed(e: Exception) {
                stopSelf(startId)
            }
        })
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_DOWNLOAD_CONTENT = "extra_download_content"
    }
}
