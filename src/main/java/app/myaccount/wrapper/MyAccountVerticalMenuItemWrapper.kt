/*
 * Builds a vertical list of menu entries from adapterData.subDataList when the wrapper is made. It
 * has no dividers, and every entry carries an unread marker. Unlike the horizontal wrapper, it
 * clears the container and rebuilds it each time, so a reused holder shows the current list. A
 * null or empty list returns before clearing, which leaves any earlier entries in place.
 */
package app.myaccount.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterData
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterSubData

import app.myaccount.callback.MyAccountItemClickCallback

/**
 * 垂直菜单项Wrapper
 */
class MyAccountVerticalMenuItemWrapper(
    private val context: Context,
    private val viewHolder: BaseViewHolder,
    private val adapterData: MyAccountAdapterData,
    private val clickCallback: MyAccountItemClickCallback
) {
    /**
     * This is initialised before the init block because Kotlin runs initializers in their written
     * order.
     */
    val container: LinearLayout = viewHolder.getView(R.id.vertical_menu_container)

    init {
        addMenuItems()
    }

    private fun addMenuItems() {
        if (adapterData.subDataList.isNullOrEmpty()) return
        container.removeAllViews()
        for (i in 0..(adapterData.subDataList?.size ?: 0) - 1) {
            // 添加菜单项
            val menuItemView = createMenuItemView(adapterData.subDataList!![i])
            container.addView(menuItemView)
        }
    }

    private fun createMenuItemView(subData: MyAccountAdapterSubData): View {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_my_account_vertical_menu_child, container, false)
        val icon: ImageView = itemView.findViewById(R.id.my_account_menu_icon)
        val name: TextView = itemView.findViewById(R.id.my_account_menu_name)
        val unReadImg: ImageView = itemView.findViewById(R.id.my_account_menu_unread)
        val dataType = subData.dataType
        if (dataType != null) {
            icon.setImageResource(dataType.drawableResId)
            name.setText(dataType.menuStringResId)
            itemView.id = dataType.itemViewId
            itemView.setTag(subData)
            itemView.setOnClickListener(View.OnClickListener { view: View -> onMenuItemClick(view) })
        }
        // The unread marker is set on every entry, including one with a null dataType, and hides
        // fully with GONE when there is nothing unread.
        unReadImg.setVisibility(if (subData.hasUnread) View.VISIBLE else View.GONE)
        return itemView
    }

    private fun onMenuItemClick(view: View?) {
        // The cast relies on the listener only existing on views tagged with their sub-item.
        val subData: MyAccountAdapterSubData = view?.getTag() as MyAccountAdapterSubData
        clickCallback.onMenuItemClick(subData.dataType)
    }
}
