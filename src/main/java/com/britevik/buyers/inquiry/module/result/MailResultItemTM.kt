package com.britevik.buyers.inquiry.module.result

/**
 * The chat card; onlineStatus tells whether the supplier is online.
 */
data class MailResultItemTM (
    var afterComplement: Boolean = false
) : MailResultAdapterType {
    var onlineStatus: Boolean = false
        private set

    fun setOnlineStatus(online: Boolean) {
        onlineStatus = online
    }

    override fun getItemType(): Int {
        return 0
    }
}
