package com.tm.support.mic.tmsupmicsdk.utils

import com.tm.support.mic.tmsupmicsdk.bean.SearchResultInfo

/** Finds the user's conversations whose name (as the list shows it) or company holds the words, in the list's order. */
class LocalSearchHelper {

    fun getFilterConversions(keyword: String): List<SearchResultInfo> {
        val words = keyword.trim()
        val conversations = ConversationManager.getInstance().conversationVm?.conversations ?: return emptyList()
        return conversations.filter {
            it.displayName.orEmpty().contains(words, true) || it.companyName.orEmpty().contains(words, true)
        }.map {
            SearchResultInfo(it.conversation.recentContactType, it.conversation.recentId, it.displayName.orEmpty(),
                it.companyName.orEmpty(), it.friend?.userAvatarUrl)
        }
    }

    /** Holds nothing between searches: there is nothing to free when the screen closes. */
    fun release() = Unit
}
