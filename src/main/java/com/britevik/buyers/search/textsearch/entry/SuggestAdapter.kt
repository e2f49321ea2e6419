/*
 * Backs a list of association suggestions, showing each one's text in a row layout whose number
 * view is always hidden. getView reuses a row's tagged ViewHolder when Android passes a
 * convertView and builds one otherwise.
 */
package com.britevik.buyers.search.textsearch.entry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.britevik.buyers.search.R
import com.britevik.components.module.search.Association
import java.text.DecimalFormat

class SuggestAdapter(private val context: Context?, private val dataList: ArrayList<Association>) : BaseAdapter() {

    /**
     * Holds the item bound most recently by getView, not a user choice.
     */
    private var selectedAssociation: Association? = null
    /**
     * Shared across getView calls and replaced on each one, so it only refers to the row being
     * bound during that call.
     */
    private var holder: ViewHolder? = null

    private val decimalFormat = DecimalFormat("#,###")

    override fun getCount(): Int {
        // Shows at most the first 10 associations; a list of 25 reports 10 rows.
        return if (dataList.size <= 10) dataList.size else 10
    }

    override fun getItem(position: Int): Any? {
        return dataList[position]
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        return if (null == convertView) {
            holder = ViewHolder()
            val view = LayoutInflater.from(context).inflate(R.layout.search_suggest_listview_item_layout, null)
            holder?.textView = view.findViewById(R.id.mic_search_suggest_text)
            holder?.numView = view.findViewById(R.id.mic_search_suggest_num)
            holder?.numView?.visibility = View.GONE
            view?.tag = holder
            view
        } else {
            holder = convertView.tag as? ViewHolder
            convertView
        }?.also {
            selectedAssociation = getItem(position) as Association
            holder?.textView?.text = selectedAssociation?.text
        }
    }

    private class ViewHolder {
        var textView: TextView? = null
        var numView: TextView? = null
    }
}
