/*
 * Looks up the registered AppNavigator implementation from ComponentsExpandManager each time it is
 * invoked.
 */
package com.britevik.tm.config.delegate

import com.britevik.components.listener.AppNavigator
import com.britevik.widget.common.manager.ComponentsExpandManager

internal object ListenerLazy : () -> AppNavigator {
    override fun invoke() =
            ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
}
