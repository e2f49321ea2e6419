package com.britevik.buyers.home.module.information

/** An information article: its texts, the web page of its body, an optional video and link, and recommended products as JSON. */
class InformationDetailContent {
    var title: String? = null
    var author: String? = null
    var publishTime: String? = null
    var videoUrl: String? = null
    var picUrl: String? = null
    var contentUrl: String? = null
    var linkType: String? = null
    var linkText: String? = null
    var linkParam: String? = null
    var recommonds: String? = null
}
