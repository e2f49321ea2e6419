package com.prirator.frame.common.util

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's own network address, which the mail requests send as the sender's IP.
 */
object ConversationManager {

    /** The first IPv4 address of an interface that is up and not the loopback, or null when there is none. */
    @JvmStatic
    fun getIpAddress(): String? = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress
    } catch (e: Exception) {
        null
    }
}
