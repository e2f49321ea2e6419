package com.britevik.buyers.activity.module.rating

/** One rated aspect of a review (key names it) and whether it was rated good. */
class RatingSubList {
    var key: String? = null
    var isGoodRating: Boolean = false
}
