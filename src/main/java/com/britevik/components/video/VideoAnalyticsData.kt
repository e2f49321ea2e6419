/*
 * Adds product, company and item IDs to SensorsVideoData for video tracking.
 */
package com.britevik.components.video

import com.britevik.components.module.analytics.SensorsVideoData

class VideoAnalyticsData : SensorsVideoData() {
    var productId: String? = ""
    var companyId: String? = ""
    var itemId: String? = ""
}
