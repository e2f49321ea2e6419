/*
 * Keeps the AB test configuration response in memory, backed by a serialized file in the cache
 * directory and a boolean preference. fetchConfig fills the memory copy from that file when local
 * mode is on; otherwise it loads from the network and also writes the response to the file, then
 * passes the content to registered listeners. Lookups reload from the file whenever memory holds
 * no content, so they can answer before any fetch finishes. updateReadableVersion edits one cached
 * entry, saves it and turns local mode on, so later fetches read the file instead of the network.
 */
package com.britevik.components.manager

import android.os.AsyncTask
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.ABTestConfig
import com.britevik.components.module.ABTestConfigRsp
import com.britevik.components.module.ABTestPageType
import com.britevik.components.utils.FileUtils
import com.britevik.widget.common.manager.PreferenceDelegate as PrefDelegate
import annotations.PublicApi

/**
 * AB 测试配置管理类
 */
object ABTestConfigHelper {
    /**
     * In-memory copy of the last loaded response; null until a fetch or lookup loads it, and reset
     * by clearCache.
     */
    private var cachedRsp: ABTestConfigRsp? = null

    private val dataFileName = "ab_test_data.txt"

    private val useLocalPref = PrefDelegate("ab_data_use_local", false)

    /**
     * The preference keeps this value across restarts. The setter gets another JVM name because
     * the generated setUseLocal would clash with the public setUseLocal function.
     */
    @set:JvmName("storeUseLocal")
    private var useLocal: Boolean by useLocalPref

    // 监听列表
    private var listeners = emptyList<(List<ABTestConfig>) -> Unit>()

    /**
     * 数据源
     */
    @JvmStatic
    @PublicApi
    val content: List<ABTestConfig>?
        get() = cachedRsp?.content

    private val cacheFile: ABTestConfigRsp?
        get() = FileUtils.readObject("${FileUtils.getCachePath()}/", dataFileName) as? ABTestConfigRsp

    @JvmStatic
    @PublicApi
    fun warmUp() {

    }

    /**
     * 添加监听
     */
    @JvmStatic
    @PublicApi
    fun addListener(callback: (List<ABTestConfig>) -> Unit) {
        // Builds a new list rather than mutating one. There is no removal, and adding the same
        // lambda twice makes it run twice.
        listeners = listeners.plus(callback)
    }

    /**
     * 移除版本缓存
     */
    fun clearCache() {
        // Memory is cleared as well as the file, so later lookups find nothing and return null.
        cachedRsp = null
        val filePath = "${FileUtils.getCachePath()}/$dataFileName"
        FileUtils.deleteFile(filePath)
    }

    /**
     * 获取配置数据
     */
    @JvmStatic
    @PublicApi
    fun fetchConfig(comId: String? = null, completion: (() -> Unit)? = null) {

        if (useLocal) {
            val filePath = "${FileUtils.getCachePath()}/$dataFileName"
            // If the file is missing, neither completion nor the listeners are called, and the
            // network is not tried.
            if (FileCheckUtils.isFileExist(filePath)) {
                cachedRsp = cacheFile
                completion?.invoke()
                if (listeners.isNotEmpty()) {
                    listeners.forEach {
                        cachedRsp?.content?.let { data -> it.invoke(data) }
                    }
                }
            }
            return
        }
        ComponentsRequestCenter.getABTestConfig(
            companyId = comId,
            callback = object : DefaultCallback<ABTestConfigRsp>() {
                override fun onMicSuccess(rspObj: ABTestConfigRsp) {
                    cachedRsp = rspObj
                    // For a null or empty content, storeResponse calls clearCache, which sets
                    // cachedRsp back to null.
                    storeResponse(rspObj)
                    completion?.invoke()
                    if (listeners.isNotEmpty()) {
                        listeners.forEach {
                            rspObj.content?.let { data -> it.invoke(data) }
                        }
                    }
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    super.onFailure(errorCode, errorMsg)
                    // Completion still runs on failure, but listeners are not told and the earlier
                    // cache is kept.
                    completion?.invoke()
                }
            })
    }


    /**
     * 根据枚举找 mapping
     */
    @JvmStatic
    @PublicApi
    fun findConfigByPageType(pageType: ABTestPageType?): ABTestConfig? {
        // A null pageType compares appPage with null, so it matches only an entry whose appPage is
        // null.
        if (cachedRsp?.content.isNullOrEmpty()) {
            val filePath = "${FileUtils.getCachePath()}/$dataFileName"
            if (FileCheckUtils.isFileExist(filePath)) {
                cachedRsp = cacheFile
            }
        }
        return cachedRsp?.content?.firstOrNull { it.appPage == pageType?.toString() }
    }

    /**
     * 根据名字找 mapping
     */
    fun findConfigByName(pageType: String?): ABTestConfig? {
        if (cachedRsp?.content.isNullOrEmpty()) {
            val filePath = "${FileUtils.getCachePath()}/$dataFileName"
            if (FileCheckUtils.isFileExist(filePath)) {
                cachedRsp = cacheFile
            }
        }

        return cachedRsp?.content?.firstOrNull { it.appPage == pageType }
    }

    @JvmStatic
    @PublicApi
    fun isVersionA(config: ABTestConfig?): Boolean {
        // A missing config counts as version A, while B and C need an actual config.
        return config == null || config.isVersionA()
    }

    @JvmStatic
    @PublicApi
    fun isVersionB(config: ABTestConfig?): Boolean {
        return config?.isVersionB() == true
    }

    @JvmStatic
    @PublicApi
    fun isVersionC(config: ABTestConfig?): Boolean {
        return config?.isVersionC() == true
    }

    /** The home video list's test: with a config, the list offers the category dialog once. */
    fun getVideoChooseCategoryConfig(): ABTestConfig? = findConfigByPageType(ABTestPageType.VIDEO_CHOOSE_CATEGORY)

    /** The search result's extra tab test: version B shows the video tab. */
    fun isVideoGroup(config: ABTestConfig?): Boolean = isVersionB(config)

    /** Version C shows the discover tab. */
    fun isDiscoverGroup(config: ABTestConfig?): Boolean = isVersionC(config)

    @JvmStatic
    fun isUseLocal(): Boolean {
        return useLocal
    }

    /**
     * 修改 readable
     */
    fun updateReadableVersion(abTestConfig: ABTestConfig) {
        val item = cachedRsp?.content?.firstOrNull {
            it.appPage == abTestConfig.appPage
        }
        // Changes the shared cached entry in place. If no entry has that appPage, nothing changes,
        // yet the response is still saved and local mode is switched on.
        item?.readableVersion = abTestConfig.readableVersion
        cachedRsp?.let {
            storeResponse(it)
            setUseLocal(true)
        }
    }

    @JvmStatic
    fun setUseLocal(use: Boolean) {
        useLocal = use
    }

    private fun storeResponse(rspObj: ABTestConfigRsp) {
        if (rspObj.content.isNullOrEmpty()) {
            clearCache()
            return
        }
        val executor = AsyncTask.THREAD_POOL_EXECUTOR
        // The write runs on a background pool, so the file can briefly lag behind memory. Deleting
        // the old file first leaves room for the new save.
        executor.execute {
            FileUtils.deleteFile("${FileUtils.getCachePath()}/$dataFileName")
            FileUtils.saveObject("${FileUtils.getCachePath()}/", dataFileName, rspObj)
        }
    }

}
