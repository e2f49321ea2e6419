package com.prirator.components.player

/** The engine and the cache the GSY players use from now on; video screens set them before they play. */
object PlayerConfigurator {
    var playerType: PlayerType = PlayerType.SYSTEM
        private set
    var cacheManager: Class<*>? = null
        private set

    @JvmStatic
    fun setDefaultPlayerType(type: PlayerType) {
        playerType = type
    }

    @JvmStatic
    fun setCacheManager(manager: Class<*>) {
        cacheManager = manager
    }
}

enum class PlayerType { SYSTEM, EXO }
