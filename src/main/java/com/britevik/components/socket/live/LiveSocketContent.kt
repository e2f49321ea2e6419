package com.britevik.components.socket.live

/**
 * A message of the live show's socket: its type ("-1" is the app's receipt), whether it is for the current
 * version, and whether it is itself a receipt (needs none back).
 */
class LiveSocketContent {
    var msgType: String? = null
    var isCurrentVersion: Boolean = false
    var isConfirmMsg: Boolean = false
}
