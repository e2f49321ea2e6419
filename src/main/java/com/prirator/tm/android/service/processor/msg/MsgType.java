package com.prirator.tm.android.service.processor.msg;

/**
 * Kinds of session messages: system notices, text, images and files, and the visitor's picks: a FAQ
 * question, a product card and a question asking for a robot answer's file.
 */
public enum MsgType {
    SYS, TXT, IMG, FILE, FAQ, CARD, ROBOT_FILE
}
