package com.dalvidex.fasacceptance

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The overlay's event rows: name and time; a tap hands the row's event to the listener. */
class TrackEventAdapter(private var items: MutableList<AcceptanceViewModel.TrackEvent>) :
    RecyclerView.Adapter<TrackEventAdapter.Holder>() {
    private var onItemClick: ((View, AcceptanceViewModel.TrackEvent) -> Unit)? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setItems(items: MutableList<AcceptanceViewModel.TrackEvent>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (View, AcceptanceViewModel.TrackEvent) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.setTextColor(Color.WHITE)
        text.setPadding(0, 8, 0, 8)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val event = items[position]
        holder.text.text = "${event.time}  ${event.name}"
        holder.text.setOnClickListener { onItemClick?.invoke(it, event) }
    }

    override fun getItemCount(): Int = items.size
}
