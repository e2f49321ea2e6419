/*
 * Enumerates two login modes: visitor chat and automatic login.
 */
package com.britevik.tm.utils

enum class LoginMode {
    VISITOR_CHAT,
    AUTO_LOGIN,
}
