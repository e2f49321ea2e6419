package com.britevik.components.module.discover

import com.prirator.britevik.httpclient.model.BaseResponse

/** A page of the feature video feed: its elements, the next page's number and the category it was recommended from. */
class VideoV3Rsp : BaseResponse() {
    var content: Content? = null

    class Content {
        var data: ArrayList<Element>? = null
        var nextPage: String? = null
        var currentCatCode: String? = null
        var recDateTime: String? = null

        /** The feed ends when the host names no next page. */
        fun hasNextPage() = !nextPage.isNullOrEmpty()

        /** The list rows of a page's elements. */
        fun getElementList(list: List<Element>): List<VideoV2ListType> = list.mapNotNull { it.video ?: it.article ?: it.feedback }
    }

    /** One element of the feed: a video, an article or the feedback card. */
    class Element {
        var video: VideoV2Item? = null
        var article: ArticleItem? = null
        var feedback: VideoV2FeedbackItem? = null
    }
}
