/*
 * Shows product attributes as editable rows that read from and write into the shared attributeSet
 * map, keyed by attribute name. A select button on each row opens a bottom sheet backed by
 * AttributeSelectAdapter. Confirming the sheet writes the ticked values into the field, joined by
 * commas. Each Attribute's hasEdit and selectedStr record whether the current text was typed or
 * picked, and this decides what the picker ticks in advance.
 */
package com.britevik.buyers.inquiry.send.complement

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.complement.Attribute
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog

class AttributeAdapter(
    var attributeSet: MutableMap<String, String>,
    datas: MutableList<Attribute>
) :
    BaseQuickAdapter<Attribute, BaseViewHolder>(R.layout.item_attribute, datas) {
    var datas: MutableList<Attribute> = datas

    override fun convert(helper: BaseViewHolder?, item: Attribute?) {
        val editTextAttribute = helper?.getView<EditText>(R.id.input_attribute)
        val textViewSelect = helper?.getView<View>(R.id.tv_select)
        editTextAttribute?.hint = item?.key
        (editTextAttribute?.getTag(R.id.input_attribute) as? TextWatcher)?.let { editTextAttribute?.removeTextChangedListener(it) }
        // A key with no stored value shows an empty field.
        editTextAttribute?.setText(attributeSet[item?.key ?: ""] ?: "")
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Text that differs from the picked values marks the attribute as typed by hand
                if (item?.hasEdit == false && item.selectedStr != s.toString())
                    item?.hasEdit = true
                // Every change is stored under the attribute key. A null item is stored under the
                // empty-string key.
                attributeSet[item?.key ?: ""] = s.toString()
            }

        }
        editTextAttribute?.addTextChangedListener(watcher)
        // The watcher is kept in the tag so the next bind of this view can find it and remove it.
        editTextAttribute?.setTag(R.id.input_attribute, watcher)
        textViewSelect?.setOnClickListener {
            val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_attribute_select, null)
            val dialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(mContext)
                .setContentView(dialogView)
                .setContentPadding(0)
                .setMaxHeightPercent(0.9)
                .show()

            val textCancel = dialog.findViewById<View>(R.id.tv_cancel)
            val textConfirm = dialog.findViewById<View>(R.id.tv_done)
            val rvSelect = dialog.findViewById<RecyclerView>(R.id.rv_select)

            rvSelect?.layoutManager = LinearLayoutManager(mContext)

            // Hand-typed text ticks nothing in advance. Picked text such as "Red,Blue" is split by
            // the select adapter, and both values start ticked.
            val selectItem = if (item?.hasEdit == true) "" else editTextAttribute?.text.toString()
            val selectAdapter = AttributeSelectAdapter(selectItem, item?.values ?: emptyList())
            rvSelect?.adapter = selectAdapter

            textCancel?.setOnClickListener {
                dialog.dismiss()
            }

            textConfirm?.setOnClickListener {
                dialog.dismiss()
                if (selectAdapter.selectedList != null) {
                    // Hand-typed text is kept as the first entry. For example, typed "Custom" plus
                    // ticked "Red" gives "Custom,Red", and blank entries are dropped by the filter
                    // below.
                    val selectedList = if (item?.hasEdit == true) {
                        arrayListOf(editTextAttribute?.text.toString())
                    } else {
                        arrayListOf()
                    }
                    selectedList.addAll(selectAdapter.selectedList ?: listOf())
                    // hasEdit is reset and selectedStr is set before setText. When the watcher
                    // then fires, the text matches selectedStr, so it stores the value without
                    // marking the attribute as typed.
                    item?.hasEdit = false
                    item?.selectedStr = selectedList.filter { it.isNotBlank() }.joinToString(",")
                    editTextAttribute?.setText(item?.selectedStr)
                    // The cursor is moved to the end only when the field has focus.
                    if (editTextAttribute?.hasFocus() == true) {
                        editTextAttribute.setSelection(editTextAttribute.text?.length ?: 0)
                    }
                }
            }
        }
    }

}
