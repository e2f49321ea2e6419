package com.britevik.buyers.activity.module.currency

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the currency list: 1 a currency, 2 the disclaimer. */
interface CurrencyListType : MultiItemEntity
