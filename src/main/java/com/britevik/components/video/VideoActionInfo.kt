package com.britevik.components.video

import com.britevik.components.utils.CommonUtil2

/**
 * All values are strings. Each instance gets a new recordId unless one is passed, for example from
 * PlayRecordManager.getRecord. cloudMediaType defaults to an empty string and is still sent.
 */
data class VideoActionInfo (
    var playStatus: String,               // 播放状态 / Play status
    var currentTime: String,              // 当前播放进度 / Current playback progress
    var playTime: String,                 // 播放累计时长 / Total playback duration
    var duration: String,                 // 播放总时长 / Total video duration
    var itemType: String,                 // 入口页面类型 / Entry page type
    var itemId: String,                   // 视频ID / Video ID
    var cloudMediaUrl: String,            // 云视频地址 / Cloud video URL
    var recordId: String = CommonUtil2.generateUniqueId(),   // 播放记录唯一ID / Unique ID for play record
    var playId: String,                   // 某次播放唯一ID / Unique ID for this specific playback
    var companyId: String,                // 公司ID / Company ID
    var productId: String,                // 产品ID / Product ID
    var cloudMediaType: String = ""       // 云视频类型 / Cloud video type
)
