package com.britevik.components.module.discover

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the feature video list: 1 a video, 2 loading, 3 no more, 4 an article, 5 the feedback card. */
abstract class VideoV2ListType : MultiItemEntity {
    /** Whether the row is the feed's own content (a video or an article), not a footer or a prompt. */
    fun isBusinessData(): Boolean = itemType == 1 || itemType == 4
}
