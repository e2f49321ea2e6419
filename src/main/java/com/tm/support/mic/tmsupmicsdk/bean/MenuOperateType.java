package com.tm.support.mic.tmsupmicsdk.bean;

/** What a message's long-press menu did to a card. */
public enum MenuOperateType {
    Delete
}
