/*
 * Background Android service that keeps one WebSocket connection open and turns its traffic into
 * EventBus events. The companion picks the server URL from a cached preference, a system property
 * or a build-config host, and fetchVersion refreshes that preference from a server request.
 * onCreate starts the first connection and schedules connectCheckTask, which every ten seconds
 * either connects afresh or reconnects a closed client until the retry budget runs out. Incoming
 * current-version messages are posted to EventBus and answered with a receipt, and subclasses
 * learn of connection start and close through two hooks.
 */
package com.britevik.components.socket

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.alibaba.fastjson.JSON
import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.socket.SocketConnected
import com.britevik.components.module.socket.SocketRetryTimesOut
import com.britevik.components.module.socket.SocketVersionRsp
import com.britevik.components.socket.live.LiveSocketContent
import com.britevik.components.socket.meeting.MeetingSocketContent
import com.britevik.widget.common.manager.PreferenceDelegate
import java.net.URI
import org.greenrobot.eventbus.EventBus
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake
import config.AppConfig

open class SocketService : Service() {
    companion object {
        private const val TAG = "MeetingService"
        private var logEnabled: Boolean = false
        const val wsUrl = "ws://admin.example/socket"
        const val wssUrl = "wss://admin.example/socket_p"
        const val wssWebimUrl = "wss://webim.example/socket"

        /**
         * Persisted in preferences; when non-blank it overrides every built-in host in buildUrl,
         * and fetchVersion overwrites it with the server's domain field.
         */
        var serverUrl: String by PreferenceDelegate("common_socket_server", "")
        /**
         * Cached version string; while it is non-blank, fetchVersion without full skips the
         * network request.
         */
        var socketVersion: String by PreferenceDelegate("meeting_socket_version", "")
        private val debug = AppConfig.isDebugBuild()

        fun isLogEnabled(): Boolean {
            return logEnabled
        }

        fun setLogEnabled(logEnabled: Boolean) {
            Companion.logEnabled = logEnabled
        }

        /**
         * Type 0 selects the meeting path, and any other value selects the live path.
         */
        private fun buildPath(socketType: Int) = if (socketType == 0) "/ws" else "/ws/live"

        /**
         * Precedence is stored serverUrl, then the system property, then the build-config choice;
         * for example, with serverUrl blank, no property set and the admin host off, type 1 yields
         * the webim host followed by the live path.
         */
        fun buildUrl(socketType: Int): String {
            return if (serverUrl.isNotBlank()) {
                serverUrl + buildPath(socketType)
            } else {
                // -Dapp.server=HOST points the built-in hosts at ws://HOST:8840 (stubs/servers/ws-peer)
                System.getProperty("app.server")?.let { return "ws://$it:8840" + buildPath(socketType) }
                if (AppConfig.useAdminHost()) wsUrl + buildPath(socketType) else wssWebimUrl + buildPath(socketType)
            }
        }

        /**
         * afterAction is invoked on the cache hit, on success with or without content, and on
         * failure, so callers can chain work on it whatever the outcome.
         */
        fun fetchVersion(full: Boolean = false, afterAction: (() -> Unit)? = null) {
            if (socketVersion.isNotBlank() && !full) {
                afterAction?.invoke()
                return
            }
            ComponentsRequestCenter.getSocketVersion(
                object : LambdaCallback<SocketVersionRsp>(
                    null,
                    successListener = {
                        if (it.content != null) {
                            // The log switch is only updated together with a non-blank domain; a
                            // blank domain leaves both the URL and the logging flag as they were.
                            if (!it.content?.wsDomain.isNullOrBlank()) {
                                serverUrl = it.content!!.wsDomain
                                setLogEnabled(it.content!!.logEnabled)
                            }
                            if (!it.content?.loginEnv.isNullOrBlank()) {
                                UserManager.loginEnv = it.content!!.loginEnv
                            }

                            // Unlike the domain, a missing or blank address clears the stored
                            // value to an empty string instead of keeping the old one.
                            val host = it.content?.appTmConnectAddr
                            if (host != null && host.isNotBlank()) {
                                UserManager.appTmConnectAddr = host
                            } else {
                                UserManager.appTmConnectAddr = ""
                            }

                            val site = it.content?.appTmConnectSite
                            if (site != null && site.isNotBlank()) {
                                UserManager.sessionToken = site
                            } else {
                                UserManager.sessionToken = ""
                            }

                            // Stored even when the domain was blank, so a later non-full call
                            // skips the request.
                            socketVersion = it.content!!.wsVersion
                            afterAction?.invoke()
                        } else {
                            afterAction?.invoke()
                        }
                    },
                    failListener = { _, _ -> afterAction?.invoke() }
                ) {}
            )
        }

        /**
         * Using Logger and [isLogEnabled] at the same time.
         *
         * In release mode, we will use a remote config to control whether the Logger should print log or not.
         * And in debug mode, we will just print the log.
         */
        fun log(tag: String = TAG, msg: String) {
            if (isLogEnabled() || debug) {
                Logger.debug(tag, msg)
            }
        }
    }

    private var uri: URI? = null
    private var client: SocketClient? = null
    private var firstConnect: Boolean? = null
    @Volatile private var connecting = false
    private var serviceType: Int = 0

    /**
     * Connection checks run ten seconds apart, and at most ten reconnect attempts are counted in
     * retryCount.
     */
    private val reconnectDelay = 10L * 1000L
    private val maxRetry = 10

    /**
     * Starts at 1 and is reset by startConnection and by every successful open; onClose reports
     * exhaustion once it exceeds maxRetry.
     */
    private var retryCount = 1

    private val handler = Handler()
    /**
     * Self-rescheduling check: with no client it builds one, and with a closed client it
     * reconnects and counts the attempt. Once retryCount passes maxRetry it no longer reposts
     * itself.
     */
    private val connectCheckTask = object : Runnable {
        override fun run() {
            if (retryCount <= maxRetry) {
                log(this@SocketService.javaClass.name, "connectCheck")
                // apply returns the client itself, so the elvis branch runs only when client is
                // null.
                client?.apply {
                    if (client?.isClosed == true) {
                        // reconnectAsync removes the pending check, but the postDelayed below adds
                        // it again.
                        reconnectAsync()
                        retryCount++
                    }
                } ?: connectAsync()
                handler.postDelayed(this, reconnectDelay)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        log(this.javaClass.name, "onCreate")
        // Set before startConnection so that buildUrl and isLiveService see the subclass type.
        serviceType = if (this is LiveSocketService) 1 else 0
        startConnection()
        handler.postDelayed(connectCheckTask, reconnectDelay)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the check first keeps it from building a new client after closeClient has
        // dropped the old one.
        handler.removeCallbacks(connectCheckTask)
        closeClient()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log(this.javaClass.name, "onStartCommand")
        intent?.let {
            // Only an intent flagged fromRoom triggers a new connection, and only when there is no
            // client or no attempt is in progress.
            if (it.getBooleanExtra("fromRoom", false)) {
                log(this.javaClass.name, "fromRoom true")
                if (client == null || !connecting) {
                    startConnection()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    open fun onConnectionClosed() {

    }

    open fun onConnectionStarted() {

    }

    /**
     * Both this method and its worker thread lock the service, so a second call waits until the
     * previous blocking connect has finished. The old client is closed before a new one is built
     * for the current URL.
     */
    @Synchronized
    private fun connectAsync() {
        client?.close()
        uri = URI.create(buildUrl(serviceType))
        uri?.let { client = SocketClient(it) }
        Thread(Runnable {
            synchronized(this@SocketService) {
                try {
                    connecting = true
                    log(this.javaClass.name, "isConnecting $connecting")
                    client?.connectBlocking()
                    // SocketConnected carries whether the handshake produced an open socket; it is
                    // posted on both success and interruption.
                    EventBus.getDefault().post(SocketConnected(client?.isOpen == true))
                    log(this.javaClass.name, "client!!.isOpen " + (client?.isOpen == true))
                    connecting = false
                } catch (e: InterruptedException) {
                    EventBus.getDefault().post(SocketConnected(client?.isOpen == true))
                    connecting = false
                    e.printStackTrace()
                }
            }
        }).start()
    }

    /**
     * Reconnects the existing client object to the same URI instead of building a new one, so the
     * URL is not resolved again.
     */
    private fun reconnectAsync() {
        handler.removeCallbacks(connectCheckTask)
        object : Thread() {
            override fun run() {
                try {
                    client?.reconnectBlocking()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * connecting is raised before the worker starts. onConnectionStarted runs after connectAsync
     * has already assigned the new client, so subclasses read that client, though it may not be
     * open yet.
     */
    private fun startConnection() {
        retryCount = 1
        connecting = true
        connectAsync()
        onConnectionStarted()
    }

    /**
     * The finally block clears the client and notifies the subclass even when close throws.
     */
    private fun closeClient() {
        try {
            client?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            client = null
            onConnectionClosed()
        }
    }

    inner class SocketClient(serverUri: URI) : WebSocketClient(serverUri, Draft_6455()) {
        override fun onOpen(handshakedata: ServerHandshake) {
            // The first open sets true; each later open sets false (true == null is false), so
            // every reopen after the first posts SocketRetryTimesOut(false).
            firstConnect = firstConnect == null
            retryCount = 1
            if (firstConnect == false) {
                EventBus.getDefault().post(SocketRetryTimesOut(false))
            }
            log(this@SocketService.javaClass.name, "onOpen()")
        }

        override fun onMessage(message: String) {
            log(this@SocketService.javaClass.name, "onMessage()->$message")
            // The target class depends on the service type; the else branch covers a parse that
            // yields neither content type.
            val content = JsonConverter.fromJson(
                message, if (isLiveService()) LiveSocketContent::class.java else MeetingSocketContent::class.java
            )
            val currentVersion: Boolean
            val confirmMsg: Boolean
            when (content) {
                is LiveSocketContent -> {
                    currentVersion = content.isCurrentVersion
                    confirmMsg = content.isConfirmMsg
                }
                is MeetingSocketContent -> {
                    currentVersion = content.head?.isCurrentVersion ?: false
                    confirmMsg = content.head?.isConfirmMsg ?: false
                }
                else -> {
                    currentVersion = false
                    confirmMsg = false
                }
            }
            // Only current-version messages reach subscribers; other messages are dropped without
            // a receipt.
            if (currentVersion) {
                EventBus.getDefault().post(content)
                // Non-confirmation messages are answered with a receipt. The receipt is a
                // serialize-and-parse copy whose msgType is set to -1, so the object already
                // posted to subscribers is not changed.
                if (!confirmMsg) {
                    // 回执消息
                    val confirmContent = JsonConverter.fromJson(
                        JSON.toJSONString(content),
                        if (isLiveService()) LiveSocketContent::class.java else MeetingSocketContent::class.java
                    )
                    when (confirmContent) {
                        is LiveSocketContent -> {
                            confirmContent.msgType = "-1"
                        }
                        is MeetingSocketContent -> {
                            confirmContent.head?.msgType = "-1"
                        }
                    }
                    // Sent only while the socket is open; a receipt for a message that arrives
                    // during close is discarded.
                    client?.apply {
                        if (isOpen) {
                            val confirmString = JSON.toJSONString(confirmContent)
                            log(this@SocketService.javaClass.name, "send()->$confirmString")
                            client?.send(confirmString)
                        }
                    }
                }
            }
        }

        override fun onClose(code: Int, reason: String, remote: Boolean) {
            log(this@SocketService.javaClass.name, "onClose()")
            // Every close is logged, but the timeout event fires only after more than maxRetry
            // reconnect attempts, for example retryCount 11 after ten counted reconnects.
            if (retryCount > maxRetry) {
                EventBus.getDefault().post(SocketRetryTimesOut())
            }
        }

        override fun onError(ex: Exception) {
            log(this@SocketService.javaClass.name, "onError()")
        }
    }

    /**
     * onCreate assigns 1 for LiveSocketService and 0 for all other services.
     */
    fun isLiveService() = serviceType == 1

    /**
     * Subclasses call this in onConnectionStarted to publish the client into their static slot.
     */
    fun getClient(): SocketClient? {
        return client
    }

    fun setClient(client: SocketClient?) {
        this.client = client
    }

}
