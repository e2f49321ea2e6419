package com.britevik.buyers.inquiry.module.result

/**
 * The footer after the last page of recommended products.
 */
class MailResultProductYMLNoMore : MailResultAdapterType {
    override fun getItemType(): Int {
        return 11
    }
}
