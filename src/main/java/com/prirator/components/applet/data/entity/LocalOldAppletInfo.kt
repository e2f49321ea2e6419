/*
 * Pairs an applet id with a version; both are nullable and default to empty text.
 */
package com.prirator.components.applet.data.entity

data class LocalOldAppletInfo(
    var appletId: String? = "",
    var version: String? = ""
)
