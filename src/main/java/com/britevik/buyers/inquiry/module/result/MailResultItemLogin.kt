package com.britevik.buyers.inquiry.module.result

/**
 * The sign-in card.
 */
class MailResultItemLogin : MailResultAdapterType {
    override fun getItemType(): Int {
        return 4
    }
}
