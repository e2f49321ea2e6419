package com.britevik.social.model.login

/** The sites a buyer can sign in with, each by the name the app's servers know it by. */
enum class LoginPlatform(val value: String) {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    LINKEDIN("linkedin"),
    TWITTER("twitter");

    companion object {
        @JvmStatic
        fun getPlatformValue(platform: LoginPlatform): String = platform.value
    }
}
