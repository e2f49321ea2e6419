package com.britevik.components.module.tm

/**
 * Who to chat with about a product or a supplier: the chat user, the supplier and its status, and
 * the order the chat is about.
 */
class ChatNowInfo {
    var tmUserId: String? = null
    var fullName: String? = null
    var companyId: String? = null
    var comStatus: String? = null
    var orderBusinessId: String? = null
}
