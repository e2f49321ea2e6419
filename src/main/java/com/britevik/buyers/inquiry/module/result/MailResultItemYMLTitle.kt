package com.britevik.buyers.inquiry.module.result

/**
 * The title above the recommended companies.
 */
class MailResultItemYMLTitle : MailResultAdapterType {
    override fun getItemType(): Int {
        return 7
    }
}
