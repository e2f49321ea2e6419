package com.britevik.buyers.widget.product.detail.module.http

import com.britevik.buyers.activity.module.rating.RatingSubList

/** The product's reviews summary (score, count) and its latest review. */
class ProductRatingContent {
    var reviewCount: String? = null
    var reviewScore: String? = null
    var reviewUpLimitScore: String? = null
    var showStarLevel: String? = null
    var reviewPageUrl: String? = null
    var senderName: String? = null
    var senderCountryUrl: String? = null
    var firstReviewTime: String? = null
    var overallReview: String? = null
    var reviewContent: String? = null
    var subRateList: ArrayList<RatingSubList>? = null
}
