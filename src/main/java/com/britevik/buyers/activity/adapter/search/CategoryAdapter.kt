package com.britevik.buyers.activity.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.components.module.category.Category

/**
 * The top categories of the category entry screen, a row each with its icon and name. A tap on a
 * row goes to the screen's listener with the row's position as its tag and the row under
 * category_arrow_tag (where the arrow points); the chosen category's row shows selected.
 */
class CategoryAdapter(private val context: Context, private val categories: List<Category>) : BaseAdapter() {
    private var onItemClickListener: View.OnClickListener? = null

    var selectedCategory: Category? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun clearSelection() {
        selectedCategory = null
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        onItemClickListener = listener
    }

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Any = categories[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_search_category, parent, false)
        val category = categories[position]
        view.findViewById<TextView>(R.id.category_name).text = category.catNameByLanguage
        view.isSelected = category == selectedCategory
        view.tag = position
        view.setTag(R.id.category_arrow_tag, view)
        view.setOnClickListener(onItemClickListener)
        return view
    }
}
