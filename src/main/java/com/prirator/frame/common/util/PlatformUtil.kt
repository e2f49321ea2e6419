package com.prirator.frame.common.util

/**
 * Which platform the app is built for: the home-goods platform when the build sets
 * appPlatform=home, else the general one.
 */
object PlatformUtil {

    @JvmStatic
    fun isHomePlatform(): Boolean = System.getProperty("appPlatform") == "home"
}
