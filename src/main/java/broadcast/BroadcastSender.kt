package broadcast

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Build
import annotations.PublicApi

object BroadcastSender {
    /**
     * Queries the package manager for receivers that can handle the given intent.
     *
     * @param context Context
     * @param intent Intent
     * @return List<ResolveInfo> The list of resolved receivers
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    @PublicApi
    fun queryBroadcastReceivers2(context: Context, intent: Intent): List<ResolveInfo> {
        val packageManager = context.packageManager
        // A flags value of 0 queries with default matching. The deprecated int overload is why the
        // warning is suppressed.
        return packageManager.queryBroadcastReceivers(intent, 0)
    }

    /**
     * Sends the broadcast. On Android O and later the badge count update action is tried first,
     * falling back to the given intent when no receiver resolves it.
     *
     * @param context Context
     * @param intent Intent
     * @throws ResolveException when intent could not be resolved
     */
    @JvmStatic
    @PublicApi
    @Throws(ResolveException::class)
    fun sendBroadcastSafely(context: Context, intent: Intent) {
        // From Android O on, a copy of the intent with the badge action is sent instead. If that
        // copy resolves, the caller's own action is never broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val badgeCountUpdate = Intent(intent).apply { action = "com.prirator.frame.pushbadge.BADGE_COUNT_UPDATE" }
            try {
                sendBroadcast(context, badgeCountUpdate)
                // Only a ResolveException falls back. Any other exception from the badge send
                // propagates.
                return
            } catch (e: ResolveException) {
                // No broadcast receivers found, so fallback to normal broadcast
            }
        }
        sendBroadcast(context, intent)
    }

    /**
     * Sends one copy of the intent per resolved receiver, with the package set from the resolve info.
     * If no matching receiver is found a [ResolveException] is thrown.
     *
     * @param context Context
     * @param intent Intent
     * @throws ResolveException when intent could not be resolved
     */
    @JvmStatic
    @PublicApi
    @Throws(ResolveException::class)
    fun sendBroadcast(context: Context, intent: Intent) {
        val resolveInfos = queryBroadcastReceivers2(context, intent)
        // An empty result throws instead of sending nothing, which lets sendBroadcastSafely detect
        // the miss.
        if (resolveInfos.isEmpty()) throw ResolveException("unable to resolve intent: $intent")
        resolveInfos.forEach { resolveInfo ->
            val broadcastIntent = Intent(intent)
            if (resolveInfo != null) {
                broadcastIntent.setPackage(resolveInfo.activityInfo.packageName)
                context.sendBroadcast(broadcastIntent)
            }
        }
    }
}
