package com.britevik.buyers.inquiry.module.complement

/**
 * How the complement dialog was closed, as sent to inquiry/supplement.
 */
enum class SubmitType(val submitStr: String) {
    SKIP("skip"),
    LEAVE("leave"),
    SUBMIT("submit")
}
