/*
 * Keeps crash stack traces in one file under the app's internal files directory. readLog first
 * moves any copy left at the external-storage path into that file, then reads it. writeCrashLog
 * and clearLog work only on the internal file. The object also RSA-encrypts strings with a public
 * key bundled as an asset, and gives a locale tag.
 */
package app.util2

import android.os.Environment
import android.text.TextUtils
import com.prirator.frame.common.util.Base64Utils
import com.prirator.frame.common.util.FileCheckUtils
import config.AppConfig
import device.DeviceInfo
import java.io.File
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale

object CrashLog {

    val externalLogDir = Environment.getExternalStorageDirectory().toString() + "/examplecorp/mic/log/"
    const val logFileName = "mic_crash_exception.log"
    val internalLogDir = AppConfig.getContext()?.filesDir.toString() + '/'

    /**
     * Prints ex and then each cause in its chain, one after another, into a single string.
     */
    private fun stackTraceOf(ex: Throwable): String {
        val stringBuilder = StringBuffer().run {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            ex.printStackTrace(pw)
            var cause = ex.cause
            while (cause != null) {
                cause.printStackTrace(pw)
                cause = cause.cause
            }
            pw.close()
            append(sw.toString())
        }
        return stringBuilder.toString()
    }

    @JvmStatic
    fun clearLog() {
        FileCheckUtils.deleteFile(File(internalLogDir + logFileName))
    }

    @JvmStatic
    fun rsaEncrypt(source: String, isAbortEncrypt: Boolean = false): String {
        if (TextUtils.isEmpty(source)) return source
        if (isAbortEncrypt) {
            return source
        }
        var ret: String = source
        try {
            val stream: InputStream? = AppConfig.getContext()
                ?.getResources()
                ?.getAssets()
                ?.open(
                    "rsa_public_key.pem"
                )
            // use closes the asset stream once the key has been loaded.
            if (stream != null) stream.use {
                val publicKey = Base64Utils.loadPublicKey(stream)
                val data = Base64Utils.encryptBytes(source.toByteArray(Charsets.UTF_8), publicKey)
                data?.let { d ->
                    ret = Base64Utils.encodeBase64(d)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * The device locale is returned as given; lowercase(Locale.US) applies only to the empty
     * fallback used when it is null.
     */
    @JvmStatic
    fun getLocaleTag(): String = (DeviceInfo.getLocale(AppConfig.getContext()) ?: "".lowercase(
        Locale.US
    ))

    @JvmStatic
    fun readLog(): String {
        // Migration runs first, so content from the external path is part of what is read.
        migrateLogs()

        return FileCheckUtils.readFile(internalLogDir, logFileName)
    }

    @JvmStatic
    fun writeCrashLog(ex: Throwable) {
        val exMsg = stackTraceOf(ex)
        FileCheckUtils.writeFile(internalLogDir, logFileName, exMsg)
    }

    private fun migrateLogs() {
        val oldLog = FileCheckUtils.readFile(externalLogDir, logFileName)
        if (TextUtils.isEmpty(oldLog)) return // 没旧日志
        // Deletes the external file only after its content is written internally, so the log is
        // not lost between the steps.
        FileCheckUtils.writeFile(internalLogDir, logFileName, oldLog)
        FileCheckUtils.deleteFile(File(externalLogDir + logFileName))
    }
}
