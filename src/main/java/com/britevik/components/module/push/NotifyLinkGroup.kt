package com.britevik.components.module.push

/** The kind of screen a push's link opens, which picks the channel its notification goes to. */
enum class NotifyLinkGroup {
    TM, MAIL, RFQ, OTHER;

    companion object {
        @JvmField
        val LinkGroupToChannelMap = mapOf(TM to NotifyChannel.TM, MAIL to NotifyChannel.MAIL, RFQ to NotifyChannel.RFQ, OTHER to NotifyChannel.OTHER)

        @JvmStatic
        fun getGroupByLink(link: MessageType?): NotifyLinkGroup = when (link) {
            MessageType.TM_CHAT, MessageType.TM_APPLY_ADDRESS_LIST, MessageType.TM_VIDEO_CALL -> TM
            MessageType.MAIL_DETAIL -> MAIL
            MessageType.RFQ_REEDIT, MessageType.QUOTATION_LIST, MessageType.GET_QUOTATION, MessageType.BUYER_POST_RFQ -> RFQ
            else -> OTHER
        }
    }
}
