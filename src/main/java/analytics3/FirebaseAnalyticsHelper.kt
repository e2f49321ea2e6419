/*
 * Swaps the given FirebaseAnalytics into the shared ANALYTICS slot while block runs, holding LOCK
 * throughout so two such calls cannot overlap, and restores the previous instance in finally even
 * when block throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package analytics3

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ANALYTICS
import com.google.firebase.analytics.LOCK

/**
 * 临时将给定的 FirebaseAnalytics 设为当前实例执行 block，结束后恢复原实例
 */
object FirebaseAnalyticsHelper {
    @JvmStatic
    fun runWithAnalytics(analytics: FirebaseAnalytics, block: () -> Unit) {
        synchronized(LOCK) {
            val previous = ANALYTICS
            ANALYTICS = analytics
            try {
                block()
            } finally {
                ANALYTICS = previous
            }
        }
    }
}
