/*
 * A full-width row that inflates a layout holding the result count text into itself and shows the
 * given string there; the one-argument constructor shows an empty string.
 */
package com.britevik.buyers.search.picsearch.result.content

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.britevik.buyers.search.R

class SearchResultCountView : RelativeLayout {

    private val count: String
    /**
     * Resolved lazily so the lookup happens only after the inflation done in the constructor.
     */
    private val countView: TextView by lazy { findViewById<TextView>(R.id.search_result_count) }

    constructor(context: Context) : this(context, "")

    constructor(context: Context, count: String) : super(context) {
        this.count = count

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.widget_search_item_pic_search_result_count, this, true)
        countView.text = count
    }
}
