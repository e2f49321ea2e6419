package com.britevik.tm.config

/** Holds the chat's settings (TMConfig) that TMConfigurator builds at the start. */
class ExtraParam private constructor() {
    private var config: TMConfig? = null

    fun setConfig(config: TMConfig) {
        this.config = config
    }

    companion object {
        private val instance = ExtraParam()

        @JvmStatic
        fun getInstance() = instance
    }
}
