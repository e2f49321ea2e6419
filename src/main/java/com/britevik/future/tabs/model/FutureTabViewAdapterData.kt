package com.britevik.future.tabs.model

import android.view.View

/** A tab whose page is a view; with no view its page is left empty. */
class FutureTabViewAdapterData @JvmOverloads constructor(var view: View? = null) : BaseFutureTabAdapterData() {
    override fun getItemType(): Int = 1
}
