package com.britevik.tm.contact

import android.content.Intent
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity
import com.tm.support.mic.tmsupmicsdk.activity.SearchContactActivity
import com.tm.support.mic.tmsupmicsdk.bean.search.AddFriendInfo

/** The contact search: a contact who is a friend already needs no request, the chat with them opens. */
class TMSearchContactActivity : SearchContactActivity() {

    override fun onAlreadyFriend(info: AddFriendInfo) {
        startActivity(Intent(this, ChatListActivity::class.java)
            .putExtra("chat_type_key", 0)
            .putExtra("chat_id_key", info.userId)
            .putExtra("chat_default_name", info.name)
            .putExtra("isTmChatEntry", true))
    }
}
