/*
 * Lifecycle observer that runs one callback on ON_RESUME and the other on ON_DESTROY, ignoring all
 * other events; attach it to a lifecycle with addObserver.
 */
package com.britevik.components.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumeListener(
    private val onResumeCallback: () -> Unit,
    private val onDestroyCallback: () -> Unit
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResumeCallback()
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroyCallback()
        }
    }

}
