package com.tm.support.mic.tmsupmicsdk.event;

/** What the chat's presenters hear on the main thread: the conversation list, the user's own picture or a stranger's info changed (REFRESH_INFO_MSG: with the chat's messages), or the album's folders have loaded. */
public enum MainThreadEvent {
    CONVERSATION_LIST_UPDATE,
    FRIEND_SELF_HEAD_UPDATE,
    STRANGER_INFO_UPDATE,
    REFRESH_INFO_MSG,
    LOAD_PHOTO_DIRECTORIES_SUCCESS
}
