package com.britevik.future.tabs.model

import android.view.View

/** A tab whose page is a view (with no view its page is left empty), under a title. */
class FutureTabViewAdapterData @JvmOverloads constructor(var view: View? = null, var title: String? = null) :
    BaseFutureTabAdapterData() {
    override fun getItemType(): Int = 1
}
