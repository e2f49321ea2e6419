package com.britevik.buyers.inquiry.module.result

/**
 * The title above the recommended products.
 */
class MailResultProductYMLTitle : MailResultAdapterType {
    override fun getItemType(): Int {
        return 9
    }
}
