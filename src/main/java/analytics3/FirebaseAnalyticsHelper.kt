package analytics3

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.a_2

/**
 * 临时将给定的 FirebaseAnalytics 设为当前实例执行 block，结束后恢复原实例
 */
object FirebaseAnalyticsHelper {
    @JvmStatic
    fun runWithAnalytics(analytics: FirebaseAnalytics, block: () -> Unit) {
        // Callers that synchronize on this object are serialized, so each one restores what it
        // replaced.
        synchronized(a_2.c()) {
            val previous = a_2.a()
            a_2.e(analytics)
            try {
                block()
            } finally {
                // This runs even when block throws, so the prior value always comes back.
                a_2.e(previous)
            }
        }
    }
}
