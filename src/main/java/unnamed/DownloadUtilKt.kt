/*
 * Downloads a file through AppletManager's service and streams the body to downLoadPath in chunks
 * of up to 8192 bytes, reporting progress after each chunk and returning Completed with the file's
 * Uri. Any Exception, as well as a null response or body, comes back as DownloadState.Failure
 * rather than being thrown.
 */
package unnamed

import android.net.Uri
import com.prirator.components.applet.loader.AppletManager
import com.prirator.components.applet.net.DownloadBuilder
import com.prirator.components.applet.net.DownloadState
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Opening the FileOutputStream creates the file, or truncates it if it exists, at once.
 */
private fun createTarget(build: DownloadBuilder): DownloadTarget {
    val targetFile = File(build.directory, build.fileName)
    return DownloadTarget(
            stream = FileOutputStream(targetFile),
            uri = Uri.fromFile(targetFile)
    )
}

/**
 * 下载 Applet 资源文件
 *
 * @return DownloadState
 * */
suspend fun download(url: String, downLoadPath: String, downloadStatus: (DownloadState) -> Unit = {}): DownloadState {
    return try {
        val response = AppletManager.getService().downloadFile(url)
        // Reading body() has its own catch, which returns Failure straight from download. A null
        // response or body falls through to the run block, whose message includes the response.
        try {
            response?.body()
        } catch (e: Exception) {
            return DownloadState.Failure(e)
        }?.let { body ->
            var bis: BufferedInputStream? = null
            var fos: FileOutputStream? = null
            var inputStream: InputStream? = null
            return@let try {
                val destinationFile = File(downLoadPath)
                // Missing parent directories are created. A path with no parent fails here, and
                // the catch below returns that as Failure.
                if (!destinationFile.parentFile!!.exists()) {
                    destinationFile.parentFile.mkdirs()
                }
                fos = FileOutputStream(downLoadPath)
                val contentLength = body.contentLength()
                inputStream = body.byteStream()
                var len: Int
                val buffer = ByteArray(8192)
                bis = BufferedInputStream(inputStream, 8192)
                var progress = 0L
                while (bis.read(buffer, 0, 8192).also { len = it } != -1) {// 读取网络流写入文件并更新进度
                    fos.write(buffer, 0, len) //写入文件
                    progress += len
                    // The fraction is bytes so far divided by contentLength; for example, 16384
                    // bytes read of a 32768-byte body gives 0.5.
                    downloadStatus(DownloadState.Progress(progress,contentLength, progress.toFloat() / contentLength.toFloat()))
                }
                bis.close()
                fos.close()
                inputStream.close()
                return@let DownloadState.Completed(Uri.fromFile(File(downLoadPath)))
            } catch (e: Exception) {
                return@let DownloadState.Failure(e)
            } finally {
                // The streams are closed again in runCatching, so a repeated close, or a close
                // failing after an error, does not replace the state already returned.
                runCatching { bis?.close() }
                runCatching { fos?.close() }
                runCatching { inputStream?.close() }
            }
        } ?: kotlin.run {
            DownloadState.Failure(Exception("Download Error $response"))
        }
    } catch (e: Exception) {
        DownloadState.Failure(e)
    }
}
