/*
 * Maps each React Native bundle file to the page names it serves, and finds a bundle from a page
 * name. The lookup scans the entries in declaration order and returns the first one whose list
 * holds the name. So a page listed in more than one bundle resolves to the earlier entry. Repeated
 * names within a list change nothing. For example, "Order" resolves to ONLINE_TRADING and
 * "SearchResultList" to SEARCH_RESULT.
 */
package app.router2

enum class ReactBundle(
    var bundleName: String,
    var pageName: List<String>
) {
    /**
     * Holds only "SearchResultList"; "SearchResult" is listed under the trading bundles instead.
     */
    SEARCH_RESULT(
        "SearchResult.rn.jsbundle", listOf(
            PageNames.SEARCH_RESULT_LIST_PAGE
        )
    ),
    ASSOCIATES_LIST("AssociatesList.rn.jsbundle", listOf(PageNames.ASSOCIATES_LIST_PAGE)),
    ONLINE_TRADING(
        "OnlineTrading.rn.jsbundle", listOf(
            PageNames.ONLINE_TRADING_PAGE,
            PageNames.ORDER_LIST_PAGE,
            PageNames.ORDER_PAGE,
            PageNames.BLACK_LIST_PAGE,
            PageNames.ORDER_PAGE,
            PageNames.SEARCH_RESULT_PAGE,
            PageNames.SUBMIT_RECEIPT_PAGE,
            PageNames.BLACK_LIST_PAGE,
            PageNames.OPERATE_RESULT_PAGE,
            PageNames.BANK_TRANSFER_PAGE,
            PageNames.ONLINE_TRADING_ROUTE_PAGE,
            PageNames.SEND_ORDER_PAGE
        )
    ),
    TRADE(
        "Trade.rn.jsbundle",
        listOf(
            PageNames.ONLINE_TRADING_ALT_PAGE,
            PageNames.ORDER_LIST_PAGE,
            PageNames.ORDER_PAGE,
            PageNames.BLACK_LIST_PAGE,
            PageNames.ORDER_PAGE,
            PageNames.SEARCH_RESULT_PAGE,
            PageNames.SUBMIT_RECEIPT_PAGE,
            PageNames.BLACK_LIST_PAGE,
            PageNames.OPERATE_RESULT_PAGE,
            PageNames.BANK_TRANSFER_PAGE,
            PageNames.ONLINE_TRADING_PAGE
        )
    );

    companion object {
        /**
         * Compares by string value, so any of the equal-valued constants match. A null name
         * matches no entry, and the function returns null, as it does for an unknown name.
         */
        fun findByPageName(pageName: String?): ReactBundle? =
            values().firstOrNull { bundle ->
                bundle.pageName.any { name ->
                    name == pageName
                }
            }
    }
}
