package com.dalvidex.fasacceptance.jsonviewer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.json.JSONObject

/** Shows a JSON text indented, one line a row. */
class JsonRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private val lines = ArrayList<String>()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val text = TextView(parent.context)
                text.setTextColor(Color.WHITE)
                return object : ViewHolder(text) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                (holder.itemView as TextView).text = lines[position]
            }

            override fun getItemCount(): Int = lines.size
        }
    }

    fun setJson(json: String?) {
        lines.clear()
        val text = json?.trim().orEmpty()
        val pretty = when {
            text.startsWith("{") -> JSONObject(text).toString(2)
            text.startsWith("[") -> JSONArray(text).toString(2)
            else -> text
        }
        lines.addAll(pretty.lines())
    }

    fun clearJson() {
        lines.clear()
        refresh()
    }

    fun refresh() {
        adapter?.notifyDataSetChanged()
    }
}
