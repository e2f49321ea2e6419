/*
 * Binds each selectable item to a row showing its text and a check mark when selected. The
 * selected item with key "8" also shows an input field, and typed text is written back to that
 * item's otherValue. Recycled rows carry their text watcher in a view tag so each bind can detach
 * it.
 */
package com.britevik.buyers.activity.account.register.select

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.account.R
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.module.user.SelectItem

class SelectListAdapter(datas: MutableList<SelectItem>) : BaseQuickAdapter<SelectItem, BaseViewHolder>(R.layout.item_register_select, datas) {
    var datas: MutableList<SelectItem> = datas

    override fun convert(helper: BaseViewHolder, item: SelectItem) {
        helper.setText(R.id.tv_select_item, item.value)
        helper.setVisible(R.id.iv_selected, item.selected)
        // A reused row may still hold the previous item's watcher, which would write typed text
        // into the wrong item, so it is removed and the field is hidden before rebinding.
        val view = helper.getView<EditText>(R.id.other_input)
        (view.getTag(R.id.other_input) as? TextWatcher)?.let { view.removeTextChangedListener(it) }
        view.setTag(R.id.other_input, null)
        view.visibility = View.GONE
        // Key "8" is the "other" option, which takes free text input
        if (item.selected && item.key.equals("8", true)) {
            view.visibility = View.VISIBLE
            // The stored text is restored before the watcher is attached, so this setText never
            // triggers a write-back.
            view.setText(item.otherValue)
            val watcher = TextChangeListener(after = {
                item.otherValue = view.text.trim().toString()
            })
            view.setTag(R.id.other_input, watcher)
            view.addTextChangedListener(watcher)
        }
    }
}
