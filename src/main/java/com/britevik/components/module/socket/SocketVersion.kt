package com.britevik.components.module.socket

/**
 * socket版本信息
 */
data class SocketVersion(
    var wsVersion: String = "",
    var wsServer: String = "",
    var wsDomain: String = "",
    var logEnabled: Boolean = false,
    var appTmConnectAddr: String = "",
    var appTmConnectSite: String = "",
    var loginEnv: String = ""
)
