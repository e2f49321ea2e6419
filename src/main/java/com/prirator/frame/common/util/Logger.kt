package com.prirator.frame.common.util

import android.util.Log

/**
 * The app's log, written to the Android log. An instance logs under the tag it was made with; the static
 * calls take a tag and a message (and the throwable that caused it), or from Kotlin a message alone under the
 * app's tag.
 */
class Logger(private val tag: String?) {

    fun debug(msg: Any?) = write(Log.DEBUG, tag, msg)
    fun log(msg: Any?) = write(Log.DEBUG, tag, msg)
    fun info(msg: Any?) = write(Log.INFO, tag, msg)
    fun warn(msg: Any?) = write(Log.WARN, tag, msg)
    fun error(msg: Any?) = write(Log.ERROR, tag, msg)
    fun error(msg: Any?, t: Throwable?) = write(Log.ERROR, tag, msg, t)
    fun logException(t: Throwable?) = write(Log.ERROR, tag, t)

    companion object {
        private const val TAG = "MIC"

        private fun write(priority: Int, tag: String?, msg: Any?, t: Throwable? = null) {
            val text = (if (msg is Throwable) Log.getStackTraceString(msg) else msg.toString()) +
                if (t != null) "\n" + Log.getStackTraceString(t) else ""
            Log.println(priority, tag ?: TAG, text)
        }

        @JvmStatic fun d(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun d(tag: String?, msg: Any?, t: Throwable?) = write(Log.DEBUG, tag, msg, t)
        @JvmStatic fun debug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun log(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun verbose(tag: String?, msg: Any?) = write(Log.VERBOSE, tag, msg)
        @JvmStatic fun a(tag: String?, msg: Any?) = write(Log.ASSERT, tag, msg)
        @JvmStatic fun i(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
        @JvmStatic fun info(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
        @JvmStatic fun warn(tag: String?, msg: Any?) = write(Log.WARN, tag, msg)
        @JvmStatic fun e(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)
        @JvmStatic fun e(tag: String?, msg: Any?, t: Throwable?) = write(Log.ERROR, tag, msg, t)
        @JvmStatic fun error(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)
        @JvmStatic fun error(tag: String?, msg: Any?, t: Throwable?) = write(Log.ERROR, tag, msg, t)

        fun debug(msg: Any?) = write(Log.DEBUG, TAG, msg)
        fun log(msg: Any?) = write(Log.DEBUG, TAG, msg)
        fun info(msg: Any?) = write(Log.INFO, TAG, msg)
        fun warn(msg: Any?) = write(Log.WARN, TAG, msg)
        fun warning(msg: Any?) = write(Log.WARN, TAG, msg)
        fun error(msg: Any?) = write(Log.ERROR, TAG, msg)
    }
}
