package com.britevik.buyers.inquiry.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.britevik.buyers.inquiry.module.Mail

/** The buyer's recent inquiries, one page each showing its text; the page shown is the one taken. */
class RecentInquiriesPagerAdapter(private val context: Context?, data: List<Mail>?) : PagerAdapter() {

    private val mails = ArrayList<Mail>(data ?: emptyList())

    fun setData(data: List<Mail>?) {
        mails.clear()
        mails.addAll(data ?: emptyList())
        notifyDataSetChanged()
    }

    fun getInquiryText(position: Int): String? = mails.getOrNull(position)?.summary

    override fun getCount() = mails.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = TextView(context ?: container.context).apply { text = mails[position].summary }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE
}
