/*
 * Base for bottom-sheet dialogs whose bean extends FutureDialogBottomSheetBean, using the shared
 * base dialog layout. The dialog can change the top cancel text and maximum height on the bean it
 * holds. BottomSheetDialogBuilder sets the minimum and maximum height percent and the content
 * padding on the bean being built. Each builder setter returns the builder cast to T, so chained
 * calls keep the concrete subclass type.
 */
package com.britevik.future.dialog.view

import android.content.Context
import android.os.Bundle

import com.britevik.future.dialog.R
import com.britevik.future.dialog.base.DialogBuilder
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.model.bottom.FutureDialogBottomSheetBean

abstract class FutureBottomSheetDialog<T : FutureDialogBottomSheetBean>(
    context: Context,
    defStyle: Int = R.style.lib_future_common_style_customDialog
) :
    FutureBaseDialog<T>(context, defStyle) {
    private var canceledOnTouchOutside = false

    private var fullScreen = false

    /**
     * Writes the text to the bean only; nothing here redraws a view that shows it.
     */
    fun setTopCancelText(cancel: String?) {
        (getBean()).run {
            topCancelBean.topCancelContent = cancel
        }
    }

    override fun getDialogBean(): T = getBean()

    /** Takes effect when the sheet is next laid out (shown). */
    fun setMaxHeightPercent(percent: Double) {
        getBean().maxHeightPercent = percent
    }

    override fun getLayoutId(): Int = R.layout.lib_future_dialog_base

    override fun cancel() {
        super.cancel()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun initView() {
        super.initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun show() {
        super.show()
    }

    abstract class BottomSheetDialogBuilder<D : FutureBottomSheetDialog<K>, T : BottomSheetDialogBuilder<D, T, K>, K : FutureDialogBottomSheetBean>(
        context: Context
    ) :
        DialogBuilder<D, T, K>(context) {

        /**
         * The unchecked cast succeeds when a subclass passes itself as T, which is what the
         * self-referencing bound T : BottomSheetDialogBuilder<D, T, K> provides for.
         */
        @Suppress("UNCHECKED_CAST")
        fun setMinHeightPercent(percent: Double): T = apply { getBean().minHeightPercent = percent } as T

        @Suppress("UNCHECKED_CAST")
        fun setMaxHeightPercent(percent: Double): T = apply { getBean().maxHeightPercent = percent } as T

        /** The padding, in px, between the sheet's edges and its content. */
        @Suppress("UNCHECKED_CAST")
        fun setContentPadding(padding: Int): T = apply { getBean().contentPadding = padding } as T
    }


}
