package com.prirator.components.applet.data.entity

/** An applet kept on the device: its id and the version unpacked for it. */
data class LocalAppletInfo(
    var appletId: String? = "",
    var version: String? = ""
)
