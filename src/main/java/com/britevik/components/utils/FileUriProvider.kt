package com.britevik.components.utils

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import config.AppConfig
import java.io.File

/**
 * Content URIs for the app's files, through the app's file provider, and the intent that opens one
 * in another app.
 */
object FileUriProvider {

    @JvmStatic
    fun getUriForFile(file: File): Uri =
        FileProvider.getUriForFile(AppConfig.ensureInit(), AppConfig.authority()!!, file)

    /** type is the file's extension ("pdf", "docx" ...), or a MIME type. */
    @JvmStatic
    fun getOpenFileIntent(uri: Uri?, type: String?): Intent {
        val mime = if (type?.contains('/') == true) type
        else android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(type?.lowercase()) ?: "*/*"
        return Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
