/*
 * Read-only helpers on MessageInfo that walk msgMeta.customMeta.mergeAccountMsg with safe calls,
 * so a null anywhere in that chain yields a default instead of throwing: an empty string, an empty
 * list or false. JvmName fixes the class name Java callers see as ExtKt.
 */
@file:JvmName("ExtKt")

package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo

val MessageInfo.mergeVisitorDomainUserId: String
    get() {
        return msgMeta?.customMeta?.mergeAccountMsg?.mergeVisitorDomainUserId ?: ""
    }

val MessageInfo.toMemberId: String
    get() {
        return msgMeta?.customMeta?.mergeAccountMsg?.toMemberId ?: ""
    }

val MessageInfo.unreadMessagePreview: List<MessageMeta.UnreadMessagePreviewDesc>
    get() {
        return msgMeta?.customMeta?.mergeAccountMsg?.unreadMessagePreview ?: emptyList()
    }

/**
 * Comparing with == true makes a null flag, or a missing link in the chain, read as false.
 */
fun MessageInfo.hasChatWithBuyer(): Boolean = msgMeta?.customMeta?.mergeAccountMsg?.isHasChatWithBuyer == true

fun MessageInfo.hasHistory(): Boolean = msgMeta?.customMeta?.mergeAccountMsg?.isHasHistory == true

fun MessageInfo.unreadMessagePreviewHasMore(): Boolean = msgMeta?.customMeta?.mergeAccountMsg?.isHasMore == true
