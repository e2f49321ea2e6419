package com.britevik.components.module.discover

/** The feedback card of the feature video list (item type 5): a question, its options, and whether one was picked. */
class VideoV2FeedbackItem : VideoV2ListType() {
    var title: String? = null
    var options: ArrayList<String>? = null
    var selected: Boolean = false

    override fun getItemType(): Int = 5
}
