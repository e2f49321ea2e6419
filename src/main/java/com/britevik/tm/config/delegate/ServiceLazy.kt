/*
 * Looks up the registered ChatActionHandler from ComponentsExpandManager on every invocation.
 */
package com.britevik.tm.config.delegate

import app.chat.ChatActionHandler
import com.britevik.widget.common.manager.ComponentsExpandManager

internal object ServiceLazy : () -> ChatActionHandler {
    override fun invoke() =
            ComponentsExpandManager.findExpandListener(ChatActionHandler::class.java)
}
