package com.britevik.future.selectdialog.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.future.checkview.model.FutureCheckViewBean
import com.britevik.future.checkview.view.checkview.FutureBaseChooseAdapter
import com.britevik.future.common.model.FutureBounds
import com.britevik.future.common.model.select.FutureBaseSelectBean
import com.britevik.future.selectdialog.model.FutureSelectDialogItemBean

/** A dialog at the bottom that lists choices, one or several to tick, each with the given ticked and unticked icons. */
class FutureSelectDialog private constructor(
    context: Context,
    selectBean: FutureBaseSelectBean<FutureSelectDialogItemBean>,
    checkBean: FutureCheckViewBean
) : Dialog(context) {

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = FutureBaseChooseAdapter(selectBean, checkBean)
        setContentView(list)
        window?.setGravity(Gravity.BOTTOM)
    }

    class Builder(private val context: Context) {
        private val selectBean = FutureBaseSelectBean<FutureSelectDialogItemBean>()
        private val checkBean = FutureCheckViewBean()

        fun setMultiSelect(multiSelect: Boolean) = apply { selectBean.isMultiChoose = multiSelect }

        fun setCheckedIcon(checked: Drawable?, unChecked: Drawable?, bounds: FutureBounds?) = apply {
            checkBean.checkedImgDrawable = checked
            checkBean.unCheckedImgDrawable = unChecked
            checkBean.drawableBounds = bounds
        }

        fun setItems(items: List<FutureSelectDialogItemBean>?) = apply { selectBean.items = items.orEmpty().toMutableList() }

        fun setOnItemCheckedListener(listener: FutureBaseChooseAdapter.ItemCheckedListener) =
            apply { checkBean.onCheckedChangeListener = listener }

        fun show(): FutureSelectDialog = FutureSelectDialog(context, selectBean, checkBean).also { it.show() }
    }
}
