package com.britevik.buyers.inquiry.module

/**
 * The mailbox a list shows; toString gives the value the requests and the detail screen take
 * ("0" for the inbox, "1" for sent mail).
 */
enum class MailListType(private val value: String) {
    IN_BOX("0"),
    SEND_BOX("1");

    override fun toString(): String {
        return value
    }
}
