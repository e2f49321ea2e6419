/*
 * Wheel picker adapter that shows each item as one text row. The selected row is drawn in the dark
 * color, and the other rows are shrunk and faded by their distance from it. Subclasses supply the
 * text through getItemText. selectItem changes the selection and calls notifyDataChanged, while
 * setSelectedIndex and setItems change state without notifying.
 */
package wheelpicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.britevik.components.R
import com.britevik.widget.wheel.adapters.BaseWheelAdapter

abstract class WheelAdapter<T>(context: Context, items: List<T>) : BaseWheelAdapter() {
    private var context: Context = context
    private var items = items
    private var selectedIndex = 0
    /**
     * This field is overwritten on each getItemView call, so it only refers to the most recently
     * bound row.
     */
    lateinit var holder:ViewHolder

    fun selectItem(selectedItem: Int) {
        selectedIndex = selectedItem
        notifyDataChanged()
    }

    // 离选中项越远，缩放比例和透明度越小
    private fun getScaleFactor(select: Int, current: Int): Float {
        // Only the distance matters. With the selection at 5, row 4 gets 0.8, row 3 gets 0.7, and
        // row 9 gets 0.6.
        val off = Math.abs(select - current)
        return when (off) {
            0-> 1.0f
            1-> 0.8f
            2-> 0.7f
            else -> 0.6f
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View? = null
        // New rows are inflated without a parent and keep their holder in the view's tag. A
        // recycled convertView must come from this adapter, or the ViewHolder cast fails.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_widget_select, null)
            holder = ViewHolder()
            holder.nameView = view!!.findViewById(R.id.tv_item) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.nameView.text  = getItemText(index)
        if(selectedIndex==index){
            holder.nameView.setTextColor(context.resources.getColor(R.color.color_222222))
        }else{
            holder.nameView.setTextColor(context.resources.getColor(R.color.color_888888))
        }

        // One factor drives both scale axes and alpha, so a row two away from the selection is
        // drawn at 70% size and 70% opacity.
        view.scaleX = getScaleFactor(selectedIndex, index)
        view.scaleY = getScaleFactor(selectedIndex, index)
        view.alpha = getScaleFactor(selectedIndex, index)

        return view
    }

    abstract fun getItemText(position: Int):String

    /**
     * A position outside 0 until getItemCount() throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int) = items.get(position)

    fun getItems() = items

    fun setItems(items: List<T>) {
        this.items = items
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * Unlike selectItem, this does not call notifyDataChanged, so visible rows keep their old
     * colors and scale until they are rebound.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun getContext(): Context = context

    fun setContext(context: Context) {
        this.context = context
    }

    open class ViewHolder{
        lateinit var nameView: TextView
    }
}
