package com.prirator.components.applet.data.entity

/** One applet in the server's list: where its bundle is, its version and whether it must replace the kept one. */
data class Applet(
    var id: String? = "",
    var offShelf: Boolean? = false,
    var version: String? = "",
    var forceUpdate: Boolean? = false,
    var downloadUrl: String? = "",
    var checkInfo: String? = "",
)
