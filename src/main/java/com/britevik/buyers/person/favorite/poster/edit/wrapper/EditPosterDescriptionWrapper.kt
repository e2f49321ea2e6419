/*
 * Shows a poster's title and description and forwards taps on the background picker, the title and
 * the description area to optional callbacks. bind must run to fill the text and attach the
 * listeners, while bindData alone only updates the text.
 */
package com.britevik.buyers.person.favorite.poster.edit.wrapper

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterDescriptionData

class EditPosterDescriptionWrapper(
    var itemView: View,
    var data: EditPosterDescriptionData? = null,
    var selectBackgroundClickListener: (() -> Unit)? = null,
    var titleClickListener: ((TextView) -> Unit)? = null,
    var descriptionClickListener: ((TextView) -> Unit)? = null,
) {


    private val selectBackgroundView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_select_background) }
    private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_title) }
    private val descriptionContainer: LinearLayout by lazy { itemView.findViewById(R.id.ll_edit_poster_description) }
    private val descriptionView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_description) }

    /**
     * Each listener reads its callback property at tap time, so a callback assigned after bind
     * still takes effect.
     */
    fun bind() {
        bindData(data)
        selectBackgroundView.setOnClickListener {
            selectBackgroundClickListener?.invoke()
        }
        titleView.setOnClickListener {
            titleClickListener?.invoke(titleView)
        }
        descriptionContainer.setOnClickListener {
            // The tap registers on the whole container, but the callback receives the inner
            // description TextView.
            descriptionClickListener?.invoke(descriptionView)
        }
    }

    fun bindData(descriptionData: EditPosterDescriptionData?) {
        this.data = descriptionData
        titleView.text = descriptionData?.title
        descriptionView.text = descriptionData?.description
    }

}
