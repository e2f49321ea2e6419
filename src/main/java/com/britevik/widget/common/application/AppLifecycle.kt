/*
 * Tracks whether the app is in the foreground: onResume sets a shared flag to true and onPause
 * sets it to false, then passes the new value to every registered callback. The flag and the
 * callbacks live in the companion, so they are shared and readable without an instance; the other
 * lifecycle events only log.
 */
package com.britevik.widget.common.application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.prirator.frame.common.util.Logger
import java.util.HashMap

/**
 * 应用生命周期监听
 */
class AppLifecycle : DefaultLifecycleObserver {
    companion object {
        private var foreground = false

        /**
         * Adding under a key that is already present replaces that key's callback.
         */
        private var listeners: HashMap<String, ((Boolean) -> Unit)> = HashMap()

        fun isForeground() = foreground

        fun addListener(key: String, listener: ((Boolean) -> Unit)) {
            listeners[key] = listener
        }

        fun removeListener(key: String) {
            listeners.remove(key)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        Logger.d("ProcessLifecycleOwner", "onCreate")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.d("ProcessLifecycleOwner", "onDestroy")
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.d("ProcessLifecycleOwner", "onPause")
        foreground = false
        // The flag is updated before this loop, so a callback that calls isForeground sees the new
        // value; callbacks must not add or remove listeners while the loop runs.
        for (item in listeners) {
            item.value.invoke(false)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger.d("ProcessLifecycleOwner", "onResume")
        foreground = true
        for (item in listeners) {
            item.value.invoke(true)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        Logger.d("ProcessLifecycleOwner", "onStart")
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger.d("ProcessLifecycleOwner", "onStop")
    }
}
