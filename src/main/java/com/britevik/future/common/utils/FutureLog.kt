/*
 * Sends log lines to Logger at five levels, putting "Future_" in front of every tag. Each level
 * has a deprecated variant that passes the message straight to Logger without checking
 * DebugSwitch. Each level also has a lazy variant that takes a lambda and logs only when
 * DebugSwitch.isEnabled() returns true. The top-level String.logInfo extension lets a tag string
 * call the lazy info path directly.
 */
package com.britevik.future.common.utils

import com.prirator.frame.common.util.Logger
import debug.DebugSwitch

object FutureLog {

    /**
     * Put in front of every tag, so the tag "FileUtils" is logged as "Future_FileUtils".
     */
    private const val TAG_PREFIX = "Future_"

    /**
     * Verbose 日志的打印，注意频率
     */
    @Deprecated(message = "")
    @JvmStatic
    fun logVerbose(tag: String, log: String) = Logger.verbose(TAG_PREFIX + tag, log)


    /**
     * 仅在调试开关开启时才生成并打印 Verbose 日志
     */
    @JvmStatic
    fun logVerboseLazy(tag: String, log: () -> String) {
        // The lambda runs only inside this check, so when the switch is off the message string is
        // never built.
        if (DebugSwitch.isEnabled()) {
            Logger.verbose(TAG_PREFIX + tag, log.invoke())
        }
    }


    /**
     * Debug 日志的打印，注意频率
     */
    @Deprecated(message = "")
    @JvmStatic
    fun logDebug(tag: String, log: String) = Logger.debug(TAG_PREFIX + tag, log)


    /**
     * 仅在调试开关开启时才生成并打印 Debug 日志
     */
    @JvmStatic
    fun logDebugLazy(tag: String, log: () -> String) {
        if (DebugSwitch.isEnabled()) {
            Logger.debug(TAG_PREFIX + tag, log.invoke())
        }
    }

    /**
     * Info 日志的打印，注意频率
     */
    @Deprecated(message = "")
    @JvmStatic
    fun logInfo(tag: String, log: String) = Logger.info(TAG_PREFIX + tag, log)


    /**
     * 仅在调试开关开启时才生成并打印 Info 日志
     */
    @JvmStatic
    fun logInfoLazy(tag: String, log: () -> String) {
        if (DebugSwitch.isEnabled()) {
            Logger.info(TAG_PREFIX + tag, log.invoke())
        }
    }

    /**
     * 警告日志的打印，注意频率
     */
    @Deprecated(message = "")
    @JvmStatic
    fun logWarn(tag: String, log: String) = Logger.warn(TAG_PREFIX + tag, log)


    /**
     * 仅在调试开关开启时才生成并打印警告日志
     */
    @JvmStatic
    fun logWarnLazy(tag: String, log: () -> String) {
        if (DebugSwitch.isEnabled()) {
            Logger.warn(TAG_PREFIX + tag, log.invoke())
        }
    }

    /**
     * 错误日志的打印，注意频率
     */
    @Deprecated(message = "")
    @JvmStatic
    fun logError(tag: String, log: String) = Logger.error(TAG_PREFIX + tag, log)


    /**
     * 仅在调试开关开启时才生成并打印错误日志
     */
    @JvmStatic
    fun logErrorLazy(tag: String, log: () -> String) {
        // Uses the same gate as the other lazy levels, so error messages are dropped too while the
        // switch is off.
        if (DebugSwitch.isEnabled()) {
            Logger.error(TAG_PREFIX + tag, log.invoke())
        }
    }

}

/** Info log under this tag, built only when the debug switch is on. */
fun String.logInfo(log: () -> String) = FutureLog.logInfoLazy(this, log)
