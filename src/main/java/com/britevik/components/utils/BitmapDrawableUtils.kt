package com.britevik.components.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import com.britevik.future.common.utils.AppContextProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Saving downloaded pictures; picked pictures copied and shrunk for an upload.
 */
object BitmapDrawableUtils {

    /** The drawable resource [id], or null without a context. */
    @JvmStatic
    fun getDrawable(context: Context?, id: Int): Drawable? = context?.let { ContextCompat.getDrawable(it, id) }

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

    /** True for a content:// address (a picture the system picker hands over), which has no file path. */
    @JvmStatic
    fun isContentUri(path: String?): Boolean = path?.startsWith("content://") == true

    /** A new file path in the app's cache directory for a copied or compressed picture. */
    @JvmStatic
    fun createTempFilePath(): String =
        File(AppContextProvider.context.cacheDir, "upload_${System.currentTimeMillis()}.jpg").absolutePath

    /** Copies what a content:// address holds into the file at [path]. */
    @JvmStatic
    fun copyToFile(uri: String?, path: String) {
        AppContextProvider.context.contentResolver.openInputStream(Uri.parse(uri))?.use { input ->
            FileOutputStream(path).use { input.copyTo(it) }
        }
    }

    @JvmStatic
    fun isFileTooLarge(path: String, maxBytes: Int): Boolean = File(path).length() > maxBytes

    /** Writes the picture at [source] to [target] as a JPEG of [quality], its longer side scaled down to [maxSide]. */
    @JvmStatic
    fun compressImage(source: String, target: String, maxSide: Int, quality: Int) {
        val bitmap = BitmapFactory.decodeFile(source) ?: return
        val scale = minOf(1f, maxSide.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        FileOutputStream(target).use { scaled.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }

    /** Writes the picture at [source] to [target] as a JPEG, lowering its quality until it fits [maxBytes]. */
    @JvmStatic
    fun compressImage(source: String, target: String, maxBytes: Int) {
        val bitmap = BitmapFactory.decodeFile(source) ?: return
        var quality = 90
        do {
            FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            quality -= 10
        } while (File(target).length() > maxBytes && quality > 10)
    }
}
