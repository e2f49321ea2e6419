package com.prirator.components.applet.compress

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

sealed class DecompressResult {
    object Success : DecompressResult()
    class Error(val error: Throwable) : DecompressResult()
}

/** Unpacks an applet's zip, from a file or a stream, into a directory. */
object Decompressor {
    fun decompress(zipPath: String, destinationDir: String): DecompressResult = try {
        decompressStream(FileInputStream(zipPath), destinationDir)
    } catch (e: Exception) {
        DecompressResult.Error(e)
    }

    fun decompressStream(input: InputStream?, destinationDir: String): DecompressResult = try {
        ZipInputStream(input!!).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val target = File(destinationDir, entry.name)
                val root = File(destinationDir).canonicalPath + File.separator
                if (!target.canonicalPath.startsWith(root)) {
                    throw IllegalStateException("Zip entry outside destination directory: ${entry.name}")
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { zip.copyTo(it) }
                }
            }
        }
        DecompressResult.Success
    } catch (e: Exception) {
        DecompressResult.Error(e)
    }
}
