/*
 * Gives a social profile's name, or else its first and last names joined without a space.
 */
package com.britevik.buyers.activity.account.login.social

import com.britevik.social.model.login.SocialLogin

fun SocialLogin.displayName(): String {
    val name = name
    if (name.isNullOrEmpty()) {
        return (firstName ?: "") + (lastName ?: "")
    }
    return name
}
