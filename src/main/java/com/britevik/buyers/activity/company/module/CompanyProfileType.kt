package com.britevik.buyers.activity.company.module

import com.britevik.buyers.activity.R

/** A line of the supplier's profile and the label it shows; TYPE_NORMAL lines carry their own label. */
enum class CompanyProfileType(val showContentResId: Int) {
    TYPE_NORMAL(0),
    BUSINESS_TYPE(R.string.Business_TypeX),
    MAIN_PRODUCTS(R.string.Main_ProductsX),
    ACCOUNT_REGISTERED_IN(R.string.Account_Registered_inX),
    LAST_LOGIN_DATE(R.string.Last_Login_DateX),
    BUSINESS_LICENSE(R.string.Business_LicenseX),
    RATING(R.string.Supplier_RatingX),
    ONLINE_TRADE(R.string.Online_TradingX),
    RESPONSE_TIME(R.string.Response_TimeX),
    RESPONSE_RATE(R.string.Response_RateX)
}
