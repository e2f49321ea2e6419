/*
 * Keeps a unique record ID per URL and sends playback snapshots to the analytics helper under one
 * event key. getRecord clears the whole map whenever it is asked about a URL it has not stored, so
 * an ID stays stable while the same URL is replayed and is replaced once another URL is requested.
 */
package com.britevik.components.video

import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.activity.BaseCompatActivity
import org.json.JSONObject

object PlayRecordManager {

    private const val recordKey: String = "vedioplayrecord"

    var playRecords: HashMap<String, String> = HashMap()

    fun removeRecord(url: String) {
        playRecords.remove(url)
    }

    /**
     * Example: with {A→id1}, getRecord(B) clears A, stores a new ID for B and returns it; calling
     * getRecord(B) again returns that same ID.
     */
    fun getRecord(url: String): String {
        if (!playRecords.contains(url)) {
            playRecords.clear()
            playRecords[url] = CommonUtil2.generateUniqueId()
        }
        return playRecords[url] ?: ""
    }

    fun hasRecord(url: String): Boolean {
        return playRecords.containsKey(url)
    }

    fun trackPlayRecord(activity: BaseCompatActivity, action: VideoActionInfo) {
        val logData = JSONObject()
        logData.put("play_status", action.playStatus)// 播放状态
        logData.put("current_time", action.currentTime)// 当前播放进度
        logData.put("play_time", action.playTime)// 播放累计时长
        logData.put("duration", action.duration)// 播放总时长
        logData.put("item_type", action.itemType)// 入口页面名称
        logData.put("item_id", action.itemId)// 视频ID
        logData.put("cloud_media_url", action.cloudMediaUrl)// 云视频地址
        logData.put("cloud_media_type", action.cloudMediaType)// 云视频类型
        logData.put("record_id", action.recordId)// 播放记录唯一ID
        logData.put("play_id", action.playId)// 某次播放唯一ID
        logData.put("company_id", action.companyId)// 公司ID
        logData.put("product_id", action.productId)// 产品ID
        logData.put("screen_name", activity.javaClass.name)// 当前界面地址
        // If getTrackData returns null, pgctnt becomes the text "null", and the null pv_id removes
        // that key from the JSON object.
        logData.put("pgctnt", ViewScreenDispatcher.getTrackData(activity)?.params.toString())// 当前界面额外参数
        logData.put("pv_id", ViewScreenDispatcher.getTrackData(activity)?.pvId)// 当前界面的PV_ID
        FASConfigHelper.trackEvent(recordKey, logData)
    }

}
