package com.britevik.buyers.person.module.myaccount

import com.britevik.buyers.person.R

/**
 * 枚举类型，类型：子菜单的枚举
 * 包含：资源id、文本、点击事件id
 */
enum class MyAccountDataType(
    var drawableResId: Int,
    val menuStringResId: Int,
    val itemViewId: Int
) {
    /**收藏*/
    Favorites(R.drawable.ic_my_account_hor_menu_favorites, R.string.My_Favorites, R.id.my_account_favorites),

    //最近
    BrowsingHistory(
        R.drawable.ic_my_account_hor_menu_prod_history,
        R.string.Browsing_History,
        R.id.my_account_browsing_history
    ),

    //用户的咨询
    Inquires(R.drawable.ic_my_account_ver_menu_inquires, R.string.Inquiries, R.id.my_account_inquires),

    //订单
    MyOrders(R.drawable.ic_my_account_ver_menu_my_orders, R.string.My_Orders, R.id.my_account_my_orders),

    //退款
    MyRefund(R.drawable.ic_my_account_ver_menu_my_refunds, R.string.My_Refund, R.id.my_account_my_refund),

    //采购需求
    RFQ(R.drawable.ic_my_account_ver_menu_rfq, R.string.Sourcing_Requests, R.id.my_account_rfq),

    //评分和评论
    RatingAndReviews(
        R.drawable.ic_my_account_ver_menu_rating,
        R.string.Rating_X_Reviews,
        R.id.my_account_rating_and_reviews
    ),

    //vat_epr
    TaxInformation(
        R.drawable.ic_my_account_ver_menu_vat_epr,
        R.string.Tax_Information,
        R.id.my_account_tax_information
    ),

    //偏好设置
    Personalize(R.drawable.ic_my_account_ver_menu_preference, R.string.Preferences, R.id.my_account_preferences),

    //帮助中心
    HelpCenter(R.drawable.ic_my_account_ver_menu_help_center, R.string.Help_Center, R.id.my_account_help_center),

    //反馈
    Feedback(R.drawable.ic_my_account_ver_menu_feedback, R.string.Feedback, R.id.my_account_feedback),
}
