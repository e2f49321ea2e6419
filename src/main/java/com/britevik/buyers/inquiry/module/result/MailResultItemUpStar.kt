package com.britevik.buyers.inquiry.module.result

/**
 * The card asking the buyer to complete the profile.
 */
class MailResultItemUpStar : MailResultAdapterType {
    override fun getItemType(): Int {
        return 3
    }
}
