/*
 * Live-stream variant of the socket service that mirrors its current client into a process-wide
 * static slot, set when a connection starts and cleared when it closes.
 */
package com.britevik.components.socket

import org.java_websocket.client.WebSocketClient

class LiveSocketService : SocketService() {

    companion object {
        private var liveClient: WebSocketClient? = null

        fun getLiveClient() = liveClient

        fun setLiveClient(client: WebSocketClient?) {
            liveClient = client
        }
    }

    private var connectedFlag: Boolean? = null
    private var retryCount2 = 1

    override fun onConnectionClosed() {
        liveClient = null
    }

    override fun onConnectionStarted() {
        liveClient = getClient()
    }


}
