/*
 * Receives RecyclerView scroll deltas dx and dy, and reports an item count.
 */
package app.home

import androidx.recyclerview.widget.RecyclerView

interface ScrollListener {
    fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    )

    fun getItemCount(): Int
}
