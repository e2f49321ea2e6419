package com.britevik.tm.setting

import com.tm.support.mic.tmsupmicsdk.activity.ChatSettingActivity

/**
 * The chat partner's settings (records, mute, blacklist, delete), opened from the chat for result 106: once the
 * friend is deleted the page finishes with RESULT_OK and the chat closes too (ChatCustomView.onActivityResult).
 */
class TMChatSettingActivity : ChatSettingActivity() {

    /** The delete was sent; the page waits with its progress dialog for the server's answer. */
    override fun onFriendDeleting() {
    }

    /** A delete came back; the page itself closes when it was this friend's. */
    override fun onFriendDeleted() {
    }
}
