package com.britevik.components.module.download

/**
 * The attachments of one inquiry message, with its title, send time (ms) and the days left before
 * they expire.
 */
class AttachmentListContent {
    var title: String? = null
    var sendTime: Long? = null
    var remainingDay: Int? = null
    var senderMsgId: String? = null
    var senderComId: String? = null
    var attachments: List<Attachment> = emptyList()
}
