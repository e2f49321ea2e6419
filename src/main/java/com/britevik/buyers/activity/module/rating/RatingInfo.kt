package com.britevik.buyers.activity.module.rating

/**
 * One rating row: what was rated (sourceType 1 an order, 2 or 3 an inquiry mail, 4 a product),
 * the review permission (0 write a review, 1 reviewed, 2 deleted, -1 none) and, once reviewed,
 * the stars, text, pictures, sub ratings and the supplier's reply.
 */
class RatingInfo {
    var reviewId: String? = null
    var sourceType: Int? = null
    var sourceId: String? = null
    var messageId: String? = null
    var orderBizId: String? = null
    var reviewPermissionCode: Int? = null
    var titleText: String? = null
    var titleEnableFlag: Boolean? = null
    var receiverComName: String? = null
    var prodImgUrl: String? = null
    var overallReview: Int? = null
    var reviewContent: String? = null
    var firstReviewTime: String? = null
    var reviewPicList: ArrayList<RatingReviewPic>? = null
    var subRateList: ArrayList<RatingSubList>? = null
    var replySearchItemVO: RatingReply? = null
    var buttonUrl: String? = null

    /** The supplier's reply to a review. */
    class RatingReply {
        var replyName: String? = null
        var replyContent: String? = null
        var replyFirstTime: String? = null
    }
}
