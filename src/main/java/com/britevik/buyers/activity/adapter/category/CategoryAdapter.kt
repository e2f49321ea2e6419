package com.britevik.buyers.activity.adapter.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.components.module.category.Category

/**
 * The sub-level categories of the category entry screen: a group per category, its loaded children
 * below it. A group's arrow goes to the screen's listener with the group position as its tag.
 */
class CategoryAdapter(private val context: Context, private val categories: List<Category>) : BaseExpandableListAdapter() {
    private var onGroupIconClickListener: View.OnClickListener? = null

    fun setOnGroupIconClickListener(listener: View.OnClickListener?) {
        onGroupIconClickListener = listener
    }

    fun setChildren(groupPosition: Int, children: List<Category>) {
        categories[groupPosition].childCategories = children.toMutableList()
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = categories.size

    override fun getChildrenCount(groupPosition: Int): Int = categories[groupPosition].childCategories.size

    override fun getGroup(groupPosition: Int): Any = categories[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = categories[groupPosition].childCategories[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = row(convertView, parent, (getGroup(groupPosition) as Category).catNameByLanguage)
        val icon = view.findViewById<ImageView>(R.id.catogory_icon)
        icon.setImageResource(if (isExpanded) R.drawable.ic_arrow_up_blue else R.drawable.ic_arrow_down_blue)
        icon.tag = groupPosition
        icon.setOnClickListener(onGroupIconClickListener)
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = row(convertView, parent, (getChild(groupPosition, childPosition) as Category).catNameByLanguage)
        view.findViewById<ImageView>(R.id.catogory_icon).setImageDrawable(null)
        return view
    }

    private fun row(convertView: View?, parent: ViewGroup?, name: String?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_search_category, parent, false)
        view.findViewById<TextView>(R.id.category_name).text = name
        return view
    }
}
