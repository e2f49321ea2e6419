/*
 * Shows search suggestion words in a RecyclerView, at most ten rows, bolding and coloring each
 * case-sensitive match of a keyword and adding a category line when one is present. setWords
 * replaces the list and the keyword, then rebinds every row. bindWord builds each row's text and
 * click handlers. The handlers look up the word by the holder's layout position when clicked, so
 * they follow the current list. The listeners are read at click time, so they may be set before or
 * after setWords.
 */
package com.britevik.components.view.search

import android.graphics.Typeface
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.britevik.components.R
import com.britevik.components.module.search.SearchProductAssociationalWord
import com.britevik.components.view.SpannableText
import com.britevik.widget.common.util.ViewUtils

class SearchAssociationalWordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own list; setWords copies elements into it, so later edits to the caller's
     * list do not change the rows until setWords is called again.
     */
    private val words: ArrayList<SearchProductAssociationalWord> = ArrayList()
    private val maxItemCount = 10

    private var upClickListener: ((SearchProductAssociationalWord, Int) -> Unit)? = null
    private var itemClickListener: ((SearchProductAssociationalWord, Int) -> Unit)? = null

    private var highLightKeyword: String? = null

    fun setWords(
        words: ArrayList<SearchProductAssociationalWord>,
        highLightKeyword: String? = null
    ) {
        // The keyword is stored before notifyDataSetChanged so the rebound rows already use it.
        this.highLightKeyword = highLightKeyword
        this.words.clear()
        this.words.addAll(words)
        notifyDataSetChanged()
    }

    /**
     * Caps the row count, so 15 words give 10 rows and 3 words give 3 rows.
     */
    override fun getItemCount() = if (words.size <= maxItemCount) words.size else maxItemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_search_associational_word, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindWord(holder as ViewHolder, position)
    }

    fun bindWord(holder: ViewHolder, position: Int) {
        val word = words[position] ?: return
        val spannableText = SpannableText(word.associationWord)
        if (!TextUtils.isEmpty(highLightKeyword)) {
            // Highlight every occurrence of the keyword in the word
            var keywordWordIndex = word.associationWord.indexOf(highLightKeyword!!, 0, ignoreCase = false)
            // Each new search starts at the end of the previous match, so matches never overlap:
            // keyword "aa" in "aaa" highlights only characters 0 to 2.
            while (keywordWordIndex >= 0) {
                val keywordWordEnd = keywordWordIndex + highLightKeyword!!.length
                spannableText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.color_222222)),
                    keywordWordIndex,
                    keywordWordEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    keywordWordIndex,
                    keywordWordEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                keywordWordIndex = word.associationWord.indexOf(highLightKeyword!!, keywordWordEnd, ignoreCase = false)
            }
        }
        holder.associationalWordView.text = spannableText
        // An empty or null category hides the category line, so recycled rows do not keep an
        // earlier word's category.
        if (TextUtils.isEmpty(word.cateName)) {
            holder.categoryView.visibility = View.GONE
        } else {
            holder.categoryView.visibility = View.VISIBLE
            holder.categoryView.text = holder.categoryView.context.getString(R.string.in_X1Xs, word.cateName)
        }
        ViewUtils.enlargeClickArea(holder.upView)
        holder.upView.setOnClickListener {
            // A negative layout position means the holder is not currently laid out, so no
            // callback fires. The Int passed on is the position captured when the row was bound.
            if (holder.layoutPosition >= 0) {
                upClickListener?.invoke(this.words[holder.layoutPosition], position)
            }
        }
        holder.itemView.setOnClickListener {
            if (holder.layoutPosition >= 0) {
                itemClickListener?.invoke(this.words[holder.layoutPosition], position)
            }
        }
    }

    fun setUpClickListener(listener: (SearchProductAssociationalWord, Int) -> Unit) {
        upClickListener = listener
    }

    fun setItemClickListener(listener: (SearchProductAssociationalWord, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Views are looked up once per inflated row and reused on every rebind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val associationalWordView: TextView = itemView.findViewById(R.id.associational_word)
        val categoryView: TextView = itemView.findViewById(R.id.category)
        val upView: ImageView = itemView.findViewById(R.id.up)
    }
}
