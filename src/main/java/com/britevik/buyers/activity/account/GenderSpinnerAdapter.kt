/*
 * Supplies a fixed array of strings to a list, one row per entry, each shown in the row's
 * gender_content text view. getView inflates one of two row layouts, chosen by isRegister, and
 * caches the row's text view in a ViewHolder stored as the view's tag. When a recycled row is
 * passed back in, it reuses that holder instead of looking the view up again.
 */
package com.britevik.buyers.activity.account

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

class GenderSpinnerAdapter(
    private val context: Context?,
    private val dataList: Array<String>,
    private val isRegister : Boolean = false) : BaseAdapter() {
    private var holder: ViewHolder? = null
    private var selectedItem: String? = null

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        if (null == convertView) {
            holder = ViewHolder()
            // isRegister is fixed for the adapter's lifetime, so a recycled row always has the
            // same layout that this branch would inflate.
            if(isRegister)
                view = LayoutInflater.from(context).inflate(R.layout.item_register_gender_list, parent, false)
            else
                view = LayoutInflater.from(context).inflate(R.layout.item_gender_list, parent, false)
            holder?.textView = view.findViewById<View>(R.id.gender_content) as TextView
            view.tag = holder
        } else {
            view = convertView
            // The cast relies on every convertView having been inflated by the branch above, which
            // always sets a ViewHolder as the tag.
            holder = view.tag as ViewHolder
        }
        selectedItem = getItem(position).toString()
        holder?.textView?.text = selectedItem
        return view
    }

    inner class ViewHolder {
        var textView: TextView? = null
    }

}
