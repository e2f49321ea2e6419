/*
 * Meeting variant of the socket service; it keeps the current client in a static slot that other
 * code can read, filled on connection start and cleared on close.
 */
package com.britevik.components.socket

import org.java_websocket.client.WebSocketClient

class MeetingSocketService : SocketService() {

    companion object {
        private var meetingClient: WebSocketClient? = null

        fun getMeetingClient() = meetingClient

        fun setMeetingClient(client: WebSocketClient?) {
            meetingClient = client
        }
    }

    override fun onConnectionClosed() {
        meetingClient = null
    }

    override fun onConnectionStarted() {
        meetingClient = getClient()
    }
}
