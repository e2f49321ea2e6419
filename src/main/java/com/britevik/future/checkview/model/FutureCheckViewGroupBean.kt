package com.britevik.future.checkview.model

import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.britevik.future.checkview.R
import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.model.select.FutureBaseSelectBean

/**
 * A check list: its rows and how they are chosen, the look every row's check view takes, and how
 * the rows are laid out.
 */
class FutureCheckViewGroupBean : FutureBaseBean() {
    var id: Int = View.NO_ID
    var orientation: Int = LinearLayout.VERTICAL
    var spanCount: Int = 1
    var checkViewBean = FutureCheckViewBean()
    var selectBean = FutureBaseSelectBean<FutureCheckViewGroupItemBean>()

    @LayoutRes
    var checkAdapterLayoutId: Int = R.layout.lib_future_checkview_item_select
}
