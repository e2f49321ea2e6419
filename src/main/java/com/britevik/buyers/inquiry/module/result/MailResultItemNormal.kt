package com.britevik.buyers.inquiry.module.result

/**
 * The plain sent card, for a visitor.
 */
data class MailResultItemNormal (
    var afterComplement: Boolean = false
) : MailResultAdapterType {
    override fun getItemType(): Int {
        return 8
    }
}
