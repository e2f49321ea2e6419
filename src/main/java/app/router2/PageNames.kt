/*
 * Holds the string names of React Native pages, the keys of route and intent parameters, and a few
 * integer request codes, all as compile-time constants. ReactBundle groups the page names into
 * bundles, and ReactPageRouter sends them as route parameter values. Several constants share one
 * value. ONLINE_TRADING_PAGE, ONLINE_TRADING_ROUTE_PAGE and ONLINE_TRADING_ALT_PAGE are all
 * "OnlineTrading", and the BlackList, Order and SearchResult pairs also match. Any comparison by
 * value treats the names in a set as the same page.
 */
package app.router2

object PageNames {
    // ## Trade
    const val BLACK_LIST_PAGE = "BlackList" //黑名单
    const val OPERATE_RESULT_PAGE = "OperateResult" //操作结果页
    const val BANK_TRANSFER_PAGE = "BankTransfer" //银行转账
    const val ONLINE_TRADING_PAGE = "OnlineTrading"
    const val SEND_ORDER_PAGE = "SendOrder" //发送订单
    const val SHIPPING_ADDRESS_LIST_PAGE = "ShippingAddressList" //收货地址列表

    const val MARKETING_PAGE = "Marketing"
    /**
     * Same value as ONLINE_TRADING_PAGE. ReactBundle lists both in ONLINE_TRADING, so a lookup
     * matches either one.
     */
    const val ONLINE_TRADING_ROUTE_PAGE = "OnlineTrading"

    const val ASSOCIATES_LIST_PAGE = "AssociatesList"
    const val MEMBER_PROFILE_PAGE = "MemberProfile"
    const val SUBSCRIPTION_LIST_PAGE = "SubscriptionList"
    const val SUBSCRIPTION_DETAIL_PAGE = "SubscriptionDetail"

    const val MY_FAVORITES_PAGE = "MyFavorites"
    const val BONUS_POINTS_PAGE = "BonusPoints"

    const val TARGET_PAGE_ID_EXTRA = "targetPageId" //路由 ID 参数
    const val TARGET_PAGE_NAME_EXTRA = "targetPageName" //路由 Name 参数

    const val LANGUAGE_EXTRA = "lan"

    /**
     * ReactPageRouter uses this as the query key that picks the first screen of a bundle.
     * buildOnlineTradingRoute writes the same text as a literal, so changing this value would make
     * the two routes differ.
     */
    const val INITIAL_ROUTE_NAME_EXTRA = "initialRouteName" //路由 initialRouteName

    const val TARGET_REACT_PAGE_BUNDLE_EXTRA = "targetReactPageBundle"

    const val TARGET_PARAMS_MAP_EXTRA = "targetParamsMap"

    const val REQUEST_CODE_101 = 101
    const val REQUEST_CODE_102 = 102
    const val REQUEST_CODE_103 = 103
    const val REQUEST_CODE_1000 = 1000

    // ## Search Module
    const val SEARCH_RESULT_PAGE = "SearchResult"
    const val SEARCH_RESULT_LIST_PAGE = "SearchResultList"

    const val VENUE_LIST_PAGE = "VenueList"
    const val LIVE_TOGETHER_PAGE = "LiveTogether"
    const val MAIN_VENUE_PAGE = "MainVenue"
    const val SUB_VENUE_PAGE = "SubVenue"

    const val MEMBER_CENTER_PAGE = "MemberCenter"
    const val TRADE_PAGE = "Trade"
    /**
     * Equal to ONLINE_TRADING_PAGE; TRADE lists this one where ONLINE_TRADING lists the other.
     */
    const val ONLINE_TRADING_ALT_PAGE = "OnlineTrading"
    const val ORDER_LIST_PAGE = "OrderList"
    const val ORDER_PAGE = "Order"
    const val BLACK_LIST_ALT_PAGE = "BlackList"
    const val ORDER_ALT_PAGE = "Order"
    const val SEARCH_RESULT_ALT_PAGE = "SearchResult"
    const val SUBMIT_RECEIPT_PAGE = "SubmitReceipt"
}
