/*
 * Lets a screen queue one callback to run when a user becomes logged in, tracked in a global map
 * keyed by the screen's lifecycleScope. The first registration per scope launches a collector on
 * UserManager's user flow and attaches a ResumeListener. Later registrations on that scope only
 * replace the queued callback. registerAfterLoginFinish instead closes the activity on login.
 */
package com.britevik.components.manager

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Holds one entry per registered scope. Its action is the pending callback, or null once it has
 * run or been discarded.
 */
var loginCallbacks = hashMapOf<String, WatchAction>()
fun ComponentActivity.registerAfterLogin(doAfter: () -> Unit) {
    // Only the first call per scope starts the collector and the observer. If called twice before
    // login, the second callback replaces the first, and only the second runs.
    if (loginCallbacks[lifecycleScope.toString()] == null) {
        loginCallbacks[lifecycleScope.toString()] = WatchAction(doAfter)
        lifecycleScope.launch {
            var resume = true
            // 首次 onResume 跳过，之后每次 onResume 清除待执行的回调
            lifecycle.addObserver(ResumeListener({
                if (resume) {
                    resume = false
                } else {
                    loginCallbacks[lifecycleScope.toString()]?.action = null
                }
            }) {
                // Removing the entry lets a later call on the same scope register afresh.
                loginCallbacks.remove(lifecycleScope.toString())
            })
            // Each non-null user emission runs the pending callback at most once and then clears
            // it. Null emissions leave it waiting.
            UserManager.getUserFlow().collect {
                if (it != null) {
                    loginCallbacks[lifecycleScope.toString()]?.action?.invoke()
                    loginCallbacks[lifecycleScope.toString()]?.action = null
                }
            }
        }
    } else {
        loginCallbacks[lifecycleScope.toString()]?.action = doAfter
    }
}

/** The same, called with the screen as an argument. */
@JvmName("registerAfterLoginOf")
fun registerAfterLogin(activity: ComponentActivity, doAfter: () -> Unit) = activity.registerAfterLogin(doAfter)

/**
 * The distinct parameter types keep this and the activity wrapper apart on the JVM despite the
 * shared name.
 */
@JvmName("registerAfterLoginOf")
fun registerAfterLogin(fragment: Fragment, doAfter: () -> Unit) = fragment.registerAfterLogin(doAfter)

fun Fragment.registerAfterLogin(doAfter: () -> Unit) {
    // Same flow as the activity variant, keyed by the fragment's own lifecycleScope rather than
    // its view's.
    if (loginCallbacks[lifecycleScope.toString()] == null) {
        loginCallbacks[lifecycleScope.toString()] = WatchAction(doAfter)
        lifecycleScope.launch {
            var resume = true
            // 首次 onResume 跳过，之后每次 onResume 清除待执行的回调
            lifecycle.addObserver(ResumeListener({
                if (resume) {
                    resume = false
                } else {
                    loginCallbacks[lifecycleScope.toString()]?.action = null
                }
            }) {
                loginCallbacks.remove(lifecycleScope.toString())
            })
            UserManager.getUserFlow().collect {
                if (it != null) {
                    loginCallbacks[lifecycleScope.toString()]?.action?.invoke()
                    loginCallbacks[lifecycleScope.toString()]?.action = null
                }
            }
        }
    } else {
        loginCallbacks[lifecycleScope.toString()]?.action = doAfter
    }
}


fun ComponentActivity.registerAfterLoginFinish() {
    // Each call launches a new collector. The activity finishes on the first non-null user
    // emission, without touching loginCallbacks.
    lifecycleScope.launch {
        UserManager.getUserFlow().collect {
            if (it != null) {
                finish()
            }
        }
    }
}
