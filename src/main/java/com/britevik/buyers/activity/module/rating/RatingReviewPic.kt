package com.britevik.buyers.activity.module.rating

/** A picture attached to a review. */
class RatingReviewPic {
    var picUrl: String? = null
}
