/*
 * Shows account rows of several kinds in one list. init links each itemType number to a layout.
 * convert then builds a wrapper for the row's type, which binds the view holder and forwards
 * clicks to the shared callback. Types 3, 4 and 5 use the same layout and the same wrapper.
 */
package com.britevik.buyers.person.myaccount

import app.myaccount.callback.MyAccountItemClickCallback
import app.myaccount.wrapper.MemberStarWrapper
import app.myaccount.wrapper.MyAccountHorizontalMenuItemWrapper
import app.myaccount.wrapper.MyAccountMemberWrapper
import app.myaccount.wrapper.MyAccountVerticalMenuItemWrapper
import app.myaccount.wrapper.ShareAppWrapper
import app.myaccount.wrapper.VisitorHeadWrapper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterData

class MyAccountListAdapter(
    dataList: MutableList<MyAccountAdapterData>,
    private val itemClickCallback: MyAccountItemClickCallback) :
    BaseMultiItemQuickAdapter<MyAccountAdapterData, BaseViewHolder>(dataList) {

  init {
    addItemType(0, R.layout.item_my_account_header_visitor)
    addItemType(7, R.layout.item_my_account_header_member)
    addItemType(1, R.layout.item_my_account_star)
    addItemType(2, R.layout.item_my_account_horizontal_menu)
    addItemType(3, R.layout.item_my_account_vertical_menu)
    addItemType(4, R.layout.item_my_account_vertical_menu)
    addItemType(5, R.layout.item_my_account_vertical_menu)
    addItemType(6, R.layout.item_my_account_share_app)
  }

  /**
   * A row whose itemType has no branch here gets no binding.
   */
  override fun convert(helper: BaseViewHolder, item: MyAccountAdapterData) {
    when(item.itemType) {
      0 -> VisitorHeadWrapper(mContext, helper, item, itemClickCallback)
      // The member header and star wrappers take only the holder and callback, not the row item.
      7 -> MyAccountMemberWrapper(mContext, helper, itemClickCallback)
      1 -> MemberStarWrapper(helper, itemClickCallback)
      2 -> MyAccountHorizontalMenuItemWrapper(mContext, helper, item, itemClickCallback)
      3,4,5 -> MyAccountVerticalMenuItemWrapper(mContext, helper, item, itemClickCallback)
      6 -> ShareAppWrapper(helper, itemClickCallback)
    }
  }
}
