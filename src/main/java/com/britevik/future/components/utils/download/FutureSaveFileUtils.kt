/*
 * Saves downloaded or local files and images to shared storage on a background coroutine, then
 * reports the outcome on the main thread. saveFile hands a URL and a target Uri to FileDownloader
 * and relays its progress. saveImageFile uses the type's MIME to choose a route: non-GIF images
 * become a Bitmap that is re-encoded as JPEG, while GIFs and local paths are copied byte for byte
 * into MediaStore. The gallery helpers share one pattern: build ContentValues, insert a row,
 * stream bytes into it, then update SIZE. Helpers rethrow errors, so the launching coroutine turns
 * any exception into fail().
 */
package com.britevik.future.components.utils.download

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.prirator.frame.httpclient.HttpClientConfigHelper
import com.britevik.future.common.utils.AppContext
import com.britevik.future.components.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object FutureSaveFileUtils {
    /**
     * Passed as the timeout argument when downloadToGallery builds its HTTP client; 30_000 here.
     */
    private const val TIMEOUT_MS = 30_000L

    @JvmStatic
    fun saveFile(
        context: Context, url: String, uri: Uri,
        progress: ((Long, Long, Int) -> Unit)?,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        // The job is launched in GlobalScope on the IO dispatcher, so its blocking work stays off
        // the caller's thread and it is not tied to any caller scope.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Each progress report launches a child coroutine on Main instead of blocking the
                // download. Those reports are queued on the Main dispatcher ahead of the later
                // success call.
                FileDownloader.download(url, uri) { bytesRead, totalBytes, percent ->
                    launch(Dispatchers.Main) {
                        progress?.invoke(bytesRead, totalBytes, percent)
                    }
                }
                withContext(Dispatchers.Main) {
                    success()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    fail()
                }
            }
        }
    }

    @JvmStatic
    fun saveImageFile(context: Context, imageUrl: String, type: String, success: () -> Unit, fail: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // GIFs skip the Bitmap route, since a Bitmap holds one frame. For example, "png"
                // maps to image/png and is decoded, while "gif" maps to image/gif and is copied
                // raw.
                if (!isGifExtension(type)) {
                    val image: Bitmap? = when {
                        // The last path segment must parse as an integer resource id: ".../123"
                        // gives 123. A non-numeric segment throws NumberFormatException, which
                        // ends in fail().
                        imageUrl.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE) -> {
                            BitmapFactory.decodeResource(
                                context.resources,
                                imageUrl.substring(imageUrl.lastIndexOf("/") + 1).toInt()
                            )
                        }

                        AppContext.isHttpUrl(imageUrl) -> {
                            val bitmapLoader = BitmapLoader()
                            // loadBitmapFallback is tried only when loadBitmap returns null.
                            bitmapLoader.loadBitmap(imageUrl) ?: bitmapLoader.loadBitmapFallback(imageUrl)
                        }

                        else -> {
                            // Any other string is read as a local file path and copied as is.
                            // Yielding null skips the JPEG step below.
                            insertFileIntoGallery(context, imageUrl)
                            null
                        }
                    }
                    // The bitmap is always re-encoded as JPEG; type only sets the file extension.
                    image?.let { saveBitmapAsJpeg(context, it, type) }
                } else {
                    if (AppContext.isHttpUrl(imageUrl)) {
                        downloadToGallery(context, imageUrl, type)
                    } else insertFileIntoGallery(context, imageUrl)
                }
                // success runs only when the chosen branch returned without throwing.
                withContext(Dispatchers.Main) {
                    success()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    fail()
                }
            }
        }
    }

    /**
     * Errors are logged here and rethrown, so the caller reports failure.
     */
    private fun insertFileIntoGallery(context: Context, url: String) {
        // file is the last path segment and type is the text after its last dot: "/x/b.gif" gives
        // "b.gif" and "gif". With no dot, lastIndexOf is -1, so type becomes the whole name.
        val file = url.substring(url.lastIndexOf("/") + 1)
        val type = file.substring(file.lastIndexOf(".") + 1).trim()
        val timeSeconds = System.currentTimeMillis() / 1000
        val fileName = "$timeSeconds.$type"
        try {
            val values = ContentValues()
            val contentResolver = context.contentResolver
            // From Q on, RELATIVE_PATH places the row under Pictures/<app name>. Below Q, the DATA
            // column instead takes an absolute path in the app's external "picture" directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name) + "/"
                )
            } else {
                // When there is no external files directory, this returns without inserting
                // anything.
                val externalStoragePath = context.getExternalFilesDir(null) ?: return
                val dir = File(externalStoragePath, "picture")
                if (!dir.exists()) {
                    dir.mkdir()
                }
                val filePath = File(dir, file).absolutePath
                // Any existing file at that path is deleted before the row claims it.
                val fileToRemove = File(filePath)
                if (fileToRemove.exists()) {
                    fileToRemove.delete()
                }
                values.put(MediaStore.Images.Media.DATA, filePath)
            }
            values.put(MediaStore.Images.Media.TITLE, fileName)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.DATE_ADDED, timeSeconds)
            values.put(MediaStore.Images.Media.DATE_MODIFIED, timeSeconds)

            // An extension MimeTypeMap does not know falls back to image/jpeg.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.trim()) ?: "image/jpeg"

            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
            // A null insert result becomes a NullPointerException, which the catch logs and
            // rethrows.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!

            val out: OutputStream? = contentResolver.openOutputStream(uri)
            // use closes the MediaStore stream even if reading fails, and the inner use closes the
            // source.
            out.use {
                FileInputStream(url).use { fileInputStream ->
                    val buffer = ByteArray(1024)
                    var read = 0
                    // Copies in 1024-byte chunks until read returns -1.
                    while (read != -1) {
                        read = fileInputStream.read(buffer)
                        if (read != -1) {
                            out?.write(buffer, 0, read)
                        }
                    }
                }
            }
            values.clear()
            // SIZE is taken from the source file's length after the copy.
            values.put(MediaStore.MediaColumns.SIZE, File(url).length())
            contentResolver.update(uri, values, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    private fun downloadToGallery(context: Context, url: String, type: String) {
        val timeSeconds = System.currentTimeMillis() / 1000
        // The name comes from the current epoch seconds plus the given type, not from the URL.
        val fileName = "$timeSeconds.$type"
        var insertedUri: Uri? = null
        try {
            val values = ContentValues()
            val contentResolver = context.contentResolver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name) + "/"
                )
            } else {
                val externalStoragePath = context.getExternalFilesDir(null) ?: return
                val dir = File(externalStoragePath, "picture")
                if (!dir.exists()) {
                    dir.mkdir()
                }
                // Unlike insertFileIntoGallery, the path below Q uses the generated fileName.
                val filePath = File(dir, fileName).absolutePath
                val fileToRemove = File(filePath)
                if (fileToRemove.exists()) {
                    fileToRemove.delete()
                }
                values.put(MediaStore.Images.Media.DATA, filePath)
            }
            values.put(MediaStore.Images.Media.TITLE, fileName)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.DATE_ADDED, timeSeconds)
            values.put(MediaStore.Images.Media.DATE_MODIFIED, timeSeconds)

            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type) ?: "image/jpeg"

            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!

            // The Uri is kept so the catch block can delete the row if the download fails.
            insertedUri = uri
            val out: OutputStream? = contentResolver.openOutputStream(uri)
            var size = 0L
            out.use {
                // A client is built for each call and the request runs synchronously, which the IO
                // dispatcher allows.
                val response = HttpClientConfigHelper.ClientFactory()
                    .createClient(false, TIMEOUT_MS)
                    .newCall(Request.Builder().get().url(url).build())
                    .execute()
                response.use {
                    // A non-2xx status throws here, and the catch then removes the inserted row.
                    if (!response.isSuccessful) throw IOException("Unexpected HTTP status ${response.code}")
                    // A null body writes nothing, so the row keeps a SIZE of 0.
                    val byteStream = response.body?.byteStream()
                    if (byteStream != null) {
                        val buffer = ByteArray(1024)
                        var read = 0
                        while (read != -1) {
                            read = byteStream.read(buffer)
                            if (read != -1) {
                                out?.write(buffer, 0, read)
                                // Bytes are counted as they are written, because there is no local
                                // file to measure afterwards.
                                size += read
                            }
                        }
                    }
                }
            }
            values.clear()
            values.put(MediaStore.MediaColumns.SIZE, size)
            contentResolver.update(uri, values, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            // Deletes the partly written row before rethrowing, so no empty entry remains.
            insertedUri?.let { context.contentResolver.delete(it, null, null) }
            throw e
        }
    }

    fun isGifExtension(extension: String): Boolean {
        // Expects a bare extension: "gif" maps to image/gif and gives true. An unknown extension
        // yields a null MIME and gives false.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        return mimeType?.startsWith("image/gif") ?: false
    }

    fun saveBitmapAsJpeg(context: Context, image: Bitmap, type: String) {
        // Writes a local JPEG into the app's external "picture" directory first, then registers
        // the bitmap with the gallery. Without that directory it returns and nothing is saved.
        val externalStoragePath = context.getExternalFilesDir(null) ?: return
        val dir = File(externalStoragePath, "picture")
        if (!dir.exists()) {
            dir.mkdir()
        }
        val timeSeconds = System.currentTimeMillis() / 1000
        // A blank type becomes "jpg": "" gives "<seconds>.jpg". "png" gives "<seconds>.png", even
        // though the bytes are JPEG.
        val fileName = "$timeSeconds.${type.ifBlank { "jpg" }}"
        val filePath = File(dir, fileName).absolutePath

        val fileToRemove = File(filePath)
        if (fileToRemove.exists()) {
            fileToRemove.delete()
        }

        try {
            // The bitmap is compressed at quality 100. An IOException is only logged, and the
            // gallery insert below still runs.
            FileOutputStream(fileToRemove).use { fos ->
                image.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // filePath is passed on so that, below Q, DATA points at this file and SIZE comes from its
        // length.
        insertBitmapIntoGallery(context, filePath, fileName, timeSeconds, image)
    }

    private fun insertBitmapIntoGallery(
        context: Context, filePath: String,
        fileName: String, timeSeconds: Long, image: Bitmap
    ) {
        // The bitmap is compressed a second time, this time into the MediaStore stream.
        try {
            val values = ContentValues()
            val contentResolver: ContentResolver = context.contentResolver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name) + "/"
                )
            } else {
                values.put(MediaStore.Images.Media.DATA, filePath)
            }
            values.put(MediaStore.Images.Media.TITLE, fileName)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.DATE_ADDED, timeSeconds)
            values.put(MediaStore.Images.Media.DATE_MODIFIED, timeSeconds)

            // The MIME comes from fileName's extension and falls back to image/jpeg like the other
            // helpers.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1).trim()) ?: "image/jpeg"

            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
            // Width and height are recorded from the bitmap itself.
            values.put(MediaStore.Images.ImageColumns.WIDTH, image.width)
            values.put(MediaStore.Images.ImageColumns.HEIGHT, image.height)
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            // A null stream becomes a NullPointerException, which is rethrown.
            val out: OutputStream = contentResolver.openOutputStream(uri)!!
            image.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            values.clear()
            // SIZE is the length of the local file written by saveBitmapAsJpeg, not a count of the
            // bytes written to this stream.
            values.put(MediaStore.MediaColumns.SIZE, File(filePath).length())
            contentResolver.update(uri, values, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
