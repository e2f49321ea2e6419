/*
 * Binds the currency screen's two row types from one list. Type 1 rows are Currency items showing
 * name, flag and a check mark; type 2 is the disclaimer row, which has no data binding. These type
 * numbers must match the ones checked by the activity's click handler.
 */
package com.britevik.buyers.activity.account.setting.currency

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.account.R as AccountR
import com.britevik.buyers.activity.module.currency.Currency
import com.britevik.buyers.activity.module.currency.CurrencyListType
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.utils.CommonUtil2

class CurrencyListAdapter(currencyList: ArrayList<CurrencyListType>) :
    BaseMultiItemQuickAdapter<CurrencyListType, BaseViewHolder>(currencyList) {

    init {
        // 1: currency entry, 2: disclaimer entry
        addItemType(1, R.layout.item_setting_currency_list)
        addItemType(2, R.layout.item_setting_currency_disclaimer)
    }

    override fun convert(helper: BaseViewHolder, item: CurrencyListType) {
        when (item.getItemType()) {
            1 -> {
                // This is a hard cast, so a type 1 item that is not a Currency throws
                // ClassCastException.
                val currency = item as Currency
                helper.setText(
                    R.id.currency_name, mContext.getString(
                        AccountR.string.currency_name,
                        currency.currecyShortName,
                        currency.currecyFullName
                    )
                )
                ImageLoaderHelper.loadImage(mContext, currency.flagUrl, helper.getView<ImageView>(R.id.currency_country_logo))
                // The check mark shows only on the row whose short name equals the stored
                // currency; a mismatch in spelling or case shows none.
                helper.setVisible(R.id.currency_selected, CommonUtil2.getCurrency() == currency.currecyShortName)
            }
        }
    }

    fun updateList(currencyList: ArrayList<CurrencyListType>) {
        // The whole data set is replaced, so the disclaimer row has to be included in every list
        // passed here.
        setNewData(currencyList)
    }
}
