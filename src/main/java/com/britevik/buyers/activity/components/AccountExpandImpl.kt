/*
 * Supplies the my-account screen with a fixed entry state and a single menu group, and passes
 * everything else to the AccountExpand defaults or to BusinessInfoDatasManager. Register info
 * types 12, 13 and 14 resolve the same way in the title and option-list lookups: business type,
 * annual purchase and purchase frequency. loadRegisterOptions only calls
 * BusinessInfoDatasManager.loadBusinessInfo. The getters read that object's fields at call time
 * and load nothing themselves. getAccountMenuData builds a new list on every call.
 */
package com.britevik.buyers.activity.components

import android.os.Build
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.account.register.BusinessInfoDatasManager
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterData
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterSubData
import com.britevik.buyers.person.module.myaccount.MyAccountDataType
import com.britevik.components.module.user.SelectItem
import app.myaccount.AccountExpand

class AccountExpandImpl : AccountExpand {

    override fun getSubMenus(): List<MyAccountAdapterSubData>? = super.getSubMenus()

    override fun isLoginRequired(): Boolean = super.isLoginRequired()

    override fun isHiddenInMenu(): Boolean = super.isHiddenInMenu()

    override fun getDataType(): MyAccountDataType = MyAccountDataType.BrowsingHistory

    override fun isEntryEnabled(): Boolean = false

    override fun isRedDotVisible(): Boolean = false

    /**
     * Type 12 gives the selected business-type text, 13 the annual-purchase text and 14 the
     * purchase-frequency text; any other type, for example 15, returns null.
     */
    override fun getInfoTitle(infoType: Int): String? = when (infoType) {
        12 -> BusinessInfoDatasManager.selectedBusinessTypeText
        13 -> BusinessInfoDatasManager.selectedAnnualPurchaseText
        14 -> BusinessInfoDatasManager.selectedPurchaseFrequencyText
        else -> null
    }

    override fun getSelectOptions(): List<SelectItem> = BusinessInfoDatasManager.selectedBusinessTypes

    /**
     * Uses the same type mapping as getInfoTitle but returns the option list, and an unknown type
     * gives an empty list rather than null.
     */
    override fun getSelectItems(infoType: Int): List<SelectItem> = when (infoType) {
        12 -> BusinessInfoDatasManager.businessTypeItems
        13 -> BusinessInfoDatasManager.annualPurchaseItems
        14 -> BusinessInfoDatasManager.purchaseFrequencyItems
        else -> emptyList()
    }

    override fun loadRegisterOptions() {
        BusinessInfoDatasManager.loadBusinessInfo()
    }

    override fun getAccountMenuData(): MutableList<MyAccountAdapterData>? {
        val adapterList = mutableListOf<MyAccountAdapterData>()

        // The returned list always holds exactly one group, whose sub-items are history,
        // personalize, help and, on newer Android versions, feedback.
        MyAccountAdapterData(3).run {
            subDataList = ArrayList()
            // prod history
            subDataList?.add(MyAccountAdapterSubData().apply {
                // apply sets drawableResId on MyAccountDataType.BrowsingHistory and returns that
                // same value, which becomes this item's dataType; getDataType also returns this
                // value.
                dataType = MyAccountDataType.BrowsingHistory.apply {
                    drawableResId = R.drawable.ic_my_account_ver_menu_prod_history
                }
            })
            // Personalize
            subDataList?.add(MyAccountAdapterSubData().apply {
                dataType = MyAccountDataType.Personalize
            })
            // Help
            subDataList?.add(MyAccountAdapterSubData().apply {
                dataType = MyAccountDataType.HelpCenter
            })
            // Android P is API 28, so the group has three items up to API 28 and four from API 29
            // on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // Feedback
                subDataList?.add(MyAccountAdapterSubData().apply {
                    dataType = MyAccountDataType.Feedback
                })
            }
            adapterList.add(this)
        }
        return adapterList
    }
}
