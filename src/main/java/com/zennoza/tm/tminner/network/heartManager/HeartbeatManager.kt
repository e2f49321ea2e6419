/*
 * Checks a TCP connection by sending nine zero bytes every 30 seconds on one scheduler thread and
 * watching for a reply. onHeartbeatResponseReceived sets a volatile flag that the 3-second checks
 * read, and checkHeartbeatResp recognises a reply in incoming data. If no reply arrives,
 * restartHeartbeat resends every 3 seconds and counts the misses. After more than two misses it
 * moves the core to the next domain and reports an error.
 */
package com.zennoza.tm.tminner.network.heartManager

import com.zennoza.tm.tminner.mtcore.MTCoreService
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import analytics2.Analytics
import com.prirator.frame.common.util.Logger
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class HeartbeatManager {
    private val logger = Logger(HeartbeatManager::class.java.simpleName)
    /**
     * With a single thread, the periodic send and the delayed checks run one after another and
     * never overlap.
     */
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    /**
     * Written by onHeartbeatResponseReceived from outside the scheduler thread and read by the
     * scheduled checks, so the write needs to be visible across threads.
     */
    @Volatile
    private var receivedHeartbeatResponse = false
    /**
     * Counts missed replies in a restart chain; cleared at each send cycle, on a reply and on a
     * domain switch.
     */
    private var retryCount = 0
    private val probeData: ByteArray = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)

    private val lock = Any()
    private fun sendHeartbeat() {
        try {
            // Cleared before sending so that an earlier reply cannot satisfy this cycle's check.
            receivedHeartbeatResponse = false
            retryCount = 0
            logger.info("[HeartbeatManager] sendHeartbeat")
            val result = MTCoreService.getService().tcpService.sendHeartbeatByte(probeData)
            if (result) {
                logger.info("[HeartbeatManager] sendHeartbeat Sending 9 zeros...")
                // A check is scheduled only after a successful send; a failed send waits for the
                // next 30-second cycle.
                scheduler.schedule({ checkHeartbeatResponse() }, 3, TimeUnit.SECONDS)
            } else {
                logger.info("[HeartbeatManager] Failed to sendHeartbeat.")
            }
        } catch (e: Exception) {
            logger.error("[HeartbeatManager] Error sending heartbeat", e)
        }
    }

    private fun checkHeartbeatResponse() {
        if (!receivedHeartbeatResponse) {
            System.err.println("[HeartbeatManager] checkHeartbeatResponse No response received!")
            restartHeartbeat()
        } else {
            logger.info("[HeartbeatManager] checkHeartbeatResponse Response received.")
        }
    }

    private fun restartHeartbeat() {
        val result = MTCoreService.getService().tcpService.sendHeartbeatByte(probeData)
        if (result) {
            // Example with no replies: send at 0s, miss at 3s and resend, count 1 at 6s, count 2
            // at 9s, count 3 at 12s, then switch.
            scheduler.schedule({
                if (!receivedHeartbeatResponse) {
                    synchronized(lock) {
                        retryCount++
                    }
                    logger.info("[HeartbeatManager] restartHeartbeat No response received, retry count: $retryCount")
                    if (retryCount > 2) {
                        logger.info("[HeartbeatManager] restartHeartbeat Stopping heartbeat due to multiple failures.")
                        switchDomainAndReset()
                    } else {
                        restartHeartbeat()
                    }
                } else {
                    retryCount = 0
                    logger.info("[HeartbeatManager] restartHeartbeat Response received, resetting retry count.")
                }
            }, 3, TimeUnit.SECONDS)
        } else {
            logger.info("[HeartbeatManager] restartHeartbeat Failed to restartHeartbeat.")
        }
    }

    private fun shutdown() {
        scheduler.shutdown()
    }

    /**
     * Resets the flag and count before reconnecting so that the next cycle starts from a clean
     * state.
     */
    private fun switchDomainAndReset() {
        logger.info("[HeartbeatManager] switchDomainAndReset Switching domain and resetting state.")
        receivedHeartbeatResponse = false
        retryCount = 0
        MTSDKCore.getDefault().connectNextDomain("HeartbeatManager switchDomainAndReset")
        Analytics
            .reportError(
                "tm-HeartbeatManager",
                "[HeartbeatManager] switchDomainAndReset Switching domain and resetting state.",
                ""
            )
    }

    /**
     * Matches the nine-byte size of probeData.
     */
    private val HEARTBEAT_RESPONSE_LENGTH = 9

    // A heartbeat response is a run of zero bytes; the buffer position is restored if it does not match.
    fun checkHeartbeatResp(buffer: ByteBuffer): Boolean {
        // Too few bytes returns false without moving the buffer position.
        if (buffer.remaining() < HEARTBEAT_RESPONSE_LENGTH) {
            return false
        }
        val originalPosition = buffer.position()
        return try {
            // On a match the position stays nine bytes further on, so the heartbeat is consumed;
            // any nonzero byte rewinds the position.
            for (i in 0 until HEARTBEAT_RESPONSE_LENGTH) {
                if (buffer.get() != 0.toByte()) {
                    buffer.position(originalPosition)
                    return false
                }
            }
            true
        } catch (e: Exception) {
            buffer.position(originalPosition)
            logger.error("[HeartbeatManager] checkHeartbeatResp Error checking heartbeat response", e)
            false
        }
    }

    fun onHeartbeatResponseReceived() {
        // Clearing the count here lets a pending restart check see the reply and stop retrying.
        retryCount = 0
        receivedHeartbeatResponse = true
    }

    fun startHeartbeat() {
        logger.info("[HeartbeatManager] Starting heartbeat...")
        // An initial delay of 0 sends at once; each later send starts 30 seconds after the
        // previous one finishes.
        scheduler.scheduleWithFixedDelay(
            { sendHeartbeat() },
            0,
            30,
            TimeUnit.SECONDS
        )
    }

    companion object {
        private var sInstance: HeartbeatManager? = null

        /**
         * Created on first read and reused afterwards.
         */
        val instance: HeartbeatManager
            get() {
                if (sInstance == null) {
                    sInstance = HeartbeatManager()
                }
                return sInstance!!
            }
    }
}
