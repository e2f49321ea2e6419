package com.britevik.components.socket.meeting

/** A message of the meeting's socket; its head says what LiveSocketContent says of a live show's message. */
class MeetingSocketContent {
    var head: Head? = null

    class Head {
        var msgType: String? = null
        var isCurrentVersion: Boolean = false
        var isConfirmMsg: Boolean = false
    }
}
