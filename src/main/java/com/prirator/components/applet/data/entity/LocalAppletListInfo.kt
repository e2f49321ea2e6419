/*
 * Local record of one applet list entry; each field is nullable and defaults to empty text or
 * false.
 */
package com.prirator.components.applet.data.entity

data class LocalAppletListInfo(
    var id: String? = "",
    var offShelf: Boolean? = false,
    var version: String? = "",
    var forceUpdate: Boolean? = false,
    var downloadUrl: String? = "",
    var checkInformation: String? = "",
)
