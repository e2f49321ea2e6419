package com.britevik.buyers.person.favorite

import android.view.View
import com.britevik.buyers.person.module.myfavorite.MyFavoriteAdapterData

/**
 * What a favourites row reports: a tap, a long tap, and its inquiry and poster buttons (the pick screen of the
 * poster uses none of the buttons, the favourites screen no check or delete).
 */
interface FavoriteItemClickListener {
    fun onItemClick(clickItem: MyFavoriteAdapterData, clickPosition: Int)

    fun onItemLongClick(targetView: View?, clickItem: MyFavoriteAdapterData, clickPosition: Int): Boolean

    fun onInquiry(clickItem: MyFavoriteAdapterData, clickPosition: Int) {}

    fun onEditPoster(clickItem: MyFavoriteAdapterData, clickPosition: Int) {}

    fun onItemCheckClick(clickItem: MyFavoriteAdapterData, clickPosition: Int) {}

    fun onItemDeleteClick(clickItem: MyFavoriteAdapterData, clickPosition: Int) {}
}
