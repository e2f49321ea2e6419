package com.prirator.frame.common.util

import android.content.Context
import java.io.File
import java.security.MessageDigest

/** Reads, writes, checks and deletes small files; a directory path and a file name are joined as File(dir, name). */
object FileCheckUtils {
    @JvmStatic fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
    @JvmStatic fun fileExists(path: String?): Boolean = exists(path)
    @JvmStatic fun isFileExist(path: String?): Boolean = exists(path)
    @JvmStatic fun isFileExists(path: String?): Boolean = exists(path)

    @JvmStatic fun deleteFile(file: File?): Boolean = file != null && file.exists() && file.delete()

    /** The file's text, or "" when it can't be read. */
    @JvmStatic
    fun readFile(dir: String?, name: String): String = try {
        File(dir ?: "", name).takeIf { it.isFile }?.readText() ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic fun readText(dir: String?, name: String): String = readFile(dir, name)

    /** Replaces the file's text, making its directory first; false when it can't be written. */
    @JvmStatic
    fun writeFile(dir: String?, name: String, content: String?): Boolean = try {
        File(dir ?: "", name).also { it.parentFile?.mkdirs() }.writeText(content ?: "")
        true
    } catch (e: Exception) {
        false
    }

    @JvmStatic fun writeText(dir: String?, name: String, content: String?): Boolean = writeFile(dir, name, content)

    /** Writes the bytes to dir/name and returns the file's path, or null when it can't be written. */
    @JvmStatic
    fun saveFile(dir: File, name: String, data: ByteArray): String? = try {
        dir.mkdirs()
        File(dir, name).also { it.writeBytes(data) }.absolutePath
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun readAssetText(context: Context?, path: String): String? = try {
        context?.assets?.open(path)?.use { it.readBytes().toString(Charsets.UTF_8) }
    } catch (e: Exception) {
        null
    }

    /** Lower-case hex MD5 of the file's bytes, or "" when it can't be read. */
    @JvmStatic
    fun md5(file: File): String = try {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        ""
    }
}
