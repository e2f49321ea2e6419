/*
 * Lists local search results with an avatar, a name and a company name, and colors each
 * case-insensitive occurrence of the current keyword. setList replaces the list, keyword and
 * context together and redraws every row. Binding reads the context that setList stored, so
 * setList has to run before rows bind. Taps go to the listener set through setItemClickListener.
 */
package com.tm.support.mic.tmsupmicsdk.biz.search

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.bean.SearchResultInfo
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager
import checks.StringUtils

/**
 * 搜索结果适配器
 */
class LocalSearchWordAdapter : RecyclerView.Adapter<LocalSearchWordAdapter.ViewHolder>() {
    /**
     * Set only by setList; transform dereferences it with !!, so it must be non-null whenever a
     * keyword match is colored.
     */
    private var mContext: Context? = null
    private val mList = java.util.ArrayList<SearchResultInfo>()
    private var itemClickListener: ((SearchResultInfo, Int) -> Unit)? = null
    /**
     * An empty keyword turns highlighting off in transform.
     */
    private var mKeyword: String = ""
    override fun getItemCount(): Int {
        return mList.size
    }

    fun setItemClickListener(listener: (SearchResultInfo, Int) -> Unit) {
        itemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(context: Context, list: ArrayList<SearchResultInfo>, keyword: String) {
        // Copies the elements into the adapter's own list, so adding to or removing from the
        // caller's list afterwards does not change what is shown.
        mList.clear()
        mList.addAll(list)
        mKeyword = keyword
        mContext = context
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val searchResultInfo: SearchResultInfo = mList[position]
        if (StringUtils.isNotEmpty(searchResultInfo)) {
            ImageLoadManager.displayImage(mContext, searchResultInfo.iconUrl, holder.headView)
            holder.chatName.text = transform(searchResultInfo.name)
            holder.companyName.text = transform(searchResultInfo.companyName)
            holder.itemView.setOnClickListener {
                // The check skips taps while the row has no layout position (negative). The
                // listener gets the item at the current layout position, together with the
                // position captured when the row was bound.
                if( holder.layoutPosition>=0){
                    itemClickListener?.invoke(mList[holder.layoutPosition], position)
                }
            }
        }
    }

    /**
     * Passing parent with false gives the row its layout params but leaves attaching it to
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.tm_local_search_item_new, parent, false
        )
        return ViewHolder(view)
    }

    /**
     * Finds the three views once per inflated row, so each later bind reuses them without
     * searching the view tree.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chatName: TextView = itemView.findViewById(R.id.item_name_tv)
        val headView: ImageView = itemView.findViewById(R.id.item_head_img)
        val companyName: TextView = itemView.findViewById(R.id.item_company_tv)

    }

    /**
     * Colors occurrences of the keyword in msg. Matching ignores case and runs on msg itself, so
     * the span offsets fit msg. An empty msg gives an empty span.
     */
    private fun transform(msg: String): Spannable {
        if (TextUtils.isEmpty(msg)) return SpannableString("")
        val ss = SpannableString(msg)
        var index = 0
        // Example: with keyword "an" and msg "Anna and Dan", matches are found at 0, 5 and 10, and
        // each span covers 2 chars. Index moves past each match, so matches never overlap.
        while (mKeyword.isNotEmpty() && index < msg.length) {
            val start = msg.indexOf(mKeyword, index, true)
            if (start < 0) break
            // Reached only after a match is found, which is when mContext has to be set.
            val color = mContext!!.resources.getColor(R.color.tm_color_e64545)
            ss.setSpan(
               ForegroundColorSpan(color), start, start + mKeyword.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            index = start + mKeyword.length
        }
        return ss
    }


}
