package com.britevik.buyers.person.myaccount

import androidx.lifecycle.LifecycleCoroutineScope
import app.myaccount.AccountExpand
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterData
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterDataType
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterSubData
import com.britevik.buyers.person.module.myaccount.MyAccountDataType
import com.britevik.components.manager.UserManager
import com.britevik.widget.common.manager.ComponentsExpandManager
import kotlinx.coroutines.launch

/**
 * Builds the rows of the account page: the visitor or member header, the member's star area, the
 * favourites menu, the buying menu, the menu the app's AccountExpand gives, and the share row.
 */
class MyAccountPresenter : MyAccountContract.Presenter() {

    override val items: MutableList<MyAccountAdapterData> = mutableListOf()

    override fun load(lifecycleScope: LifecycleCoroutineScope) {
        lifecycleScope.launch {
            reload()
            (getMvpView() as? MyAccountContract.View2)?.onAccountLoaded()
        }
    }

    override fun reload() {
        items.clear()
        if (UserManager.isLoggedIn()) {
            items.add(MyAccountAdapterData(MyAccountAdapterDataType.TOP_HEADER_MEMBER))
            items.add(MyAccountAdapterData(MyAccountAdapterDataType.STAR_AREA))
        } else {
            items.add(MyAccountAdapterData(MyAccountAdapterDataType.TOP_HEADER_VISITOR))
        }
        items.add(menu(MyAccountAdapterDataType.HORIZONTAL_MENU, MyAccountDataType.Favorites))
        items.add(menu(MyAccountAdapterDataType.VERTICAL_MENU2, MyAccountDataType.Inquires, MyAccountDataType.MyOrders,
            MyAccountDataType.MyRefund, MyAccountDataType.RFQ, MyAccountDataType.RatingAndReviews, MyAccountDataType.TaxInformation))
        ComponentsExpandManager.findExpandListener(AccountExpand::class.java).getAccountMenuData()?.let { items.addAll(it) }
        items.add(MyAccountAdapterData(MyAccountAdapterDataType.SHARE_APP))
    }

    private fun menu(type: Int, vararg dataTypes: MyAccountDataType) = MyAccountAdapterData(type).apply {
        subDataList = dataTypes.mapTo(mutableListOf()) { MyAccountAdapterSubData().apply { dataType = it } }
    }
}
