package com.britevik.components.module.tm

import java.io.Serializable

/**
 * The inquiry a chat is opened about: its mail id, the box it is in ("0" inbox, "1" sent) and the
 * message it came from.
 */
data class InquiryInfo(val mailId: String?, val action: String?, val messageId: String?) : Serializable
