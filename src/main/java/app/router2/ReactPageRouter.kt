/*
 * Builds RouteRequest builders and URL strings for the app's router, most of them aimed at the
 * "NativeToHybird/ReactNativeRouter" path with bundleName, moduleName and initialRouteName
 * parameters, while the search helpers use "Search/..." paths instead. buildOnlineTradingRoute is
 * the shared base for the trading pages. Each trading URL helper calls it with a page name, adds
 * its own parameters and finishes with buildUrl. The methods that return a builder let callers add
 * more parameters before building. Null handling differs by method: some swap null for "" before
 * withParam, and others pass the value as given.
 */
package app.router2

import com.britevik.widget.common.router.RouteRequest

object ReactPageRouter {

    /**
     * Gives the base trading builder with the default initial route "", leaving the page and any
     * parameters to the caller.
     */
    @JvmStatic
    @JvmOverloads
    fun defaultOnlineTradingRoute(): RouteRequest.Builder {
        return buildOnlineTradingRoute()
    }

// ======================  ↓↓↓↓   在线交易页面   ↓↓↓↓  ======================

    @JvmStatic
    @JvmOverloads
    fun buildOnlineTradingRoute(page: String? = ""): RouteRequest.Builder {
        // The bundle file matches ReactBundle.ONLINE_TRADING.bundleName. A null page is passed to
        // withParam unchanged, and only an omitted argument becomes "".
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter").withParam("bundleName", "OnlineTrading.rn.jsbundle")
            .withParam("moduleName", "OnlineTrading").withParam("initialRouteName", page)
    }

    /**
     * Targets a search path, not the React Native router, so it sends no bundleName or moduleName,
     * only the keyword and the SearchResultList initial route.
     */
    @JvmStatic
    fun companySearchUrl(keyword: String?): String? =
        RouteRequest.Builder().path("Search/CompanySearchResultByKeyword")
            .withParam("keyword", keyword)
            .withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, PageNames.SEARCH_RESULT_LIST_PAGE)
            .buildUrl()

    @JvmStatic
    fun bankTransferUrl(
        isExclusive: String?,
        bankName: String? = null,
        swiftCode: String? = null,
        accountName: String? = null,
        bankAddress: String? = null,
        accountNumber: String? = null,
        accountAddress: String? = null,
        orderBusinessId: String?,
        amount: String?,
        refresh: String?,
        cancel: String?,
        goBackToWhereFrom: String?,
        offlineTypeCode: String?,
        supplierComId: String?
    ): String {
        return buildOnlineTradingRoute(PageNames.BANK_TRANSFER_PAGE)
            .withParam("isExclusive", isExclusive)
            .withParam("bankName", bankName ?: "")
            .withParam("swiftCode", swiftCode ?: "")
            .withParam("accountName", accountName ?: "")
            .withParam("bankAddress", bankAddress ?: "")
            .withParam("accountNumber", accountNumber ?: "")
            .withParam("accountAddress", accountAddress ?: "")
            .withParam("orderBusinessId", orderBusinessId)
            .withParam("supplierComId", supplierComId)
            .withParam("amount", amount)
            .withParam("refresh", refresh)
            .withParam("cancel", cancel)
            .withParam("goBackToWhereFrom", goBackToWhereFrom)
            .withParam("offlineTypeCode", offlineTypeCode)
            .buildUrl()
    }

    /**
     * Delegates with categoryCodeFromKeyword "" and no lastSmartPVData, so the URL carries no
     * lastSmartPVData key.
     */
    @JvmStatic
    @JvmOverloads
    fun searchResultUrl(keyword: String?, categoryCode: String?, searchType: String): String {
        return buildSearchResultUrl(keyword, categoryCode, searchType)
    }

    /**
     * Same as searchResultUrl but forwards categoryCodeFromKeyword; a null there is still sent as
     * "".
     */
    @JvmStatic
    @JvmOverloads
    fun searchResultUrlWithCategory(
        keyword: String?,
        categoryCode: String?,
        searchType: String,
        categoryCodeFromKeyword: String?
    ): String {
        return buildSearchResultUrl(keyword, categoryCode, searchType, categoryCodeFromKeyword)
    }

    @JvmStatic
    @JvmOverloads
    fun buildSearchResultUrl(
        keyword: String?,
        categoryCode: String?,
        searchType: String,
        categoryCodeFromKeyword: String? = "",
        lastSmartPVData: String? = null
    ): String {
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter")
            .withParam("bundleName", "SearchResult.rn.jsbundle")
            .withParam("moduleName", "SearchResult")
            .withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, PageNames.SEARCH_RESULT_LIST_PAGE)
            .withParam("keyword", if (keyword == null) "" else keyword)
            .withParam("categoryCode", if (categoryCode == null) "" else categoryCode)
            .withParam("productOrSupplier", searchType)
            .withParam("categoryCodeFromKeyword", if (categoryCodeFromKeyword == null) "" else categoryCodeFromKeyword)
            .let {
                // The key is added only for a non-null value, so an empty string still adds
                // lastSmartPVData with no text.
                when {
                    lastSmartPVData == null -> it
                    else -> it.withParam("lastSmartPVData", lastSmartPVData)
                }
            }
            .buildUrl()
    }

    /**
     * Unlike buildSearchResultUrl, keyword and categoryCode go to withParam as given, nulls
     * included.
     */
    @JvmStatic
    fun searchResultByCategoryUrl(keyword: String?, categoryCode: String?): String? {
        return RouteRequest.Builder().path("Search/SearchResultByCategory")
            .withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, PageNames.SEARCH_RESULT_LIST_PAGE)
            .withParam("keyword", keyword)
            .withParam("categoryCode", categoryCode)
            .buildUrl()
    }

    @JvmStatic
    fun searchResultByKeywordUrl(keyword: String?): String? =
        RouteRequest.Builder().path("Search/SearchResultByKeyword")
            .withParam("keyword", keyword)
            .withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, PageNames.SEARCH_RESULT_LIST_PAGE)
            .buildUrl()

    /**
     * Opens SendOrder in the trading bundle with only domainUserId added.
     */
    @JvmStatic
    fun sendOrderUrl(domainUserId: String?) =
        buildOnlineTradingRoute(PageNames.SEND_ORDER_PAGE)
            .withParam("domainUserId", domainUserId)
            .buildUrl();

    /**
     * Reaches the same BankTransfer page as bankTransferUrl, but identifies the transfer by order
     * ids instead of bank details. No null is replaced here.
     */
    @JvmStatic
    fun bankTransferOrderUrl(
        orderApplyId: String?,
        orderBusinessId: String?,
        amount: String?,
        orderBizId: String?,
        refresh: String?,
        cancel: String?,
        goBackToWhereFrom: String?,
        offlineTypeCode: String?,
        supplierComId: String?
    ) = buildOnlineTradingRoute(PageNames.BANK_TRANSFER_PAGE)
        .withParam("orderApplyId", orderApplyId)
        .withParam("orderBusinessId", orderBusinessId)
        .withParam("amount", amount)
        .withParam("orderBizId", orderBizId)
        .withParam("refresh", refresh)
        .withParam("cancel", cancel)
        .withParam("goBackToWhereFrom", goBackToWhereFrom)
        .withParam("offlineTypeCode", offlineTypeCode)
        .withParam("supplierComId", supplierComId)
        .buildUrl()

    /**
     * Gives the same URL as blackListRouteUrl below.
     */
    @JvmStatic
    fun blackListUrl() = buildOnlineTradingRoute(PageNames.BLACK_LIST_PAGE).buildUrl()

    @JvmStatic
    fun blackListRouteUrl() = buildOnlineTradingRoute(PageNames.BLACK_LIST_PAGE).buildUrl()

    /**
     * orderUrlOrDefault falls back to this URL when no order id is given.
     */
    @JvmStatic
    fun onlineTradingUrl() = buildOnlineTradingRoute(PageNames.ONLINE_TRADING_PAGE).buildUrl()

    /** The order of bizId, or the online trading home when a message names no order. */
    @JvmStatic
    fun orderUrlOrDefault(bizId: String?): String = if (bizId.isNullOrEmpty()) onlineTradingUrl() else orderUrl(bizId)

    /** The subscription of the id (the list when none is named); fromMessage marks one opened from a message. */
    @JvmStatic
    fun buildSubscriptionRoute(subscriptionId: String?, fromMessage: Boolean): RouteRequest.Builder =
        buildOnlineTradingRoute(if (subscriptionId.isNullOrEmpty()) PageNames.SUBSCRIPTION_LIST_PAGE else PageNames.SUBSCRIPTION_DETAIL_PAGE)
            .withParam("subscriptionId", subscriptionId).withParam("fromMessage", if (fromMessage) "1" else "0")


    @JvmStatic
    fun operateResultUrl(
        titleValue: String?,
        operateTips: String?,
        goOrdersButtonText: String?,
        goOrderClick: String?,
        continueButtonText: String?,
        continueClick: String?,
        source: String?,
        goBack: String?,
        statusIconValue: Int?,
        trackName: String?,
        hideContinueButton: String = "0",
        errorStatus: String? = "",
        fromPage: String? = "",
        errorCode: String? = ""
    ) = buildOnlineTradingRoute(PageNames.OPERATE_RESULT_PAGE)
        .withParam("operateTitle", "")
        .withParam("titleValue", titleValue)
        .withParam("operateTips", operateTips)
        .withParam("goOrdersButtonText", goOrdersButtonText)
        .withParam("goOrderClick", goOrderClick)
        .withParam("continueButtonText", continueButtonText)
        .withParam("continueClick", continueClick)
        .withParam("source", source)
        .withParam("goBack", goBack)
        .withParam("statusIconValue", statusIconValue)
        .withParam("trackName", trackName)
        .withParam("hideContinueButton", hideContinueButton)
        .withParam("errorStatus", errorStatus)
        .withParam("fromPage", fromPage)
        .withParam("errorCode", errorCode)
        .buildUrl()

    /**
     * The same bizId goes under both bizId and orderBusinessId. Both auto-show flags are "0"
     * unless a caller passes otherwise.
     */
    @JvmStatic
    fun orderUrl(
        bizId: String?,
        autoShowCheckoutCounter: String = "0",
        autoShowConfirmReceive: String = "0",
        tradeFrom: String = ""
    ) = buildOnlineTradingRoute(PageNames.ORDER_PAGE)
        .withParam("bizId", bizId)
        .withParam("orderBusinessId", bizId)
        .withParam("autoShowCheckoutCounter", autoShowCheckoutCounter)
        .withParam("autoShowConfirmReceive", autoShowConfirmReceive)
        .withParam("tradeFrom", tradeFrom)
        .buildUrl()


    /**
     * Opens the SearchResult page inside the trading bundle, not SearchResult.rn.jsbundle. A null
     * keyword or category is sent as "".
     */
    @JvmStatic
    fun searchResultPageUrl(keyword: String?, categoryCode: String?): String {
        return buildOnlineTradingRoute(PageNames.SEARCH_RESULT_PAGE)
            .withParam("keyword", if (keyword == null) "" else keyword)
            .withParam("categoryCode", if (categoryCode == null) "" else categoryCode)
            .buildUrl()
    }

    /**
     * Reaches the same Order page as orderUrl, but keyed by productId, and always adds
     * isCheckStatus as the Boolean false.
     */
    @JvmStatic
    fun productOrderUrl(
        productId: String?,
        isSample: String = "0",
        tradeFrom: String = ""
    ) = buildOnlineTradingRoute(PageNames.ORDER_PAGE)
        .withParam("productId", productId)
        .withParam("isSample", isSample) // 是否为采样
        .withParam("tradeFrom", tradeFrom)
        .withParam("isCheckStatus", false)
        .buildUrl()


    /**
     * Carries the same order fields as bankTransferOrderUrl plus token, aimed at SubmitReceipt.
     */
    @JvmStatic
    fun submitReceiptUrl(
        orderApplyId: String?,
        token: String?,
        orderBusinessId: String?,
        orderBizId: String?,
        amount: String?,
        refresh: String?,
        cancel: String?,
        goBackToWhereFrom: String?,
        offlineTypeCode: String?,
        supplierComId: String?
    ) = buildOnlineTradingRoute(PageNames.SUBMIT_RECEIPT_PAGE)
        .withParam("orderApplyId", orderApplyId)
        .withParam("token", token)
        .withParam("orderBusinessId", orderBusinessId)
        .withParam("orderBizId", orderBizId)
        .withParam("amount", amount)
        .withParam("refresh", refresh)
        .withParam("cancel", cancel)
        .withParam("goBackToWhereFrom", goBackToWhereFrom)
        .withParam("offlineTypeCode", offlineTypeCode)
        .withParam("supplierComId", supplierComId)
        .buildUrl()

    /**
     * Equivalent to buildVenueListRoute with all defaults: initial route "", catalogueCode "" and
     * labelType "".
     */
    @JvmStatic
    @JvmOverloads
    fun venueListUrl(): String {
        return buildVenueListRoute("")
    }

    @JvmStatic
    @JvmOverloads
    fun venueListPageUrl(page: String?): String {
        return buildVenueListRoute(page)
    }

    /**
     * For example ("MainVenue", "A1") gives initialRouteName=MainVenue, catalogueCode=A1 and
     * labelType="".
     */
    @JvmStatic
    @JvmOverloads
    fun venueListCatalogueUrl(page: String?, catalogueCode: String?): String {
        return buildVenueListRoute(page, catalogueCode)
    }

    /**
     * page is sent as given, so a null is passed through. A null catalogueCode or labelType
     * becomes "". Unlike the trading helpers, this one returns the built URL, not a builder.
     */
    @JvmStatic
    @JvmOverloads
    fun buildVenueListRoute(page: String? = "", catalogueCode: String? = "", labelType: String? = ""): String {
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter").withParam("bundleName", "VenueList.rn.jsbundle")
            .withParam("moduleName", "VenueList").withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, page).withParam(
                "catalogueCode",
                if (catalogueCode == null) "" else catalogueCode
            ).withParam("labelType", if (labelType == null) "" else labelType).buildUrl()
    }

    /**
     * 使用指定的页面创建一个路由
     *
     * @param page String
     */
    fun bonusPointsRoute(page: String? = ""): RouteRequest.Builder {
        // Has no @JvmStatic or @JvmOverloads, so Java reaches it through the object instance and
        // must pass page. It returns an unbuilt builder.
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter").withParam("bundleName", "BonusPoints.rn.jsbundle")
            .withParam("moduleName", "BonusPoints").withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, page)
    }

    /**
     * Same pattern as bonusPointsRoute, for the MyFavorites bundle and module.
     */
    fun myFavoritesRoute(page: String? = ""): RouteRequest.Builder {
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter").withParam("bundleName", "MyFavorites.rn.jsbundle")
            .withParam("moduleName", "MyFavorites").withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, page)
    }

    fun associatesListRoute(page: String? = ""): RouteRequest.Builder {
        // The bundle file is AssociatesList.rn.jsbundle, but moduleName is "Marketing", the value
        // of PageNames.MARKETING_PAGE.
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter").withParam("bundleName", "AssociatesList.rn.jsbundle")
            .withParam("moduleName", "Marketing").withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, page)
    }

    /**
     * Same builder pattern, for the MemberCenter bundle and module.
     */
    fun memberCenterRoute(page: String? = ""): RouteRequest.Builder {
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter").withParam("bundleName", "MemberCenter.rn.jsbundle")
            .withParam("moduleName", "MemberCenter").withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, page)
    }

    /**
     * Always starts at SubscriptionDetail in the SubscriptionList bundle. recommonId is sent under
     * the key "recommendId", and fromIdentityPush as a Boolean. buildSubscriptionRoute instead
     * uses the trading bundle and sends "1" or "0".
     */
    fun subscriptionDetailRouteFromPush(recommonId: String? = "", fromIdentityPush: Boolean): RouteRequest.Builder {
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter")
            .withParam("bundleName", "SubscriptionList.rn.jsbundle")
            .withParam("moduleName", "SubscriptionList").withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, PageNames.SUBSCRIPTION_DETAIL_PAGE)
            .withParam("recommendId", recommonId).withParam("fromIdentityPush", fromIdentityPush)
    }

    /**
     * 使用指定的页面创建一个路由
     *
     * @param page String
     */
    fun subscriptionListRoute(page: String? = ""): RouteRequest.Builder {
        // Same bundle as subscriptionDetailRouteFromPush, but the caller picks the initial route,
        // which defaults to "".
        return RouteRequest.Builder().path("NativeToHybird/ReactNativeRouter").withParam("bundleName", "SubscriptionList.rn.jsbundle")
            .withParam("moduleName", "SubscriptionList").withParam(PageNames.INITIAL_ROUTE_NAME_EXTRA, page)
    }

}
