package com.britevik.buyers.inquiry.module.result

/**
 * The post-a-sourcing-request card.
 */
class MailResultItemRFQ : MailResultAdapterType {
    override fun getItemType(): Int {
        return 5
    }
}
