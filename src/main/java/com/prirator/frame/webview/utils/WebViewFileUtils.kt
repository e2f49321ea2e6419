package com.prirator.frame.webview.utils

import android.content.Context
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Files a page's file chooser needs. */
object WebViewFileUtils {

    /** A new, empty JPEG file in the app's pictures folder (its files folder where there is none) for the camera. */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageFile(context: Context?): File {
        val dir = context?.getExternalFilesDir("Pictures") ?: context?.filesDir ?: throw IOException("no context")
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("can't create $dir")
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File.createTempFile("JPEG_${stamp}_", ".jpg", dir)
    }
}
