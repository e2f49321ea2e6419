package com.prirator.tm.android.service.processor.msg;

/**
 * Kinds of session messages: system notices, text, images and files.
 */
public enum MsgType {
    SYS, TXT, IMG, FILE
}
