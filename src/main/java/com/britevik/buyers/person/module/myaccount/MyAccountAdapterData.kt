package com.britevik.buyers.person.module.myaccount

/**
 * One row of the account page: its view type (a MyAccountAdapterDataType value) and, for a menu
 * row, the menu's items.
 */
class MyAccountAdapterData(private val type: Int) : MyAccountAdapterDataType {
    var subDataList: MutableList<MyAccountAdapterSubData>? = null

    override fun getItemType(): Int = type
}
