package com.britevik.components.module.user

import java.io.Serializable

/**
 * How many categories, suppliers and products the buyer keeps as favorites.
 */
class FavoriteInfo : Serializable {
    var cataFavoriteNum: String? = null
    var compFavoriteNum: String? = null
    var prodFavoriteNum: String? = null
}
