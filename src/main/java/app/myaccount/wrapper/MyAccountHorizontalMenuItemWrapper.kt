/*
 * Builds a row of menu entries in the holder's horizontal container from adapterData.subDataList,
 * all during construction. One child view is inflated per sub-item, with a grey divider, 1 by 45
 * dp, between neighbours. Each entry that has a dataType gets its icon, label, view id and the
 * sub-item as its tag, and a click reads the tag back and passes its dataType to the callback. The
 * row is filled only once: if the container already has children, nothing is added.
 */
package app.myaccount.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterData
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterSubData

import app.myaccount.callback.MyAccountItemClickCallback

/**
 * 水平菜单项Wrapper
 */
class MyAccountHorizontalMenuItemWrapper(
    private val context: Context,
    private val viewHolder: BaseViewHolder,
    private val adapterData: MyAccountAdapterData,
    private val clickCallback: MyAccountItemClickCallback
) {
    /**
     * This is resolved before the init block below runs, because Kotlin runs property initializers
     * and init blocks in their written order.
     */
    val container: LinearLayout = viewHolder.getView(R.id.horizontal_menu_container)

    init {
        addMenuItems()
    }

    private fun addMenuItems() {
        // 避免重复添加
        if (container.childCount != 0) return
        
        if (adapterData.subDataList.isNullOrEmpty()) return
        // For 3 items this adds items 0, 1 and 2, with dividers after items 0 and 1, so the
        // container ends with 5 children.
        for (i in 0..(adapterData.subDataList?.size ?: 0) - 1) {
            // 添加菜单项
            val menuItemView = createMenuItemView(adapterData.subDataList!![i])
            container.addView(menuItemView)
            
            // 添加分割线（除了最后一个）
            if (i < (adapterData.subDataList?.size ?: 0) - 1) {
                container.addView(createDivider())
            }
        }
    }

    private fun createMenuItemView(subData: MyAccountAdapterSubData): View {
        // The view is inflated against the container so it gets that parent's layout params, but
        // it is not attached here; it is added explicitly afterwards.
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_my_account_horizontal_menu_child, container, false)
        val icon: ImageView = itemView.findViewById(R.id.my_account_menu_icon)
        val name: TextView = itemView.findViewById(R.id.my_account_menu_name)
        val dataType = subData.dataType
        // An entry with a null dataType is still added, but it stays blank, with no tag and no
        // click listener.
        if (dataType != null) {
            icon.setImageResource(dataType.drawableResId)
            name.setText(dataType.menuStringResId)
            itemView.id = dataType.itemViewId
            itemView.setTag(subData)
            itemView.setOnClickListener(View.OnClickListener { view: View -> onMenuItemClick(view) })
        }
        return itemView
    }

    private fun createDivider(): View {
        val divider: View = View(context)
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            DensityUtil.dp2px(1),
            DensityUtil.dp2px(45)
        )
        divider.layoutParams = params
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_e6e6e6))
        return divider
    }

    private fun onMenuItemClick(view: View?) {
        // The cast holds because a listener is only set on views whose tag was set to their
        // sub-item.
        val subData: MyAccountAdapterSubData = view?.getTag() as MyAccountAdapterSubData
        clickCallback.onMenuItemClick(subData.dataType)
    }
}
