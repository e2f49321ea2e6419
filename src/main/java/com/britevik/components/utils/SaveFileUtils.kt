/*
 * Downloads remote content into a picked document or a file on the IO dispatcher, and delivers
 * progress and the result on the main thread. It also saves bitmaps into app-specific storage and
 * registers them in the shared Pictures collection through MediaStore. For images, the path is
 * saveImageFile, then saveBitmapToPictures (which writes a local JPEG), then saveToMediaStore
 * (which creates the gallery entry and writes a second copy into it). Attachment state lives only
 * in shared preferences, as a mapping from download URL to saved document URI. saveAttachment
 * writes that mapping, and the getters and availability checks read it.
 */
package com.britevik.components.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.components.R
import com.britevik.components.http.HttpDownloader
import com.britevik.components.imagepreview.BitmapUtils
import com.britevik.components.module.MailDetail
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.AppConfig

object SaveFileUtils {

    @JvmStatic
    fun saveFile(
        context: Context,
        url: String,
        uri: Uri,
        progress: ((Long, Long, Int) -> Unit)?,
        success: () -> Unit,
        fail: () -> Unit
    ): Job {
        // The job runs in GlobalScope, so it is not cancelled with any screen. Exactly one of
        // success or fail is delivered, always on the main thread, unless the returned job is
        // cancelled first.
        return GlobalScope.launch(Dispatchers.IO) {
            try {
                // Each progress update is posted in its own Main coroutine, a child of this job,
                // so the download thread never waits for the UI. Cancelling the returned job also
                // drops updates that are still pending.
                HttpDownloader.downloadToUri(url, uri) { now, total, percent ->
                    launch(Dispatchers.Main) { progress?.invoke(now, total, percent) }
                }
                withContext(Dispatchers.Main) {
                    success.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    fail.invoke()
                }
            }
        }
    }

    /**
     * Works the same way as the Uri overload but returns no job, so the caller cannot cancel it.
     * Any exception from the download, including one from creating the file, ends in fail.
     */
    @JvmStatic
    fun saveFile(
        context: Context,
        url: String,
        file: File,
        progress: ((Long, Long, Int) -> Unit)?,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                HttpDownloader.downloadToFile(url, file) { now, total, percent ->
                    launch(Dispatchers.Main) { progress?.invoke(now, total, percent) }
                }
                withContext(Dispatchers.Main) {
                    success.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    fail.invoke()
                }
            }
        }
    }

    @JvmStatic
    fun saveImageFile(
        context: Context,
        ImageUrl: String,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // A string containing "android.resource" is read as a resource reference whose
                // last path segment is a numeric resource id. For example, ".../123" decodes
                // resource 123. A non-numeric last segment makes toInt throw, which ends in fail.
                val image: Bitmap = if (ImageUrl.contains("android.resource")) {
                    //本地的图片
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context.resources,
                        ImageUrl.substring(ImageUrl.lastIndexOf("/") + 1).toInt()
                    )
                } else {
                    // The fallback downloader is tried first, and downloadBitmapOkHttp runs only
                    // when it returns null.
                    BitmapUtils().run {
                        downloadBitmapFallback(ImageUrl) ?: downloadBitmapOkHttp(ImageUrl)
                    }
                }
                // Errors writing the local copy are only printed inside saveBitmapToPictures.
                // MediaStore errors are rethrown, so they reach fail here.
                saveBitmapToPictures(context, image)

                withContext(Dispatchers.Main) {
                    success.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    fail.invoke()
                }
            }
        }
    }

    /**
     * 保存文件到系统相册
     * @param filePath 图片路径
     * @param dateSeconds 存入日期
     */
    @Suppress("DEPRECATION")
    private fun saveToMediaStore(
        context: Context,
        filePath: String,
        fileName: String,
        dateSeconds: Long,
        image: Bitmap
    ) {
        // Creates a MediaStore image entry from the given metadata, writes the bitmap into it as
        // JPEG, and then records the size. Every exception is printed and rethrown, so callers
        // decide how to report the failure.
        try {
            val values = ContentValues()
            val resolver = context.contentResolver
            // From Q onward, the entry's location is set only by RELATIVE_PATH under Pictures/<app
            // name>/. Below Q, the DATA column points at the file that was already written at
            // filePath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name) + "/"
                )
            } else {
                values.put(MediaStore.MediaColumns.DATA, filePath)
            }
            values.put(MediaStore.MediaColumns.TITLE, fileName)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.DATE_ADDED, dateSeconds)
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateSeconds)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.MediaColumns.WIDTH, image.width)
            values.put(MediaStore.MediaColumns.HEIGHT, image.height)
            // insert returns null when the entry cannot be created. The !! turns that into an
            // exception that the catch below passes on to the caller.
            val insertUri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!

            // This writes a second full-quality JPEG copy into the new entry. From Q onward, it is
            // the only copy placed in Pictures.
            resolver.openOutputStream(insertUri)
                .also { os ->
                    //以流的方式保存图片
                    image.compress(Bitmap.CompressFormat.JPEG, 100, os!!)
                    os.flush()
                    os.close()
                }
            // The values are cleared so that the update changes only SIZE. The size is taken from
            // the file at filePath, not from the bytes written to insertUri, and File.length gives
            // 0 if that file is missing.
            values.clear()
            values.put(MediaStore.MediaColumns.SIZE, File(filePath).length())
            //设置完Size后再更新地址
            resolver.update(insertUri, values, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /** Downloads a mail attachment into the document the user picked, and remembers where it is. */
    @JvmStatic
    fun saveAttachment(context: Context?, attachment: MailDetail.Attachment, uri: Uri?) {
        // With no URL, context or URI, the method returns silently and no callback runs.
        val url = attachment.url ?: return
        if (context == null || uri == null) return
        // Only a successful download stores url → uri string. A failed download leaves any earlier
        // mapping as it was.
        saveFile(context, url, uri, null, { FMFSharedPreferenceManager.putString(url, uri.toString()) }, {})
    }

    /**
     * 获取当前邮件在本地保存的附件
     */
    fun getAttachmentFile(attachment: MailDetail.Attachment): File? {
        // An unknown URL yields the default string, which is still wrapped in a File, so this
        // never returns null. Callers must check whether the file exists.
        val pathString = FMFSharedPreferenceManager.getString(attachment.url, "")
        return File(pathString)
    }

    /**
     * 获取当前邮件在本地保存的附件
     */
    fun getAttachmentUri(attachment: MailDetail.Attachment): Uri? {
        // Uri.parse never returns null, so an attachment that was never saved still yields a Uri
        // object.
        return Uri.parse(FMFSharedPreferenceManager.getString(attachment.url, ""))
    }

    /**
     * 获取指定url保存的uri
     */
    fun getUri(url: String): Uri? {
        return Uri.parse(FMFSharedPreferenceManager.getString(url, ""))
    }

    /**
     * 判断当前邮件附件是否已下载
     */
    fun isAttachmentAvailable(attachment: MailDetail.Attachment): Boolean {
        val pathString =
            FMFSharedPreferenceManager.getString(attachment.url, "")
        // An attachment counts as available only when a mapping exists and the stored URI can
        // actually be opened. The stream is closed at once. A revoked permission, a deleted
        // document or a null app context all give false.
        if (pathString.isNotEmpty()) {
            return Uri.parse(pathString).let {
                try {
                    AppConfig.getContext()!!.contentResolver.openInputStream(it)!!.close()
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }
        return false
    }

    /**
     * 判断当前url附件是否已下载
     */
    fun isUrlAvailable(url: String): Boolean {
        // This is the same check keyed by a raw URL. Only saveAttachment writes these mappings, so
        // a URL saved directly through saveFile reads as unavailable.
        val pathString =
            FMFSharedPreferenceManager.getString(url, "")
        if (pathString.isNotEmpty()) {
            return Uri.parse(pathString).let {
                try {
                    AppConfig.getContext()!!.contentResolver.openInputStream(it)!!.close()
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }
        return false
    }

    /**
     * 保存位图到系统相册
     */
    fun saveBitmapToPictures(context: Context, image: Bitmap) {
        //保存图片到系统相册
        val pictureDir = context.getExternalFilesDir(null) ?: return
        // mkdir creates only this one level, which is enough because getExternalFilesDir returned
        // an existing directory. If external storage is unavailable, the function returns before
        // this point without saving anything, and saveImageFile still reports success.
        val dir = File(pictureDir, "picture")
        if (!dir.exists()) {
            dir.mkdir()
        }
        // The file is named after the epoch seconds, so dateSeconds 1234 gives "1234.jpg". Two
        // saves within the same second share a name, which is why an existing file is deleted
        // first.
        val dateSeconds = System.currentTimeMillis() / 1000
        val timeStamp = dateSeconds.run {
            "$this.jpg"
        }
        val filePath = File(dir, timeStamp).absolutePath
        val picFile = File(filePath)
        if (picFile.exists()) {
            picFile.delete()
        }
        // A failed write is only printed, and the MediaStore entry is still created afterwards.
        var os: FileOutputStream? = null
        try {
            os = FileOutputStream(picFile)
            image.compress(Bitmap.CompressFormat.JPEG, 100, os)
            os.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        saveToMediaStore(
            context = context,
            filePath = filePath,
            fileName = timeStamp,
            dateSeconds = dateSeconds,
            image = image
        )
    }

    /**
     * 保存位图到指定目录
     */
    @Throws(Exception::class)
    fun saveBitmapToPath(
        activity: ComponentActivity,
        bm: Bitmap?,
        fileName: String,
        path: String
    ) {
        // mkdirs creates every missing parent directory.
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        // fileName is appended to path with no separator, so path must end with one. For example,
        // "/a/b/" + "x.png" gives "/a/b/x.png".
        File(path + fileName).also {
            try {
                // use closes the stream even on failure. A null bm or a write error deletes the
                // partial file and rethrows, which skips the MediaStore step.
                BufferedOutputStream(FileOutputStream(it)).use { outStream ->
                    bm!!.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                    outStream.flush()
                }
            } catch (e: Exception) {
                it.delete()
                throw e
            }
            val filePath = it.absolutePath
            // The gallery entry receives its own JPEG re-encoding of bm. Its SIZE is the length of
            // the PNG written above.
            saveToMediaStore(
                context = activity,
                filePath = filePath,
                fileName = fileName,
                dateSeconds = System.currentTimeMillis() / 1000,
                image = bm!!
            )
        }
    }

    @Throws(IOException::class)
    fun saveBitmapToUri(
        activity: ComponentActivity,
        uri: Uri,
        bitmap: Bitmap?
    ) {
        // If the resolver gives no stream, nothing happens. A null bitmap opens and closes the
        // document without writing to it.
        activity.contentResolver.openOutputStream(uri)?.let { out ->
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
        }
    }
}
