package com.britevik.buyers.inquiry.module.result

/**
 * The rate-the-app card.
 */
class MailResultItemRateApp : MailResultAdapterType {
    override fun getItemType(): Int {
        return 1
    }
}
