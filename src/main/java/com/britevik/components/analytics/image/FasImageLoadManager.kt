/*
 * Tracks image loads per page and reports each one as a "resource_loading" analytics event through
 * FASConfigHelper.trackEvent. startLoadImageView registers a record under a load id, skips a
 * source already counted on the same page, and fills view-dependent fields on the main thread once
 * the view is attached. The Glide listener from createLoadListener feeds the load result to
 * onImageLoadFinish. A record is only sent once both its view info and its result are present, so
 * whichever of those two steps runs second sends the event. refreshPage and onPageDestroy flush a
 * page's pending records as failed loads and reset its start time and seen sources, with the maps
 * shared between main and IO coroutines.
 */
package com.britevik.components.analytics.image

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dalvidex.focusanalytics.track_view_screen.CalibrationPageRegistry
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASConfigHelper
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Single process-wide instance whose maps key records by load id and pages by the string form of
 * the CalibrationPageRegistry object.
 */
object FasImageLoadManager {
    val TAG: String? = FasImageLoadManager::class.simpleName

    /**
     * Prints failures from coroutines launched in either scope, so an exception while reporting is
     * handled here instead of reaching the thread's uncaught handler.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    /**
     * Used for the step that reads view geometry and tags, which needs the UI thread.
     */
    val mainScope =
        GlobalScope + (Dispatchers.Main + exceptionHandler)

    /**
     * Used for map sweeps and for building and sending events.
     */
    val backgroundScope = GlobalScope + (Dispatchers.IO + exceptionHandler)

    /**
     * Pending records by load id; an entry lives until its result is handled or its page is
     * refreshed or destroyed.
     */
    private var loadingDataMap = ConcurrentHashMap<String, ImageLoadData>()

    /**
     * Per page tag, the set of sources already counted, used to ignore a repeated source on the
     * same page.
     */
    var sourcesByPage = ConcurrentHashMap<String, ConcurrentHashMap.KeySetView<String, Boolean>>()

    /**
     * Page tag to the time of its latest refreshPage; new records take it as pageStartTime, so
     * resouce_loaded_tms counts from the refresh.
     */
    var pageStartTimes = ConcurrentHashMap<String, Long>()

    /**
     * Returns without sending until the view-info step has set fillInfo; each field goes out under
     * its own JSON key.
     */
    private fun sendLoadData(imageLoadData: ImageLoadData) {
        if (!imageLoadData.fillInfo) {
            return
        }
        val jsonObj = JSONObject()
        jsonObj.put("screen_name", imageLoadData.screen_name)
        jsonObj.put("pgctnt", imageLoadData.pgctnt)
        jsonObj.put("electnt", imageLoadData.electnt)
        jsonObj.put("module_name", imageLoadData.module_name)
        jsonObj.put("viewport_height", imageLoadData.viewport_height)
        jsonObj.put("viewport_width", imageLoadData.viewport_width)
        jsonObj.put("pv_id", imageLoadData.pv_id)
        jsonObj.put("resource_tp", imageLoadData.resource_tp)
        jsonObj.put("resource_name", imageLoadData.resource_name)
        jsonObj.put("resource_size", imageLoadData.resource_size)
        jsonObj.put("resource_size_zip", imageLoadData.resource_size_zip)
        jsonObj.put("position_top", imageLoadData.position_top)
        jsonObj.put("position_left", imageLoadData.position_left)
        jsonObj.put("server_time", imageLoadData.server_time)
        jsonObj.put("origin", imageLoadData.origin)
        jsonObj.put("cache_flag", imageLoadData.cache_flag)
        jsonObj.put("resource_loading_flag", imageLoadData.resource_loading_flag)
        jsonObj.put("resouce_duration_tms", imageLoadData.resouce_duration_tms)
        jsonObj.put("resouce_loaded_tms", imageLoadData.resouce_loaded_tms)
        jsonObj.put("resouce_expo_loaded_tms", imageLoadData.resouce_expo_loaded_tms)
        FASConfigHelper.trackEvent("resource_loading", jsonObj)
    }

    /**
     * Walks parent links to the root and keeps every scrolling ancestor, nearest first.
     */
    private fun View.findScrollParents(): List<View> {
        val result = mutableListOf<View>()
        var parent = this.parent
        while (parent != null) {
            if (parent is RecyclerView || parent is ScrollView || parent is NestedScrollView) {
                result.add(parent as View)
            }
            parent = parent.parent
        }
        return result
    }

    /** 从view中计算偏移 */
    private fun View.calculateOffset(): IntArray {
        // Index 0 is x and index 1 is y, matching the pair order of computeViewportOffset.
        val ints = IntArray(2)
        val offset = computeViewportOffset(this)
        ints[0] = offset.first
        ints[1] = offset.second
        return ints
    }

    /** 获取view上关联的moduleName */
    private fun View.findModuleName(): String {
        // A missing tag or one that is not a String gives an empty module name.
        val value = this.getTag(R.id.fas_image_module_name)
        if (value is String) {
            return value
        }
        return ""
    }

    /** 获取最外层滚动容器的宽高 */
    private fun View.scrollViewSize(): IntArray {
        val ints = IntArray(2)
        var parent = this.parent
        var scrollView: ViewGroup? = null
        // Stops at the first parent that is not a ViewGroup, which is where the view hierarchy
        // ends.
        while (parent is ViewGroup) {
            if (parent is RecyclerView ||
                parent is ScrollView ||
                parent is NestedScrollView
            ) {
                // Overwritten on each match, so the outermost scroll container wins; with none,
                // both sizes stay 0.
                scrollView = parent as ViewGroup
            }
            parent = parent.parent
        }

        scrollView?.also {
            ints[0] = it.width
            ints[1] = it.height
        }

        return ints
    }

    private fun computeViewportOffset(targetView: View): Pair<Int, Int> {
        // 获取目标 View 在屏幕上的位置
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        var x = location[0]
        var y = location[1]

        // 遍历所有父容器，累加滚动偏移量
        val scrollParents = targetView.findScrollParents()
        for (parent in scrollParents) {
            when (parent) {
                is RecyclerView -> {
                    // For RecyclerView the scroll offset comes from its layout manager's
                    // computation; the plain scroll views use scrollX and scrollY. Example: a view
                    // at screen y=300 inside a list scrolled by 1200 reports y=1500, its position
                    // in the content.
                    x += parent.computeHorizontalScrollOffset()
                    y += parent.computeVerticalScrollOffset()
                }
                is ScrollView -> {
                    x += parent.scrollX
                    y += parent.scrollY
                }
                is NestedScrollView -> {
                    x += parent.scrollX
                    y += parent.scrollY
                }
            }
        }
        return Pair(x, y)
    }

    /**
     * 获取ele_ctnt
     */
    private fun View.fetchEleContent(): String {
        // Same rule as findModuleName: any non-String or missing tag yields "".
        val value = this.getTag(R.id.fas_image_ele_ctnt)
        if (value is String) {
            return value
        }
        return ""
    }

    /**
     * Each pending record of this page is reported as failed (loading flag "0", cache flag "0")
     * before the page's start time and seen sources are dropped. Records whose view info never
     * arrived are removed without being sent, since sendLoadData checks fillInfo.
     */
    fun onPageDestroy(pageTag: String) {
        backgroundScope.launch {
            val toBeRemoveKeys = mutableListOf<String>()
            for (mutableEntry in loadingDataMap) {
                if (mutableEntry.value.pageTag == pageTag) {
                    fillLoadResult(mutableEntry.value, false, null)
                    sendLoadData(mutableEntry.value)
                    toBeRemoveKeys.add(mutableEntry.key)
                }
            }
            toBeRemoveKeys.forEach {
                loadingDataMap.remove(
                    it
                )
            }
            pageStartTimes.remove(pageTag)
            sourcesByPage.remove(pageTag)
        }
    }

    /**
     * The new start time and cleared source set apply immediately, so images requested after this
     * call count again. The sweep only flushes records older than this timestamp: a record with
     * pageStartTime 1000 is flushed by a refresh at 5000, while one created at 5000 or later
     * stays.
     */
    fun refreshPage(pageTag: String) {
        val currentTimeStamp = System.currentTimeMillis()
        pageStartTimes[pageTag] = currentTimeStamp
        sourcesByPage.remove(pageTag)
        backgroundScope.launch {
            val toBeRemoveKeys = mutableListOf<String>()
            for (mutableEntry in loadingDataMap) {
                if (mutableEntry.value.pageTag == pageTag && mutableEntry.value.pageStartTime < currentTimeStamp) {
                    fillLoadResult(mutableEntry.value, false, null)
                    sendLoadData(mutableEntry.value)
                    toBeRemoveKeys.add(mutableEntry.key)
                }
            }
            toBeRemoveKeys.forEach {
                loadingDataMap.remove(
                    it
                )
            }
        }
    }

    /**
     * Ignores ids with no pending record. The same size goes into both size fields. With loadTime
     * 2000 and now 2350, resouce_duration_tms becomes "350".
     */
    fun updateLoadDetails(
        loadId: String,
        serverTime: String,
        origin: String,
        size: String,
        loadTime: Long,
    ) {
        loadingDataMap[loadId]?.let {
            it.server_time = serverTime
            it.origin = origin
            it.resource_size = size
            it.resource_size_zip = size
            it.resouce_duration_tms = (System.currentTimeMillis() - loadTime).toString()
        }
    }

    fun startLoadImageView(imageView: View, source: String, loadId: String) {
        val imageLoadData =
            ImageLoadData(
                loadId = loadId,
                resource_name = source,
            )

        // With no calibration object the page tag is "" and the duplicate check below is skipped.
        val calibrationObj = CalibrationPageRegistry.getCalibrationObject(imageView.context)
        val currentPageTag = calibrationObj?.toString() ?: ""
        imageLoadData.pageStartTime =
            pageStartTimes[currentPageTag] ?: System.currentTimeMillis()
        imageLoadData.pageTag = currentPageTag
        if (calibrationObj != null) {
            // 同一页面内相同资源只统计一次
            if (sourcesByPage.containsKey(calibrationObj.toString())) {
                val set = sourcesByPage[calibrationObj.toString()]
                if (set?.contains(source) == true) {
                    // A repeated source returns before its record is stored, so later finish and
                    // detail calls for this load id find nothing and are ignored.
                    return
                }
                set?.add(source)
            } else {
                // The first source seen on a page creates a concurrent key set holding it.
                sourcesByPage[calibrationObj.toString()] = ConcurrentHashMap<String, Boolean>().keySet(true)
                    .apply {
                        add(source)
                    }
            }
        }
        loadingDataMap[loadId] = imageLoadData

        // startTime is reset when the job runs, so resouce_expo_loaded_tms counts from attach, or
        // from this call if already attached.
        val job = {
            imageLoadData.run {
                startTime = System.currentTimeMillis()
                mainScope.launch {
                    val tag = CalibrationPageRegistry.getCalibrationObject(imageView.context)
                    val scrollViewSize = imageView.scrollViewSize()
                    val offset = imageView.calculateOffset()
                    val trackData = FasTrackViewScreenHelper.getTrackData(tag)
                    pageTag = tag.toString()
                    screen_name = tag?.javaClass?.name ?: ""
                    viewport_height = scrollViewSize[1].toString()
                    viewport_width = scrollViewSize[0].toString()
                    // When trackData is null these two fields become the text "null".
                    pgctnt = trackData?.params.toString()
                    electnt = imageView.fetchEleContent()
                    module_name = imageView.findModuleName()
                    pv_id = trackData?.target.toString()
                    position_top = offset[1].toString()
                    position_left = offset[0].toString()
                    // Pairs with the lock in onImageLoadFinish. Setting fillInfo and checking for
                    // an already-filled result happen together, so the event goes out from
                    // whichever side runs second.
                    val resultReady = synchronized(this@run) {
                        fillInfo = true
                        hasExpoLoadedTms()
                    }
                    if (resultReady) {
                        // Sending and removal run on the IO dispatcher, like the other sends.
                        withContext(backgroundScope.coroutineContext) {
                            sendLoadData(this@run)
                            loadingDataMap.remove(loadId)
                        }
                    }
                }
            }
        }

        if (imageView.isAttachedToWindow) {
            job.invoke()
        } else {
            // 在 attach 时执行 job
            imageView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // The listener removes itself first, so the job runs at most once per call.
                override fun onViewAttachedToWindow(v: View) {
                    imageView.removeOnAttachStateChangeListener(this)
                    job.invoke()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Detaching before any attach only unregisters, and the job then never runs.
                    imageView.removeOnAttachStateChangeListener(this)
                }
            })

        }
    }

    /**
     * Both callbacks return false, so Glide still delivers the result or error to the target as
     * usual.
     */
    fun <T> createLoadListener(loadId: String) = object : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean,
        ): Boolean {
            onImageLoadFinish(loadId, false, null)
            return false
        }

        override fun onResourceReady(
            resource: T?,
            model: Any?,
            target: Target<T>?,
            dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            onImageLoadFinish(loadId, true, dataSource)
            return false
        }
    }

    fun onImageLoadFinish(loadId: String, success: Boolean, dataSource: DataSource?) {
        // Taken before launching, so the wait for the IO dispatcher is not counted in the timings.
        val finishTime = System.currentTimeMillis()
        backgroundScope.launch {
            val loadingData = loadingDataMap[loadId]
            if (loadingData != null) {
                synchronized(loadingData) {
                    fillLoadResult(loadingData, success, dataSource, finishTime)
                    sendLoadData(loadingData)
                }
                // Removed even if sendLoadData skipped for missing view info; the attach job still
                // holds the record and sends it when it runs.
                loadingDataMap.remove(loadId)
            }
        }
    }

    /**
     * Example: pageStartTime 1000, startTime 1500 and finishTime 2200 give resouce_loaded_tms
     * "1200" and resouce_expo_loaded_tms "700".
     */
    private fun fillLoadResult(
        loadingData: ImageLoadData,
        success: Boolean,
        dataSource: DataSource?,
        finishTime: Long = System.currentTimeMillis(),
    ) {
        loadingData.resouce_loaded_tms = (finishTime - loadingData.pageStartTime).toString()
        loadingData.resouce_expo_loaded_tms = (finishTime - loadingData.startTime).toString()
        loadingData.resource_loading_flag = if (success) {
            "1"
        } else {
            "0"
        }
        // Any source other than REMOTE counts as cached; a null source, as in failures and
        // flushes, counts as not cached.
        loadingData.cache_flag = if (dataSource == null || dataSource == DataSource.REMOTE) {
            "0"
        } else {
            "1"
        }
    }


    /**
     * Mutable record whose snake-case fields match the event's JSON keys; both timestamps default
     * to construction time and are overwritten later.
     */
    data class ImageLoadData(
        var fillInfo: Boolean = false,
        var loadId: String = "",
        var pageTag: String = "",
        var startTime: Long = System.currentTimeMillis(),
        var pageStartTime: Long = System.currentTimeMillis(),
        var screen_name: String = "",
        var viewport_height: String = "",
        var viewport_width: String = "",
        var pgctnt: String = "",
        var electnt: String = "",
        var module_name: String = "",
        var pv_id: String = "",
        var resource_tp: String = "pic",
        var resource_name: String = "",
        var position_top: String = "",
        var position_left: String = "",
        var server_time: String = "",
        var origin: String = "",
        var resource_size: String = "",
        var resource_size_zip: String = "",
        var cache_flag: String = "",
        var resource_loading_flag: String = "",
        var resouce_duration_tms: String = "0",
        var resouce_loaded_tms: String = "",
        var resouce_expo_loaded_tms: String = "",
    ) {
        fun hasExpoLoadedTms(): Boolean {
            // Empty until fillLoadResult runs, so a non-empty value means the load result has been
            // recorded.
            return resouce_expo_loaded_tms.isNotEmpty()
        }

        /**
         * Lists every constructor property, including the timestamps and fillInfo that are not
         * sent.
         */
        override fun toString(): String {
            return "ImageLoadData(fillInfo=$fillInfo, loadId=$loadId, pageTag=$pageTag, startTime=$startTime, pageStartTime=$pageStartTime, screen_name=$screen_name, viewport_height=$viewport_height, viewport_width=$viewport_width, pgctnt=$pgctnt, electnt=$electnt, module_name=$module_name, pv_id=$pv_id, resource_tp=$resource_tp, resource_name=$resource_name, position_top=$position_top, position_left=$position_left, server_time=$server_time, origin=$origin, resource_size=$resource_size, resource_size_zip=$resource_size_zip, cache_flag=$cache_flag, resource_loading_flag=$resource_loading_flag, resouce_duration_tms=$resouce_duration_tms, resouce_loaded_tms=$resouce_loaded_tms, resouce_expo_loaded_tms=$resouce_expo_loaded_tms)"
        }


    }
}
