package com.britevik.social.model.share

/** What a share carries: a link to a page. */
enum class ShareType {
    URL
}
