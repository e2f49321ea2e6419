/*
 * Lists three chat modes, OLD, NEW and SMART, with no further data.
 */
package com.britevik.tm.chat

enum class ChatMode {

    OLD,
    NEW,
    SMART

}
