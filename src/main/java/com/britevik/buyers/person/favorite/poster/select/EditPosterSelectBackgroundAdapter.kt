/*
 * Binds each PosterPic to a grid cell: it loads the thumbnail, draws a selected or unselected
 * mark, and registers the cell's parent layout for item-child clicks. The activity handles those
 * clicks. currentBackground is mutable so the activity can change it and call notifyDataSetChanged
 * to re-run convert.
 */
package com.britevik.buyers.person.favorite.poster.select

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myfavorite.poster.PosterPic
import com.britevik.components.manager.ImageLoaderHelper

class EditPosterSelectBackgroundAdapter(mList: List<PosterPic>, mCurrentBackground: PosterPic?) :
    BaseQuickAdapter<PosterPic, BaseViewHolder>(R.layout.item_edit_poster_background, mList) {

    var currentBackground: PosterPic? = mCurrentBackground

    override fun convert(helper: BaseViewHolder, item: PosterPic) {
        ImageLoaderHelper.loadImageWithCallbacks(
            mContext,
            item.thumbnail,
            helper.getView(R.id.iv_edit_poster_background)
        )
        val view = helper.getView<ImageView>(R.id.iv_edit_poster_select_bg)
        // Selected when either the background URL or the thumbnail matches the current background
        if (currentBackground?.backgroundUrl != item.backgroundUrl &&
            currentBackground?.thumbnail != item.thumbnail
        ) {
            view.setImageResource(R.drawable.ic_favorite_choose_unselect)
        } else {
            view.setImageResource(R.drawable.ic_favorite_choose_select)
        }
        // Routes taps on this layout to the item-child click listener that the activity sets.
        helper.addOnClickListener(R.id.rl_edit_poster_parent)
    }
}
