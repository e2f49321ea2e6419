/*
 * Holds one shared analytics configuration in the companion object and forwards page, click,
 * crash, network, custom and error events to FmfLogger or ReportCollector. Settings are gathered
 * in Builder; Builder.init copies each of them into the companion fields, calls
 * FmfLogger.initialize, and then sets the initialized flag. Other code reads those fields, and the
 * TYPE_ bit flags, through the getters. Each collect or report method silently drops the event
 * when a required nullable argument is null. It also catches any Exception from the downstream
 * call and logs its message through Logger instead of rethrowing. Until init runs, the getters
 * return the companion defaults: null application, logcat off, all types, one NetMatch entry, no
 * pages and size 4000.
 */
package analytics2

import android.app.Application
import annotations.PublicApi
import app.netlog.LogLevel
import app.netlog.MessageDirection
import app.netlog.NetMatch
import com.zennoza.frame.fmflog.log.FmfLogger
import com.zennoza.frame.fmflog.report.ReportCollector
import com.prirator.frame.common.util.Logger

/**
 * 分析工具类，用于收集应用程序的各种数据,包括页面访问、点击事件、自定义日志、网络请求等
 */
class Analytics {

    /**
     * The companion's private vars are written only by Builder.init and setInitialized, and read
     * through the getters below.
     */
    companion object Reporter {
        /**
         * 不收集任何数据
         */
        private const val TYPE_NONE = 0

        /**
         * 收集页面数据
         */
        private const val TYPE_PAGE = 1 shl 0

        /**
         * 收集自定义数据
         */
        private const val TYPE_CUSTOM = 1 shl 1


        /**
         * 收集点击数据
         */
        private const val TYPE_CLICK = 1 shl 2

        /**
         * 收集异常数据
         */
        private const val TYPE_EXCEPTION = 1 shl 3

        /**
         * 收集网络数据
         */
        private const val TYPE_NETWORK = 1 shl 4

        /**
         * 收集生命周期数据
         */
        private const val TYPE_LIFECYCLE = 1 shl 5

        /**
         *  收集所有数据
         */
        private const val TYPE_ALL =
            TYPE_PAGE or TYPE_CUSTOM or TYPE_CLICK or TYPE_EXCEPTION or TYPE_NETWORK or TYPE_LIFECYCLE
        /**
         * This is null until Builder.init stores the Application given to the Builder, so callers
         * of getApplication must handle null before init.
         */
        private var application: Application? = null

        /**
         * 是否启用logcat日志，默认不启用
         */
        private var isLogcatEnabled: Boolean = false

        /**
         * 需要收集的数据类型
         */
        private var collectType: Int = TYPE_ALL

        /**
         * 网络匹配列表
         */
        private var netMatchList: List<NetMatch> = listOf(
            NetMatch(
                "service.example",  // 需要匹配的host
                emptyList() //不需要排除的path
            )
        )

        /**
         * 页面配置列表
         */
        private var pages: Set<String> = emptySet()

        /**
         * 数据库缓存最大条数
         */
        private var size: Int = 4000

        /**
         * @param eventName 错误名称
         * @param describe 描述
         * @param extra 额外信息
         */
        @PublicApi
        @JvmStatic
        fun reportError(eventName: String?, describe: String?, extra: String? = "") {
            // Only eventName and describe are required; a null extra is not rejected here but is
            // turned into an empty string below.
            if (eventName == null || describe == null) {
                return
            }
            try {
                ReportCollector
                    .reportError(eventName, describe, extra ?: "")
            } catch (e: Exception) {
                // Any Exception from ReportCollector is logged and swallowed, so the caller never
                // sees the failure; Throwables that are not Exceptions still propagate.
                Logger.error("reportError error: " + e.message);
            }
        }

        /**
         * This is public, so the flag can be changed without init having run; Builder.init sets it
         * to true as its final step.
         */
        fun setInitialized(initialized: Boolean) {
            Analytics.isInitialized = initialized
        }

        fun getApplication(): Application? {
            return Analytics.application
        }

        /**
         * The result is a bit mask of the TYPE_ flags. With the default TYPE_ALL the mask is 63
         * (1+2+4+8+16+32), and a category is included when mask and its flag is nonzero: 63 and
         * TYPE_CLICK (4) gives 4.
         */
        fun getCollectType(): Int {
            return Analytics.collectType
        }

        fun getNetMatchList(): List<NetMatch> {
            return Analytics.netMatchList;
        }

        fun getPages(): Set<String> {
            return Analytics.pages
        }

        fun getSize(): Int {
            return Analytics.size
        }

        /**
         * It stays false until Builder.init finishes. If FmfLogger.initialize throws, init stops
         * before this is set, so the flag remains false.
         */
        private var isInitialized: Boolean = false

        fun getIsLogcatEnabled(): Boolean {
            return Analytics.isLogcatEnabled
        }

        fun getIsInitialized(): Boolean {
            return Analytics.isInitialized
        }

        /**
         * TYPE_NONE is 0, so a mask equal to it has no category bit set.
         */
        fun getTypeNone(): Int {
            return Analytics.TYPE_NONE
        }

        fun getTypePage(): Int {
            return Analytics.TYPE_PAGE
        }

        fun getTypeCustom(): Int {
            return Analytics.TYPE_CUSTOM
        }

        fun getTypeClick(): Int {
            return Analytics.TYPE_CLICK
        }

        fun getTypeException(): Int {
            return Analytics.TYPE_EXCEPTION
        }

        fun getTypeNetwork(): Int {
            return Analytics.TYPE_NETWORK
        }

        fun getTypeLifecycle(): Int {
            return Analytics.TYPE_LIFECYCLE
        }

        /**
         * Builder uses this value as its default collectType.
         */
        fun getTypeAll(): Int {
            return Analytics.TYPE_ALL
        }


        /*捕获的异常事件
         * @param error 错误名称
         * @param errorType 错误类型
         */
        @PublicApi
        @JvmStatic
        fun collectCatchError(error: String?, errorType: String?) {
            // Both arguments are required; a null in either one drops the event without logging
            // anything.
            if (error == null || errorType == null) {
                return
            }
            try {
                FmfLogger
                    .collectCatchErrorEvent(error, errorType)
            } catch (e: Exception) {
                Logger.error("collectCatchErrorEvent error: " + e.message)
            }
        }

        /**
         * 收集页面数据
         * @param pageName 页面名称
         * @param lifecycle 生命周期
         * @param extraInfo 额外信息
         * @param logLevel 日志等级
         */
        @PublicApi
        @JvmStatic
        fun collectPage(
            pageName: String?,
            lifecycle: String?, extraInfo: String? = "",
            logLevel: LogLevel? = LogLevel.INFO
        ) {
            // extraInfo and logLevel have non-null defaults, but an explicit null, for example
            // from Java callers, still ends up here and drops the event.
            if (pageName == null || lifecycle == null || extraInfo == null || logLevel == null) {
                return
            }
            try {
                FmfLogger.collectPageEvent(pageName, lifecycle, extraInfo, logLevel)
            } catch (e: Exception) {
                Logger.error("collectPageEvent error: " + e.message)
            }
        }

        /**
         * 收集点击数据
         * @param pageName 页面名称
         * @param viewType view的类名
         * @param extraInfo 其他额外数据
         * @param logLevel 日志等级
         */
        @PublicApi
        @JvmStatic
        fun collectClick(
            pageName: String?, viewType: String?, viewId: String?, extraInfo: String? = "",
            logLevel: LogLevel? = LogLevel.INFO,
        ) {
            // viewId has no default, so every call must pass it; a null in any of the five
            // arguments drops the click.
            if (pageName == null || viewType == null || viewId == null || extraInfo == null || logLevel == null) {
                return
            }
            try {
                FmfLogger.collectClickEvent(pageName, viewType, viewId, extraInfo, logLevel)
            } catch (e: Exception) {
                Logger.error("collectClickEvent error: " + e.message)
            }
        }

        /**
         * 收集崩溃数据
         * @param threadName 崩溃线程
         * @param throwable 异常栈
         */
        @PublicApi
        @JvmStatic
        fun collectCrash(throwable: Throwable?, threadName: String? = Thread.currentThread().name) {
            // The default threadName is evaluated at the call site, so it names the thread that
            // calls collectCrash, which need not be the thread that threw.
            if (throwable == null || threadName == null) {
                return
            }
            try {
                FmfLogger.collectCrashEvent(
                    throwable, threadName
                )
            } catch (e: Exception) {
                Logger.error("collectCrashEvent error: " + e.message)
            }
        }

        /**
         * 收集网络请求数据
         * @param url 网络请求URL
         * @param method 请求方法，GET、POST、PUT、DELETE等
         * @param stage 请求阶段
         * @param requestParams 请求参数
         * @param responseCode 响应码
         * @param contentType 响应类型
         * @param responseBody 响应体
         * @param errorMsg 错误信息
         * @param extraInfo 其他附加数据
         */
        @PublicApi
        @JvmStatic
        fun collectNetwork(
            url: String?,
            method: String?,
            stage: MessageDirection?,
            requestParams: String? = "",
            responseCode: Int = 0,
            contentType: String? = "",
            responseBody: String? = "",
            errorMsg: String? = "",
            extraInfo: String? = "",
        ) {
            // responseCode is a non-null Int that defaults to 0, so it is not checked; the other
            // eight arguments must all be non-null.
            if (url == null || method == null || stage == null || requestParams == null || contentType == null || responseBody == null || errorMsg == null || extraInfo == null) {
                return
            }
            try {
                FmfLogger.collectNetworkEvent(
                    url,
                    method,
                    stage,
                    requestParams,
                    responseCode,
                    contentType,
                    responseBody,
                    errorMsg,
                    extraInfo
                )
            } catch (e: Exception) {
                Logger.error("collectNetworkEvent error: " + e.message)
            }
        }

        /**
         * 收集自定义数据
         */
        @PublicApi
        @JvmStatic
        fun collectCustom(logLevel: LogLevel?, tag: String?, content: String?) {
            // None of the three arguments has a default, and a null in any of them drops the
            // event.
            if (logLevel == null || tag == null || content == null) {
                return
            }
            try {
                FmfLogger.collectCustomEvent(logLevel, tag, content)
            } catch (e: Exception) {
                Logger.error("collectCustomEvent error: " + e.message)
            }
        }
    }

    /**
     * Builder holds pending settings, and nothing reaches the companion until init. Its defaults
     * match the companion's except enableLogcat, which starts true here but false there, so
     * building through Builder turns logcat on unless setEnableLogcat(false) is called.
     */
    class Builder(private val application: Application) {

        private var enableLogcat: Boolean = true

        /**
         * 需要收集的数据类型，默认收集所有
         */
        private var collectType: Int = Analytics.getTypeAll()

        /**
         * 网络匹配列表
         */
        private var netMatchList: List<NetMatch> = listOf(
            NetMatch(
                "service.example",  // 需要匹配的host
                emptyList() //不需要排除的path
            )
        )

        /**
         * 页面配置列表
         */
        private var pages: Set<String> = emptySet()

        /**
         * 数据库缓存最大条数
         */
        private var size: Int = 4000


        /**
         * @param enableLogcat 是否启用logcat日志
         */
        fun setEnableLogcat(enableLogcat: Boolean): Builder {
            this.enableLogcat = enableLogcat
            return this
        }

        /**
         * @param collectType 需要收集的数据类型
         */
        fun setCollectType(collectType: Int): Builder {
            this.collectType = collectType
            return this
        }

        /**
         * @param pages 页面配置
         */
        fun setPages(vararg pages: String): Builder {
            // toSet removes duplicates, so setPages("a", "a", "b") stores {"a", "b"}; calling it
            // with no arguments stores an empty set.
            this.pages = pages.toSet()
            return this
        }

        /**
         * @param size 数据库缓存最大条数
         */
        fun setSize(size: Int): Builder {
            // The value is stored exactly as given, with no range check.
            this.size = size
            return this
        }

        /**
         * 初始化
         */
        fun init() {
            // The settings are copied before FmfLogger.initialize runs and the flag is set last.
            // Any getter called during initialize therefore already sees the new values while
            // getIsInitialized still returns false. Calling init again overwrites every setting.
            Analytics.application = this.application
            Analytics.isLogcatEnabled = this.enableLogcat
            Analytics.collectType = this.collectType
            Analytics.netMatchList = this.netMatchList
            Analytics.pages = this.pages
            Analytics.size = this.size
            FmfLogger.initialize()
            Analytics.setInitialized(true)
        }

        /**
         * 设置网络匹配
         * @param netMatchList 网络匹配列表
         */
        fun setNetMatchList(netMatchList: List<NetMatch>): Builder {
            // The given list replaces the default single-entry list rather than adding to it.
            this.netMatchList = netMatchList
            return this
        }
    }


}
