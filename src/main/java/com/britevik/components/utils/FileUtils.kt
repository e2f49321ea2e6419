package com.britevik.components.utils

import config.AppConfig
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Locale

/**
 * The app's cache files: objects kept between runs in the cache directory, and file sizes as text.
 */
object FileUtils {

    @JvmStatic
    fun getCachePath(): String = AppConfig.ensureInit().cacheDir.absolutePath

    /** The object stored in dir/name, or null when there is none or it can't be read. */
    @JvmStatic
    fun readObject(dir: String, name: String): Any? = try {
        FileInputStream(File(dir, name)).use { ObjectInputStream(it).readObject() }
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun saveObject(dir: String, name: String, obj: Serializable?): Boolean = try {
        File(dir).mkdirs()
        ObjectOutputStream(FileOutputStream(File(dir, name))).use { it.writeObject(obj) }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    @JvmStatic
    fun deleteFile(path: String): Boolean = File(path).delete()

    /** The size in bytes of the file at path; 0 when there is none. */
    @JvmStatic
    fun getFileSize(path: String?): Long = if (path.isNullOrEmpty()) 0L else File(path).length()

    /** 512 gives "512 B", 1536 "1.5 KB", 3145728 "3.0 MB". */
    @JvmStatic
    fun formatSize(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        bytes < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024))
        else -> String.format(Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024))
    }
}
