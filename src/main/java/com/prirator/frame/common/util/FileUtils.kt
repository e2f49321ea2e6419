package com.prirator.frame.common.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileUtils {
    /**
     * A file the address stands for: a file address's own path; for content, a copy in the cache
     * folder under the content's name (providers give no path of their own). Null when it can't be read.
     */
    @JvmStatic
    fun getRealPathFromUri(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val resolver = context.contentResolver
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0)?.substringAfterLast('/') else null
        } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "picked"
        return try {
            val target = File(File(context.cacheDir, "picked").apply { mkdirs() }, name)
            resolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } } ?: return null
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
