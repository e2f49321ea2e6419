/*
 * Supplies one text row per string to a list-style view, reusing inflated rows through a
 * ViewHolder kept in each row's tag. The count and item lookups treat a null list as empty, and
 * the label's text size is picked from the current language each time a row is bound.
 */
package com.britevik.buyers.inquiry.send

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.Dimension
import com.britevik.buyers.inquiry.R
import com.britevik.widget.common.module.LanguageType
import com.britevik.widget.common.util.FeatureUtils

class GenderAdapter(private val context: Context?, private val items: List<String>?) : BaseAdapter() {

    inner class ViewHolder {
        var textView: TextView? = null
    }

    private var viewHolder: ViewHolder? = null

    override fun getItem(position: Int): String {
        // A null list gives an empty string instead of throwing, but a non-null list still throws
        // for a position outside its range.
        return items?.get(position) ?: ""
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var mconvertView = convertView
        // A row is inflated only when no recycled view is passed in, and its holder is saved as
        // the tag so later reuse skips the findViewById lookup.
        if (mconvertView == null) {
            mconvertView = LayoutInflater.from(context).inflate(R.layout.listitem_mail_send_gender, parent, false)
            viewHolder = ViewHolder()
            viewHolder?.textView = mconvertView?.findViewById(R.id.listitem_mail_send_gender_textview)
            mconvertView?.tag = viewHolder
        } else {
            // Rows made by this adapter always carry a ViewHolder tag from the branch above, so
            // the cast holds for them.
            viewHolder = mconvertView.tag as ViewHolder
        }
        // Russian labels are longer, so they get a smaller text size
        if (FeatureUtils.getLanguageType() == LanguageType.RU)
            viewHolder?.textView?.setTextSize(Dimension.SP, 12.0f)
        else viewHolder?.textView?.setTextSize(Dimension.SP, 14.0f)
        // The text is set after the size, so every bound row gets the size for the current
        // language.
        viewHolder?.textView?.text = getItem(position)
        return mconvertView
    }
}
