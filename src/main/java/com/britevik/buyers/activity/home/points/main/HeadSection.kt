/*
 * Binds the header of the points screen. It loads the banner image into the holder's ImageView and
 * shows a label followed by the user's point total, which also acts as the click target.
 */
package com.britevik.buyers.activity.home.points.main

import android.content.Context
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.points.HeadPic
import com.britevik.components.manager.ImageLoaderHelper

class HeadSection(val context: Context, val viewHolder: BaseViewHolder) {

    private val picImage by lazy {
        viewHolder.getView<ImageView>(R.id.iv_pic)
    }

    private val pointsText by lazy {
        viewHolder.getView<TextView>(R.id.tv_see_my_points)
    }

    fun bindHeadPic(headPic: HeadPic) {
        ImageLoaderHelper.loadImageWithOptions(context, headPic.headPicUrl, picImage)
        // The points value is wrapped in HTML so only the number appears bold and red after the
        // localized label. Html.fromHtml turns the markup into styled text.
        pointsText?.text = Html.fromHtml("${context.getString(R.string.My_Bonus_PointsX)}<font color='#E64545'><b>${headPic.myPoints}</b></font>")
    }

    fun setOnHeadClickListener(listener: (() -> Unit)?) {
        // Each call replaces the text view's click listener. With a null listener, taps do
        // nothing.
        pointsText?.setOnClickListener {
            listener?.invoke()
        }
    }
}
