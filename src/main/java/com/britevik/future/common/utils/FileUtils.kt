package com.britevik.future.common.utils

import android.content.Context
import com.britevik.future.common.R
import java.io.File
import java.io.FileInputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.channels.FileChannel
import java.util.Locale

/**
 * Handle file
 */
object FileUtils {
    const val PDF = "pdf"
    const val DOC = "doc"
    const val DOCX = "docx"
    const val TXT = "txt"
    const val XLS = "xls"
    const val XLSX = "xlsx"
    const val RAR = "rar"
    const val ZIP = "zip"
    const val GIF = "gif"
    const val JPG = "jpg"
    const val JPEG = "jpeg"
    const val PNG = "png"

    private val TAG = FileUtils::class.java.simpleName

    fun getTag(): String {
        return TAG
    }

    /**
     * Convert the size of file to MB, keeping at most 2 digits after the decimal point (rounded half up); a trailing ".00" is removed
     * e.g. 10240000 -> 9.77
     * @param byteSize A file size to be formatted, unit: byte
     * @return A string express the size of file in MB, without unit suffix
     */
    @JvmStatic
    fun formatSize(byteSize: Long): String {
        // Divides by 1024 * 1024 = 1048576 at scale 2, HALF_UP: 10240000 gives 9.765625, shown as
        // "9.77".
        var size = BigDecimal(byteSize).divide(BigDecimal(1024).multiply(BigDecimal(1024)),
                2, RoundingMode.HALF_UP).toString()
        // Only an exact ".00" is removed: 1048576 gives "1", while 1572864 stays "1.50".
        size = size.replace(".00", "")
        return size
    }

    /**
     * 确保文件夹
     */
    @JvmStatic
    fun ensureDir(dirPath: String?): Boolean {
        // Null or empty path returns false without touching the file system.
        if (dirPath == null || dirPath.isEmpty()) {
            return false
        }

        val dir = File(dirPath)
        if (dir.exists()) {
            return true
        }
        // Creates missing parent folders too; false when creation fails.
        return dir.mkdirs()
    }

    /**
     * Format the size of file, the value is truncated to an integer
     * @param byteSize A file size to be formatted, unit: byte
     * @param context The context who calls the method
     * @return A string express the size of file, whose unit depends on the size of file (unit: byte, KB, MB, GB, TB) and suffix also depends on the corresponding unit
     */
    fun formatByteSize(context: Context, byteSize: Long): String {
        // Each branch uses integer division, so values truncate: 1536 bytes gives "1" KB. Negative
        // sizes fall into the byte branch.
        return when {
            byteSize < 1024 -> byteSize.toString() + context.getString(R.string.lib_future_common_unit_byte)
            byteSize / 1024 < 1024 -> {
                (byteSize / 1024).toString() + context.getString(R.string.lib_future_common_unit_kb)
            }
            byteSize / 1024 / 1024 < 1024 -> {
                (byteSize / 1024 / 1024).toString() + context.getString(R.string.lib_future_common_unit_m)
            }
            byteSize / 1024 / 1024 / 1024 < 1024 -> {
                (byteSize / 1024 / 1024 / 1024).toString() + context.getString(R.string.lib_future_common_unit_g)
            }
            else -> (byteSize / 1024 / 1024 / 1024 / 1024).toString() + context.getString(R.string.lib_future_common_unit_t)
        }
    }


    /**
     * Get file size
     * @param filePath Complete path of the file
     * @return File size, unit: byte. 0 means file doesn't exist
     */
    fun getFileSize(filePath: String?): Long {
        var size = 0L
        var cursor: FileChannel? = null
        try {
            // Returns 0 for a null or empty path, a missing file, a directory or a read error, so
            // 0 cannot be told apart from an empty file.
            if (filePath == null || filePath.isEmpty()) return size
            val f = File(filePath)
            if (!f.exists() || !f.isFile) {
                FutureLog.logInfo(TAG, "file doesn't exist or is not a file")
                return size
            }
            cursor = FileInputStream(f).channel
            size = cursor.size()
        } catch (e: Exception) {
            FutureLog.logInfo(TAG, e.message ?: "")
        } finally {
            // Closing has its own try so a failed close is only logged and the size already read
            // is still returned.
            try {
                cursor?.close()
            } catch (e: Exception) {
                FutureLog.logInfo(TAG, e.message ?: "")
            }
        }

        return size
    }


    fun isImageType(type: String?): Boolean {
        // Locale.ROOT keeps case folding independent of the device locale. "JPG" matches, and null
        // gives false.
        return when (type?.toLowerCase(Locale.ROOT)) {
            GIF, JPG, JPEG, PNG -> true
            else -> false
        }
    }
}
