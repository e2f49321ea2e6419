package com.britevik.components.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import com.britevik.future.common.utils.AppContextProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Saving downloaded pictures; picked pictures copied and shrunk for an upload.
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

    /** A blurred backdrop: [bitmap] shrunk to [scale] of its size, each pixel the mean of those within [radius]. */
    @JvmStatic
    fun processBitmap(context: Context, bitmap: Bitmap, radius: Int, scale: Float): Bitmap? {
        val w = maxOf(1, (bitmap.width * scale).toInt())
        val h = maxOf(1, (bitmap.height * scale).toInt())
        val pixels = IntArray(w * h)
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h)
        val blurred = IntArray(w * h) { i ->
            val sums = IntArray(4)
            var n = 0
            for (y in maxOf(0, i / w - radius)..minOf(h - 1, i / w + radius)) {
                for (x in maxOf(0, i % w - radius)..minOf(w - 1, i % w + radius)) {
                    val p = pixels[y * w + x]
                    for (c in 0..3) sums[c] += (p ushr (c * 8)) and 0xFF
                    n++
                }
            }
            (0..3).fold(0) { acc, c -> acc or ((sums[c] / n) shl (c * 8)) }
        }
        return Bitmap.createBitmap(blurred, w, h, Bitmap.Config.ARGB_8888)
    }
}
