package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Ignores every broadcast; onReceive uses neither the context nor the intent.
 */
class EmptyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
