package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType

/**
 * Only a HomeContract.View view is told; the row is itemType's index in itemTypes.
 */
class ItemSelectionJob(
    private val presenter: WidgetMainPresenter,
    private val itemTypes: ArrayList<WidgetHomeAdapterType>,
    private val itemType: WidgetHomeAdapterType
) {

    fun run() {
        (presenter.getMvpView() as? HomeContract.View)?.updateItem(itemTypes.indexOf(itemType), itemType)
    }
}
