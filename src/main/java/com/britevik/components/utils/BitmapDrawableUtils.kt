package com.britevik.components.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

/**
 * Saving downloaded pictures.
 */
object BitmapDrawableUtils {

    /**
     * Saves the bitmap as a JPEG named [name] in the app's pictures directory and returns its path;
     * a null bitmap saves nothing and gives null.
     */
    @JvmStatic
    fun saveBitmap(context: Context, name: String, bitmap: Bitmap?): String? {
        bitmap ?: return null
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        dir.mkdirs()
        val file = File(dir, if (name.contains('.')) name else "$name.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }
}
