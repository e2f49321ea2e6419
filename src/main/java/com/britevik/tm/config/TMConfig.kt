package com.britevik.tm.config

import com.britevik.tm.utils.TMLifecycleCallback

/** The chat's settings as the app starts it: where chats come from, the environment, language and the lifecycle callback. */
class TMConfig private constructor(builder: Builder) {
    val chatSource: String? = builder.chatSource
    val env: String? = builder.env
    val lifecycleCallback: TMLifecycleCallback? = builder.lifecycleCallback
    val confirmText: String? = builder.confirmText
    val language: String? = builder.language
    val enabled: Boolean = builder.enabled

    class Builder {
        internal var chatSource: String? = null
        internal var env: String? = null
        internal var lifecycleCallback: TMLifecycleCallback? = null
        internal var confirmText: String? = null
        internal var language: String? = null
        internal var enabled = false

        fun chatSource(chatSource: String?) = apply { this.chatSource = chatSource }
        fun env(env: String?) = apply { this.env = env }
        fun lifecycleCallback(callback: TMLifecycleCallback?) = apply { lifecycleCallback = callback }
        fun confirmText(confirmText: String?) = apply { this.confirmText = confirmText }
        fun language(language: String?) = apply { this.language = language }
        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun build() = TMConfig(this)
    }
}
