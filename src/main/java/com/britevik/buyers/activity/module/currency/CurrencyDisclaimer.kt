package com.britevik.buyers.activity.module.currency

/** The disclaimer row closing the currency list. */
class CurrencyDisclaimer : CurrencyListType {
    override fun getItemType(): Int = 2
}
