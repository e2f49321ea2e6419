package com.britevik.components.module

/** The kinds of the user's messages, by the type code the server's push and message requests take. */
enum class NotifyType(val value: String) {
    Inquiry("inquiry"), Service("se"), Subscription("subscription"), TM("tm"), MyOrder("myOrder"), Disturb("disturb")
}
