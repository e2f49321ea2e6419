/*
 * Ties each bottom-menu entry to a view id from the generated R class, carried in menuId, so an
 * entry and the item view it stands for can be matched by id.
 */
package com.tm.support.mic.tmsupmicsdk.bean

import com.tm.support.mic.tmsupmicsdk.R

/**
 * Declaration order sets ordinal and values() order.
 */
enum class ChatBottomMenu(val menuId: Int) {
    TakePhoto(R.id.tm_extend_item_take_picture),
    Picture(R.id.tm_extend_item_picture),
    File(R.id.tm_extend_item_file),
    Trans(R.id.tm_extend_item_trans),
    QuickMessage(R.id.tm_extend_item_quick_message),
    AutoReply(R.id.tm_extend_item_auto_reply),
    RtcSetting(R.id.tm_extend_item_rtc_setting),
    TransferTo(R.id.tm_extend_item_transfer_to),
    SendProduct(R.id.tm_extend_item_send_product),
    SendInquiry(R.id.tm_extend_item_send_inquiry),
    SendOrder(R.id.tm_extend_item_send_order),
    CreateOrder(R.id.tm_extend_item_create_order);
}
