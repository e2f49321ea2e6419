package com.tm.support.mic.tmsupmicsdk.bean;

/** Which screen shows a card: the chat, a merged message, an inquiry's whole history, a reply, the message record or the history. */
public enum ChatEntryType {
    ChatListActivity, MergeActivity, ExchangeConversation, ReplayActivity, TMRecordMsgActivity, HistoryMsgActivity
}
