/*
 * Turns an in-app route URI into navigation. The URI's host and path pick a case, and its query
 * parameters become extras. Each case either returns a route builder for a named screen or acts
 * directly, for example by opening a page, a sheet or a tracking call. route is the entry point:
 * it reports any "track" parameter, asks buildRoute for a builder, then navigates with the
 * caller's Activity, Fragment or plain Context, using a request code only when it is positive.
 * Screens that need an account go through loginRedirect, which returns the login route and
 * registers an after-login callback that replays the same URI through delayRouter and route.
 */
package com.britevik.components.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.constant.SearchScope
import com.britevik.components.constant.UrlConstants
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.listener.ShareActions
import com.britevik.components.manager.AppletLoaderHelper
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.UsersnapManager
import com.britevik.components.manager.page.PageCache
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.DiscoverDefaultTab
import com.britevik.components.module.category.Category
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.components.utils.urlDecode
import com.britevik.components.view.webview.BottomSheetWebView
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.module.RouterType
import com.britevik.widget.common.router.Router as AppRouter
import com.britevik.widget.common.router.BaseRouter
import com.britevik.widget.common.router.RouteRequest
import app.router2.ReactPageRouter
import app.util2.ToastUtil
import router.Router
import route.RouteBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Native router whose context is typed Any?; every method here dispatches on whether that value is
 * an Activity, a Fragment or some other Context.
 */
class RouterNativeHelper : BaseRouter() {

    /**
     * With no current user, it hooks a callback on a Fragment or ComponentActivity caller, then
     * returns the login route carrying newRegister. With a user, it returns routerBuilder
     * unchanged, which may be null. A caller of any other type, such as a plain Context or null,
     * still gets the login route but no replay after login. The callback re-runs the whole URI
     * rather than routerBuilder, so the case's own checks are evaluated again once the user
     * exists.
     */
    private fun loginRedirect(routerUri: Uri, context: Any?, routerBuilder: RouteBuilder? = null, newRegister: Boolean = false): RouteBuilder? {
        return if (UserManager.getCurrentUser() == null) {
            when (context) {
                is Fragment -> {
                    // The callback only launches a Main-dispatcher coroutine, because delayRouter
                    // is a suspend function; it replays routerUri with this fragment as context.
                    context.registerAfterLogin {
                        GlobalScope.launch(Dispatchers.Main) {
                            delayRouter(routerUri,context)
                        }
                    }
                }
                is ComponentActivity -> {
                    context.registerAfterLogin {
                        GlobalScope.launch(Dispatchers.Main) {
                            delayRouter(routerUri,context)
                        }
                    }
                }
            }
            // Reached for every caller without a user, so the login screen opens even when no
            // replay could be registered.
            Router.getInstance().buildRouteMeta("LoginActivity").putBoolean("newRegister", newRegister)
        } else routerBuilder
    }

    /**
     * Maps one URI to a RouteBuilder or null. Cases that end in return produce a builder for route
     * to navigate. Cases that open something themselves, or whose input checks fail, reach the
     * final return null. The context is used only for direct opens, login hooks and the web view
     * check; builder cases never read it.
     */
    private fun buildRoute(routerUri: Uri,context: Any?): RouteBuilder?{
        val locationType = routerUri.host + routerUri.path

        when (locationType) {
            /*
            * 主页 - 首页跳转
            */
            "Home/firstPage" -> {
                // All Home tabs open HomeActivity and differ only in targetBottomNavType and the
                // extras that follow.
                return Router.getInstance().buildRouteMeta("HomeActivity").putString("targetBottomNavType", HomeBottomNavigationType.MAIN.toString())
            }

            /*
                   * 主页 - 我的主页跳转
                   */
            "Home/MyAccount" -> {
                val shareApp = routerUri.getQueryParameter("shareApp")
                // shareApp goes through String.toBoolean, so "true" in any letter case gives true;
                // any other value, or an absent parameter, gives false.
                return Router.getInstance().buildRouteMeta("HomeActivity").putString("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString()).putBoolean("shareApp", shareApp?.toBoolean() ?: false)
            }

            "HelpCenter/ContactUs" -> {
                return Router.getInstance().buildRouteMeta("ContactUsDetailActivity")
            }

            /**
             * 主页 - 发现页
             */
            "Home/Discover" -> {
                // An absent groupId is sent as "-1" in TargetInformationGroup.
                val groupId = routerUri.getQueryParameter("groupId")
                return Router.getInstance().buildRouteMeta("HomeActivity")
                        .putString("targetBottomNavType", HomeBottomNavigationType.DISCOVER.toString())
                        .putString("discoverDefaultTab", DiscoverDefaultTab.TAB_INFORMATION.toString())
                        .putString("TargetInformationGroup", groupId ?: "-1")
            }

            /**
             * 主页 - 发现页 - 视频
             */
            "Home/Featured" -> {
                // The video tab selects DISCOVER with TAB_VIDEO and passes no group id.
                return Router.getInstance().buildRouteMeta("HomeActivity")
                        .putString("targetBottomNavType", HomeBottomNavigationType.DISCOVER.toString())
                        .putString("discoverDefaultTab", DiscoverDefaultTab.TAB_VIDEO.toString())
            }

            /*
                    * 主页 - 每日精选跳转
                    */
            "Home/DailySelection" -> {
                val firstProdId = routerUri.getQueryParameter("firstProdId");
                // Opens the product detail through the AppNavigator listener and returns no
                // builder. Activity is matched before the generic Context because every Activity
                // is also a Context. A Fragment passes its host activity, which can be null when
                // detached. Any other context type opens nothing.
                when (context) {
                    is Activity -> {
                        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).openProductDetail(context,firstProdId)
                    }
                    is Fragment -> {
                        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).openProductDetail(context.activity,firstProdId)
                    }
                    is Context -> {
                        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).openProductDetail(context,firstProdId)
                    }
                }


            }

            /*
            * 主页 - MyMessage页跳转
            */
            "MemberCenter/Messages" -> {
                // Messages is a HomeActivity tab and, unlike the member pages below, needs no
                // login here.
                return Router.getInstance().buildRouteMeta("HomeActivity").putString("targetBottomNavType", HomeBottomNavigationType.MESSAGES.toString())
            }

            /*
            * 会员资料页
            */
            "MemberCenter/Profile" -> {
                // Needs a signed-in user. With none, the login route is returned with newRegister
                // true, and the profile screen opens only through the replay after login.
                return loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MemberInfoActivity"),true)
            }

            /*
            * 全部咨询
            */
            "MemberCenter/Inquiries" -> {

                //账号冻结时提示并且不跳转
                if (UserManager.isNotLoggedIn()) {
                    //走登录，然后再执行
                } else {
                    // Only reached with a logged-in user: a suspended company gets a centered
                    // toast and null, so nothing opens.
                    if (UserManager.isCompanySuspended()) {
                        ToastUtil.showCenteredResource(BritevikApplication.getAppContext(), R.string.Account_SuspendedX_Login_UnavailableX)
                        return null
                    } else {
                        //走登录，然后再执行
                    }
                }
                // inquiryType selects the tab: absent or "0" gives targetTab 0, and any other
                // value, such as "2", gives 1.
                val inquiryType = routerUri.getQueryParameter("inquiryType") ?: "0"
                return loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MailListActivity").putInt("targetTab", if (inquiryType == "0") 0 else 1),true)
            }

            /*
            * 询价单 咨询
            */
            "Inquiry/InquiryDetail" -> {
                val mailId = routerUri.getQueryParameter("mailId")
                // Wraps the open in a lambda so it can run now or later from the after-login hook.
                // Unlike loginRedirect, the hook calls this lambda directly instead of replaying
                // the URI.
                val launchInquiryDetail: () -> Unit = {
                    val inquiryInfo = InquiryInfo(mailId, "0", "")
                    when (context) {
                        is Activity -> ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).openInquiry(context, "", inquiryInfo)
                        is Fragment -> ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).openInquiry(context.context, "", inquiryInfo)
                        is Context -> ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).openInquiry(context, "", inquiryInfo)
                    }
                }
                if (UserManager.getCurrentUser() == null) {
                    when (context) {
                        is Fragment -> {
                            context.registerAfterLogin {
                                launchInquiryDetail()
                            }
                        }
                        is ComponentActivity -> {
                            context.registerAfterLogin {
                                launchInquiryDetail()
                            }
                        }
                    }
                    // The login route returned here carries no newRegister extra.
                    return Router.getInstance().buildRouteMeta("LoginActivity")
                } else {
                    // With a user present, the inquiry opens at once and the case falls through to
                    // the final null.
                    launchInquiryDetail()
                }
            }
            /*
            * 意见反馈
            */
            "MemberCenter/Feedback" -> {
                // Both launches run back to back and the case returns null.
                UsersnapManager.launchSecondary()
                UsersnapManager.launchSecondaryNoData()
            }

            /**
             * 搜索界面 - 产品搜索
             */
            "Search/SearchInput" -> {
                val keyword = routerUri.getQueryParameter("keyword")
                val searchType = routerUri.getQueryParameter("searchType")
                // Example mapping: absent gives "", "product" gives "ProductsStatus", and any
                // other value, such as "company", gives "CompanyStatus".
                val searchScope: String = when (searchType) {
                    null -> ""
                    "product" -> "ProductsStatus"
                    else -> "CompanyStatus"
                }
                // An absent keyword is sent as "", while searchScope is always non-null.
                return Router.getInstance().buildRouteMeta("SearchEntryActivity")
                        .putString("keyword", keyword ?: "")
                        .putString("searchType", searchScope)
            }

            /**
             * 产品搜索
             */
            "Search/SearchResult" -> {
                val keyword = routerUri.getQueryParameter("keyword")
                val productOrSupplier = routerUri.getQueryParameter("productOrSupplier") //tab切换
                val categoryCode = routerUri.getQueryParameter("categoryCode")
                val rdCapacity = routerUri.getQueryParameter("rdCapacity") //筛选项
                val comBusinessType = routerUri.getQueryParameter("comBusinessType") //筛选项
                var categoryCodeFromKeyword = routerUri.getQueryParameter("categoryCodeFromKeyword") //筛选项
                // Every parameter is forwarded as read, so absent ones become null extras.
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing SearchResultActivity in the task
                // forward and clears the activities above it, instead of stacking another copy.
                return Router.getInstance().buildRouteMeta("SearchResultActivity")
                        .putString("keyword", keyword)
                        .putString("categoryCode", categoryCode)
                        .putString("productOrSupplier", productOrSupplier) //tab切换
                        .putString("rdCapacity", rdCapacity) //筛选项
                        .putString("comBusinessType", comBusinessType) //筛选项
                        .putString("categoryCodeFromKeyword", categoryCodeFromKeyword)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            /**
             * 拍图搜图页
             */
            "Search/ImgSearch" -> {
                val fromTrade = routerUri.getQueryParameter("fromTrade")
                val isReturnPath = routerUri.getQueryParameter("isReturnPath")
                // Both flags are true only for the exact string "true"; "1" or "TRUE" give false.
                return Router.getInstance().buildRouteMeta("PicSearchActivity").putBoolean("isTradeSearch", fromTrade == "true").putBoolean("isReturnPath", isReturnPath == "true")
            }

            /*
            * 搜索内页跳转
            */
            "Search/SearchResultByCategory" -> {
                val categoryCode = routerUri.getQueryParameter("categoryCode")
                val keyword = routerUri.getQueryParameter("keyword")
                // Both categoryCode and keyword must be non-empty, or nothing opens and the case
                // falls through to null. On success, the keyword is recorded in the keyword
                // database and as lastSearchKeyword before the builder is returned.
                if (!TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(keyword)) {
                    BuyerDBManager.getInstance().insertKeyWords(keyword, "ProductsStatus")
                    FMFSharedPreferenceManager.putString("lastSearchKeyword", keyword)
                    return Router.getInstance().buildRouteMeta("SearchResultActivity")
                            .putString("searchType", SearchScope.Category.value)
                            .putString("categoryCode", categoryCode ?: "")
                            .putString("keyword", keyword ?: "")
                            .putString("sourceSubject", keyword ?: "")
                            .putBoolean("isCategory", true)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }

            "Search/CompanySearchResultByKeyword" -> {
                val keyword = routerUri.getQueryParameter("keyword")
                // Requires a non-empty keyword; unlike the product keyword case below, it records
                // no search history.
                if (!TextUtils.isEmpty(keyword)) {
                    return Router.getInstance().buildRouteMeta("SearchResultActivity")
                            .putString("searchType", SearchScope.Keyword.value)
                            .putString("keyword", keyword ?: "")
                            .putString("searchTag", "company")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }

            "Search/SearchResultByKeyword" -> {
                val keyword = routerUri.getQueryParameter("keyword")
                // Same shape as the company search but with searchTag "product", and the keyword
                // is saved to the keyword database and lastSearchKeyword first.
                if (!TextUtils.isEmpty(keyword)) {
                    BuyerDBManager.getInstance().insertKeyWords(keyword, "ProductsStatus")
                    FMFSharedPreferenceManager.putString("lastSearchKeyword", keyword)
                    return Router.getInstance().buildRouteMeta("SearchResultActivity")
                            .putString("searchType", SearchScope.Keyword.value)
                            .putString("keyword", keyword ?: "")
                            .putString("searchTag", "product")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }


            "NewUserZone/LowMOQ" -> {
                return Router.getInstance().buildRouteMeta("LowMoqSpecialActivity")
            }

            "NewUserZone/MostPopular" -> {
                return Router.getInstance().buildRouteMeta("MostPopularProductsActivity")
            }

            "NewUserZone/SearchByCategory" -> {
                // isTradeCategory is false here and true in the Trade/Categories case.
                return Router.getInstance().buildRouteMeta("CategoriesActivity").putBoolean("isTradeCategory", false)
            }

            "NewUserZone/NewUserGuide" -> {
                // Opens the FAQ page in the web view activity, with the CENTER_FULL progress style
                // passed as an object extra.
                return Router.getInstance().buildRouteMeta("FMFWebViewActivity").putString("targetUri", UrlConstants.faqUrl()).withObject("intent_key_web_page_progress_type", WebViewProgressType.CENTER_FULL)
            }

            "MemberCenter/Settings" -> { //进入设置
                return Router.getInstance().buildRouteMeta("SettingActivity")
            }

            "MemberCenter/Personalize" -> {
                return Router.getInstance().buildRouteMeta("QuestionnaireActivity")
            }

            "MemberCenter/HelpCenter" -> { //帮助中心
                // Opens the help center web page directly and returns no builder; a Fragment
                // passes its nullable context.
                when (context) {
                    is Activity -> {
                        IntentHelper.openWebPage(context, UrlConstants.helpCenterUrl())
                    }
                    is Fragment -> {
                        IntentHelper.openWebPage(context.context, UrlConstants.helpCenterUrl())
                    }
                    is Context -> {
                        IntentHelper.openWebPage(context, UrlConstants.helpCenterUrl())
                    }
                }

            }

            "MemberCenter/Verify" -> { // 验证邮箱
                // email defaults to "", and onlyVerifyEmail is always true for this route.
                val email = routerUri.getQueryParameter("email") ?: ""
                val buildRouteMeta = Router.getInstance().buildRouteMeta("EmailValidateActivity")
                        .putString("email", email)
                        .putBoolean("onlyVerifyEmail", true)
                return buildRouteMeta
            }

            "MemberCenter/Associates" -> { //关联账号
                // These member pages are opened through AppRouter with a route built by
                // ReactPageRouter. When loginRedirect finds no current user, it returns the login
                // route, and the URI is replayed after login to reach the else branch.
                return if (UserManager.isNotLoggedIn()) {
                    //走登录，然后再执行
                    loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MemberCenter/Associates"),true)
                } else {
                    // Opens the page and returns null, so route performs no further navigation.
                    AppRouter.open(context, ReactPageRouter.buildOnlineTradingRoute("AssociatesList").build())
                    null
                }
            }

            "MemberCenter/BonusPoints" -> {
                //积分
                return if (UserManager.isNotLoggedIn()) {
                    //走登录，然后再执行
                    loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MemberCenter/BonusPoints"),true)
                } else {
                    AppRouter.open(context, ReactPageRouter.buildOnlineTradingRoute("BonusPoints").build())
                    null
                }
            }
            "MemberCenter/OrderList" -> {
                // Opened with no login check; the case then reaches the final return null.
                AppRouter.open(context, ReactPageRouter.buildOnlineTradingRoute("OrderList").build())
                null
            }
            "MemberCenter/Subscription" -> { //订阅
                // Same login pattern as Associates and BonusPoints, for the SubscriptionList page.
                return if (UserManager.isNotLoggedIn()) {
                    //走登录，然后再执行
                    loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MemberCenter/Subscription"), true)
                } else {
                    AppRouter.open(context, ReactPageRouter.buildOnlineTradingRoute("SubscriptionList").build())
                    null
                }
            }
            "Share/ShareApp" -> {
                 // Only hides the share dialog through the ShareActions listener; no route is
                 // built.
                 ComponentsExpandManager.findExpandListener(ShareActions::class.java).hideShareDialog()
            }
            "MemberCenter/RatingReviews" -> { //评分
                // RatingActivity, and MyFavoritesActivity below, need a login and use
                // loginRedirect with newRegister true; browsing history does not.
                return loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("RatingActivity"),true)
            }
            "MemberCenter/BrowingHistory" -> { //浏览历史
                return Router.getInstance().buildRouteMeta("ProductHistoryActivity")
            }
            "MemberCenter/MyFavorites" -> { //我的收藏
                return loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MyFavoritesActivity"),true)
            }

            "Rfq/RfqGuide" -> {
                return Router.getInstance().buildRouteMeta("LeafletsActivity")
            }

            "Rfq/RfqPostResult" -> { //进入索盘成功页面
                val rfqId = routerUri.getQueryParameter("rfqId")
                val routerBuilder = Router.getInstance().buildRouteMeta("PostSourcingRequestResultActivity").putString("rfqId", rfqId)
                // When called from a web view fragment, its host activity is asked to finish
                // before the result route is returned. route still navigates with the same
                // fragment afterwards.
                if (context is ComponentsWebViewFragment) {
                    context.activity?.finish()
                }
                return routerBuilder
            }

            "Rfq/RfqDetail" -> { //索盘详情
                val rfqId = routerUri.getQueryParameter("rfqId")
                // The only loginRedirect call here without newRegister, so the login route gets
                // false. An absent rfqId becomes "".
                return loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MyQuotationListActivity").putString("rfqid", rfqId ?: ""))
            }

            "Rfq/RfqPost" -> { //跳转到原生App的索盘流程
                val keyword = routerUri.getQueryParameter("keyword")
                val preLoadImage = routerUri.getQueryParameter("preLoadImage")
                val rfqId = routerUri.getQueryParameter("rfqId")
                val behaviorRecordPlate = routerUri.getQueryParameter("behaviorRecordPlate")
                val behaviorType = routerUri.getQueryParameter("behaviorType")
                val isUpdate = routerUri.getQueryParameter("isUpdate")
                // Resolves a Context: a Context is used as is, a Fragment gives its nullable
                // context, and anything else, including null, falls back to the application
                // context.
                val targetContext: Context? = when (context) {
                    is Context -> {
                        context
                    }
                    is Fragment -> {
                        context.context
                    }
                    else -> {
                        BritevikApplication.getAppContext()
                    }
                }
                targetContext?.let {
                    // Absent parameters become "", except behaviorRecordPlate and behaviorType,
                    // which default to "X" and "S". The search opens directly and the case returns
                    // null.
                    AppletLoaderHelper.openSearch(it, HashMap<String, String>().apply {
                        this["keyword"] = keyword ?: ""
                        this["rfqId"] = rfqId ?: ""
                        this["preLoadImage"] = preLoadImage ?: ""
                        this["isUpdate"] = isUpdate ?: ""
                        this["behaviorRecordPlate"] = behaviorRecordPlate ?: "X"
                        this["behaviorType"] = behaviorType ?: "S"
                    })
                }
            }

            "MemberCenter/Image" -> {
                // 查看大图
                val imageDatas = routerUri.getQueryParameter("imageDatas")
                val url = routerUri.getQueryParameter("image_url")
                // A non-empty image_url wins: the browser opens with a one-item list at the
                // default position. Otherwise imageDatas is read as JSON holding defaultPosition
                // and imageUrls.
                if (!TextUtils.isEmpty(url)) {
                    return Router.getInstance().buildRouteMeta("ImageBrowserActivity")
                            .withObject("imageList", arrayListOf(url ?: ""))
                            .putBoolean("isCanDownload", true)
                } else {
                    try {
                        // Assumes defaultPosition is an int and imageUrls is an array whose
                        // entries are turned into strings.
                        val jsonObject = JSON.parseObject(imageDatas)
                        return Router.getInstance().buildRouteMeta("ImageBrowserActivity")
                                .putInt("position", jsonObject.getIntValue("defaultPosition"))
                                .withObject("imageList", ArrayList(jsonObject.getJSONArray("imageUrls").map { it.toString() }))
                                .putBoolean("isCanDownload", true)
                    } catch (e: Exception) {
                        // Any failure while parsing or reading the JSON, such as a missing or
                        // malformed imageDatas, ends in null so nothing opens.
                        return null
                    }
                }
            }

            "Company/CompanyDetail" -> {
                //跳转商家详情
                val companyId = routerUri.getQueryParameter("companyId")
                // getBooleanQueryParameter gives the default false when the parameter is absent,
                // false for "false" or "0" in any case, and true for anything else. So
                // "showProducts=yes" opens the products tab.
                val showProducts = routerUri.getBooleanQueryParameter("showProducts", false) //是否跳到产品展示
                val adsId = routerUri.getQueryParameter("adsId")
                val adsTp = routerUri.getQueryParameter("adsTp")
                val fixDelivTp = routerUri.getQueryParameter("fixDelivTp")
                // Only companyId is set on the CompanyBasicContent passed as the company object.
                val companyBasicContent = CompanyBasicContent().also { it.companyId = companyId }
                return Router.getInstance().buildRouteMeta("CompanyDetailActivity")
                        .putBoolean("isShowProductsTab", showProducts)
                        .putString("adsId", adsId)
                        .putString("adsTp", adsTp)
                        .putString("fixDelivTp", fixDelivTp)
                        .withObject("company", companyBasicContent)
            }

            "Product/ProductDetail" -> { //产品详情
                val productId = routerUri.getQueryParameter("productId")
                val adsId = routerUri.getQueryParameter("adsId")
                val adsTp = routerUri.getQueryParameter("adsTp")
                val fixDelivTp = routerUri.getQueryParameter("fixDelivTp")
                // An empty or absent productId builds nothing, and the case returns null. The
                // optional extras below are added only when non-empty, so the detail screen sees
                // them as missing rather than empty.
                if (!TextUtils.isEmpty(productId)) {
                    var builder = Router.getInstance().buildRouteMeta("ProductDetailActivity")
                            .putString("productId", productId ?: "")
                    val lastSmartPVData = routerUri.getQueryParameter("lastSmartPVData")
                    if (!TextUtils.isEmpty(lastSmartPVData)) {
                        builder = builder.putString("lastSmartPVData", lastSmartPVData)
                    }
                    if (!TextUtils.isEmpty(adsId)) {
                        builder = builder.putString("adsId", adsId)
                    }
                    if (!TextUtils.isEmpty(adsTp)) {
                        builder = builder.putString("adsTp", adsTp)
                    }
                    if (!TextUtils.isEmpty(fixDelivTp)) {
                        builder = builder.putString("fixDelivTp", fixDelivTp)
                    }
                    return builder
                }
            }

            "Product/ProductCompare" -> {
                //产品比较
                return Router.getInstance().buildRouteMeta("CompareTableActivity")

            }

            "Inquiry/SendForProduct" -> {
                //产品询价跳转
                val subject = routerUri.getQueryParameter("subject")
                val companyName = routerUri.getQueryParameter("companyName")
                val companyId = routerUri.getQueryParameter("companyId")
                val productId = routerUri.getQueryParameter("productId")
                val thumbUri = routerUri.getQueryParameter("thumbUri")
                val adsId = routerUri.getQueryParameter("adsId")
                val adsTp = routerUri.getQueryParameter("adsTp")
                val fixDelivTp = routerUri.getQueryParameter("fixDelivTp")
                // Preference flags and the decoded thumbnail are written before the builder is
                // returned, so they are already set when MailSendActivity starts. Subject, company
                // and product fields are URL-decoded with UTF-8 and fall back to ""; the ad
                // parameters are passed raw.
                FMFSharedPreferenceManager.putBoolean("isAddProductName", true)
                FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
                FMFSharedPreferenceManager.putString("thumbUri", thumbUri.urlDecode("UTF-8") ?: "")
                return Router.getInstance().buildRouteMeta("MailSendActivity")
                        .putString("mailSendTarget", "productId")
                        .putString("subject", subject.urlDecode("UTF-8") ?: "")
                        .putString("companyName", companyName.urlDecode("UTF-8") ?: "")
                        .putString("companyId", companyId.urlDecode("UTF-8") ?: "")
                        .putString("productId", productId.urlDecode("UTF-8") ?: "")
                        .putString("adsId", adsId)
                        .putString("adsTp", adsTp)
                        .putString("fixDelivTp", fixDelivTp)
                        .putString("quiry_flag", "1")
            }

            /*
            * 供应商联系方式询价
            */

            "Inquiry/SendForCompany" -> {

                val companyName = routerUri.getQueryParameter("companyName")
                val companyId = routerUri.getQueryParameter("companyId")
                val mailContent = routerUri.getQueryParameter("mailContent")
                // Company inquiries clear isAddProductName and set isCompanyMail, and the decoded
                // company name doubles as the subject.
                FMFSharedPreferenceManager.putBoolean("isAddProductName", false)
                FMFSharedPreferenceManager.putBoolean("isCompanyMail", true)
                return Router.getInstance().buildRouteMeta("MailSendActivity")
                        .putString("mailSendTarget", "companyId")
                        .putString("subject", companyName.urlDecode("UTF-8") ?: "")
                        .putString("companyId", companyId.urlDecode("UTF-8") ?: "")
                        .putString("companyName", companyName.urlDecode("UTF-8") ?: "")
                        .putString("content", mailContent.urlDecode("UTF-8") ?: "")
            }

            "Discover/DiscoverDetail" -> { //信息详情
                val blogId = routerUri.getQueryParameter("blogId") ?: ""
                val routerBuilder = Router.getInstance().buildRouteMeta("InformationDetailActivity").putString("informationId", blogId)
                return routerBuilder
            }

            "Discover/SearchResult" -> { //视频搜索结果
                val searchWord = routerUri.getQueryParameter("searchWord")
                return Router.getInstance().buildRouteMeta("VideoSearchResultActivity").putString("searchWord", searchWord)
            }

            "Discover/VideoDetail" -> { //视频详情
                val videoData = routerUri.getQueryParameter("videoData")?.urlDecode()
                // With no videoData, the decoded params string is forwarded whole as
                // SingleVideoDetail. Otherwise videoData is JSON whose six string fields are
                // copied into extras, with each missing one sent as "".
                if (videoData.isNullOrEmpty()) {
                    val params = routerUri.getQueryParameter("params")?.urlDecode()
                    return Router.getInstance().buildRouteMeta("FeatureVideoDetailActivity").putString("SingleVideoDetail", params ?: "")
                } else {
                    val singleVideoBean = JSON.parseObject(videoData)
                    val videoList = singleVideoBean.getString("videoList")
                    val activityId = singleVideoBean.getString("activityId")
                    val pageId = singleVideoBean.getString("pageId")
                    val blockId = singleVideoBean.getString("blockId")
                    val pageNo = singleVideoBean.getString("pageNo")
                    val position = singleVideoBean.getString("position")
                    return Router.getInstance().buildRouteMeta("FeatureVideoDetailActivity")
                            .putString("videoList",videoList ?: "")
                            .putString("activityId",activityId ?: "")
                            .putString("pageId",pageId ?: "")
                            .putString("blockId",blockId ?: "")
                            .putString("pageNo",pageNo ?: "")
                            .putString("position",position ?: "")
                }
            }

            "TM/CustomerService" -> {
                //客服
                val targetContext = when (context) {
                    is Context -> {
                        context
                    }
                    is Fragment -> {
                        context.context
                    }
                    else -> {
                        BritevikApplication.getAppContext()
                    }
                }
                // Resolves the context as the Rfq/RfqPost case does. If CommonUtil2 holds no
                // callback, nothing opens; either way the case returns null.
                targetContext?.let {
                    CommonUtil2.getContextCallback()?.invoke(it)
                }
            }

            "TM/TMChat" -> {
                // The companyId query value goes to targetOrder and orderBusinessId goes to tmId;
                // both are passed in that order to openOrderChat.
                val targetOrder = routerUri.getQueryParameter("companyId") ?: ""
                val tmId = routerUri.getQueryParameter("orderBusinessId") ?: ""
                // Unlike the customer-service case there is no application-context fallback, so
                // any other context type opens nothing.
                val targetContext = when (context) {
                    is Context -> context
                    is Fragment -> context.context
                    else -> null
                }
                targetContext?.run {
                    val target = CommonUtil2.unwrapActivity(this)
                    ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).openOrderChat(target, targetOrder, tmId)
                }
            }

            "SmartExpo/3DExpoOpenProductDetail" -> { //打开three d expo
                val productId = routerUri.getQueryParameter("productId")
                val adsId = routerUri.getQueryParameter("adsId")
                val adsTp = routerUri.getQueryParameter("adsTp")
                val fixDelivTp = routerUri.getQueryParameter("fixDelivTp")
                val lastSmartPVData = routerUri.getQueryParameter("lastSmartPVData")
                // The SmartExpo cases build a request whose url matches another case in this when,
                // then open it through AppRouter on the top activity instead of building a route
                // here. Each returns null.
                val routeRequest = RouteRequest.Builder()
                    .url("Product/ProductDetail")
                    .addParam("productId", productId)
                    .addParam("adsId", adsId)
                    .addParam("adsTp", adsTp)
                    .addParam("fixDelivTp", fixDelivTp)
                    .addParam("lastSmartPVData", lastSmartPVData)
                    .build()
                AppRouter.open(ActivityStackManager.getTopActivity(), routeRequest)
            }
            "SmartExpo/3DExpoOpenInquiry" -> { //打开three d expo
                val subject = routerUri.getQueryParameter("productName")
                val companyName = routerUri.getQueryParameter("companyName")
                val companyId = routerUri.getQueryParameter("companyId")
                val productId = routerUri.getQueryParameter("productId")
                // productName and thumbnail are sent under subject and thumbUri, the keys the
                // Inquiry/SendForProduct case reads.
                val thumbUri = routerUri.getQueryParameter("thumbnail")

                val adsId = routerUri.getQueryParameter("adsId")
                val adsTp = routerUri.getQueryParameter("adsTp")
                val fixDelivTp = routerUri.getQueryParameter("fixDelivTp")
                val routeRequest = RouteRequest.Builder()
                    .url("Inquiry/SendForProduct")
                    .addParam("subject", subject)
                    .addParam("companyName", companyName)
                    .addParam("companyId", companyId)
                    .addParam("productId", productId)
                    .addParam("thumbUri", thumbUri)
                    .addParam("adsId", adsId)
                    .addParam("adsTp", adsTp)
                    .addParam("fixDelivTp", fixDelivTp)
                    .build()
                AppRouter.open(ActivityStackManager.getTopActivity(), routeRequest)
            }
            "SmartExpo/3DExpoOpenTM" -> { //打开three d expo
                val companyId = routerUri.getQueryParameter("companyId")
                // Opens the chat with an empty second id, and only when a top activity exists.
                ActivityStackManager.getTopActivity()?.let { ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).openOrderChat(it, companyId, "") }
            }
            "SmartExpo/3DExpoOpenComInquiry" -> { //打开three d expo
                val companyId = routerUri.getQueryParameter("companyId")
                val companyName = routerUri.getQueryParameter("companyName")

                val routeRequest = RouteRequest.Builder()
                    .url("Inquiry/SendForCompany")
                    .addParam("companyName", companyName)
                    .addParam("companyId", companyId)
                    .build()
                AppRouter.open(ActivityStackManager.getTopActivity(), routeRequest)
            }
            "SmartExpo/3DExpoOpenComDetail" -> { //打开three d expo

                val companyId = routerUri.getQueryParameter("companyId")
                val showProducts = routerUri.getBooleanQueryParameter("showProducts", false) //是否跳到产品展示
                val adsId = routerUri.getQueryParameter("adsId")
                val adsTp = routerUri.getQueryParameter("adsTp")
                val fixDelivTp = routerUri.getQueryParameter("fixDelivTp")
                // showProducts has already been parsed to a Boolean with default false, so an
                // absent value is forwarded as false.
                val companyUrl = RouteRequest.Builder()
                    .url("Company/CompanyDetail")
                    .addParam("companyId", companyId)
                    .addParam("showProducts", showProducts)
                    .addParam("adsId", adsId)
                    .addParam("adsTp", adsTp)
                    .addParam("fixDelivTp", fixDelivTp)
                    .build()
                AppRouter.open(ActivityStackManager.getTopActivity(), companyUrl)
            }

            "Expo/VenueList" -> {
                return Router.getInstance().buildRouteMeta("SmartExpoActivity")
            }

            "Expo/MainVenue" -> { //主会场
                val venueId = routerUri.getQueryParameter("venueId")
                // venueId is forwarded unchanged under encodedVenueId, and an absent value becomes
                // "".
                return Router.getInstance().buildRouteMeta("AggregationActivity")
                        .putString("encodedVenueId", venueId ?: "")
            }

            "Expo/VenueDetail" -> { //分会场
                val expoId = routerUri.getQueryParameter("expoId")
                return Router.getInstance().buildRouteMeta("ExpoDetailActivity")
                        .putString("eExpoId", expoId ?: "")
            }

            "Expo/WarmUp" -> { //预热
                val venueId = routerUri.getQueryParameter("venueId")
                return Router.getInstance().buildRouteMeta("PreheatActivity")
                        .putString("encodedVenueId", venueId ?: "")
            }

            "AIAssistant/AIChat" -> {
                val entranceType = routerUri.getQueryParameter("entranceType")
                val searchKeyWord = routerUri.getQueryParameter("searchKeyWord")
                val headUrl = routerUri.getQueryParameter("headUrl")
                val qaSource = routerUri.getQueryParameter("qaSource")
                return Router.getInstance().buildRouteMeta("AIHelperActivity").putString("entranceType", entranceType) //入口
                        .putString("searchKeyWord", searchKeyWord) //关键字
                        .putString("headUrl", headUrl) //头像
                        .putString("qaSource", qaSource)
            }

            "Live/LiveRoom" -> {
                val liveId = routerUri.getQueryParameter("liveId") ?: ""
                return Router.getInstance().buildRouteMeta("LiveRoomActivity").putString("liveId", liveId)
            }

            "Special/SpecialList" -> {
                val specialId = routerUri.getQueryParameter("specialId")
                return Router.getInstance().buildRouteMeta("HomeSpecialActivity").putString("specialId", specialId ?: "")
            }

            "Base/Upgrade" -> {
                // Reuses the information detail screen with information type "1" and no id.
                return Router.getInstance().buildRouteMeta("InformationDetailActivity").putString("intent_key_information_detail_page_information_Type", "1")
            }

            "Base/AttachmentDetail" -> { //附件详情
                val detailId = routerUri.getQueryParameter("detailId")
                val box = routerUri.getQueryParameter("box")
                return Router.getInstance().buildRouteMeta("AttachmentDownloadActivity")
                        .putString("detailId", detailId)
                        .putString("box", box)
            }

            "Base/GetQuickQuotes" -> { //底部弹出网页
                val url = routerUri.getQueryParameter("url") ?: ""
                // Shows the url in a bottom-sheet web view directly. A Fragment with no context
                // shows nothing, and the case returns null.
                when (context) {
                    is Activity -> {
                        BottomSheetWebView.show(context, url)
                    }
                    is Fragment -> {
                        context.context?.let { BottomSheetWebView.show(it, url) }
                    }
                    is Context -> {
                        BottomSheetWebView.show(context, url)
                    }
                }
            }

            "Base/ChooseCountry" -> { //原生选国家
                val showHotCountry = routerUri.getQueryParameter("showHotCountry") ?: ""
                val selectedCountry = routerUri.getQueryParameter("selectedCountry") ?: ""
                // The full country list is copied into an ArrayList. selectedCountry becomes a
                // one-item list ("" when absent), and the popular section shows only for "true".
                return Router.getInstance().buildRouteMeta("CountryActivity")
                        .withObject("intent_key_all_countries_list", ArrayList(CountryManager.getAllCountries()))
                        .withObject("intent_key_initial_selected_country_name", arrayListOf(selectedCountry))
                        .putBoolean("intent_key_is_show_popular", showHotCountry == "true")
            }

            "Login/JumpRegisterView" -> { //未登录时跳转注册页
                // With a user already present, this case builds nothing. Query names differ from
                // extra names: countryId goes to "country" and comName goes to "companyName".
                if (UserManager.getCurrentUser() == null) {
                    val email = routerUri.getQueryParameter("email").urlDecode()
                    val countryId = routerUri.getQueryParameter("countryId").urlDecode()
                    val fullName = routerUri.getQueryParameter("fullName").urlDecode()
                    val comName = routerUri.getQueryParameter("comName").urlDecode()
                    val qaToken = routerUri.getQueryParameter("qaToken").urlDecode()
                    return Router.getInstance().buildRouteMeta("RegisterV3Activity")
                            .putBoolean("fromQA", true)
                            .putString("email", email ?: "")
                            .putString("country", countryId ?: "")
                            .putString("fullName", fullName ?: "")
                            .putString("companyName", comName ?: "")
                            .putString("qaToken", qaToken ?: "")
                }
            }

            "Login/JumpLoginView" -> { //未登录时跳转登录页
                val newRegister = routerUri.getQueryParameter("newRegister")
                // Also acts only when there is no user; newRegister is true only for the exact
                // string "true".
                if (UserManager.getCurrentUser() == null) {
                    return Router.getInstance().buildRouteMeta("LoginActivity").putBoolean("newRegister", newRegister == "true")
                }
            }

            "Trade/PayNow" -> {
                if (UserManager.getCurrentUser() == null) {
                    // Passes a null builder, but loginRedirect is reached here only with no user,
                    // so it returns the login route; payment runs on the replay.
                    return loginRedirect(routerUri, context, null,true)
                } else {
                    val orderApplyId = routerUri.getQueryParameter("orderApplyId")
                    val couponCode = routerUri.getQueryParameter("couponCode")
                    val mustShowCheckoutCounter = routerUri.getQueryParameter("mustShowCheckoutCounter")
                    val cancelCallBack = routerUri.getQueryParameter("cancelCallBack")?.toByteArray(Charsets.UTF_8)?.decodeToString()
                    val refreshCallBack = routerUri.getQueryParameter("refreshCallBack")?.toByteArray(Charsets.UTF_8)?.decodeToString()
                    val goBackToWhereFrom = routerUri.getQueryParameter("goBackToWhereFrom")?.toByteArray(Charsets.UTF_8)?.decodeToString()
                    val appNavigator = ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
                    // 取栈中最上层且不是启动页、深链页的Activity
                    val context = ActivityStackManager.getActivityStack().last { !listOf("LoadingActivity", "DeepLinkActivity").contains(it?.javaClass?.simpleName) }
                    // mustShowCheckoutCounter is true only for "1", and the three callback strings
                    // become Uris through parseUriOrNull. The case then returns null.
                    appNavigator.showCheckoutCounter(context, orderApplyId, couponCode, mustShowCheckoutCounter=="1", CommonUtil2.parseUriOrNull(cancelCallBack), CommonUtil2.parseUriOrNull(refreshCallBack), CommonUtil2.parseUriOrNull(goBackToWhereFrom), "8_0")
                }

            }
            "Trade/Categories" -> {
                // isTradeCategory is true here, unlike the NewUserZone category entry.
                return Router.getInstance().buildRouteMeta("CategoryEntryIndicateActivity").putBoolean("isTradeCategory", true)
            }

            "Catalog/SecondCatalog" -> { //二级类目
                val firstGradeCateName = routerUri.getQueryParameter("firstGradeCateName")
                val firstGradeCateCode = routerUri.getQueryParameter("firstGradeCateCode")
                // The first-grade category is passed as a Category holding only its name and code;
                // run yields the builder returned by withObject.
                return Router.getInstance().buildRouteMeta("CategoriesSubActivity").run {
                    val category = Category().apply {
                        this.catNameMlan = firstGradeCateName
                        this.catCode = firstGradeCateCode
                    }
                    withObject("topCategory", category)
                }
            }

            "MemberCenter/SourcingRequests" -> { //进入我的sr列表，走登录
                // Same checks as MemberCenter/Inquiries: a logged-in suspended company gets a
                // toast and null. Otherwise loginRedirect returns the list builder, or the login
                // route when there is no current user.
                return if (UserManager.isNotLoggedIn()) {
                    //走登录，然后再执行
                    loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MySourcingRequestListActivity"),true)
                } else {
                    if (UserManager.isCompanySuspended()) {
                        ToastUtil.showCenteredResource(BritevikApplication.getAppContext(), R.string.Account_SuspendedX_Login_UnavailableX)
                        null
                    } else {
                        //走登录，然后再执行
                        loginRedirect(routerUri, context, Router.getInstance().buildRouteMeta("MySourcingRequestListActivity"),true)
                    }
                }
            }

            "RichText/playVideo" -> { //富文本视频播放
                val videoUrl = routerUri.getQueryParameter("videoUrl")
                val itemType = routerUri.getQueryParameter("itemType")
                val videoId = routerUri.getQueryParameter("videoId")
                // productId and companyId come from PageCache rather than the URI. A null or empty
                // videoUrl leaves routerBuilder null, so nothing opens.
                val productId = PageCache.getPage("productId")
                val companyId = PageCache.getPage("companyId")
                var routerBuilder:RouteBuilder? = null
                if(!videoUrl.isNullOrEmpty()){
                    routerBuilder = Router.getInstance().buildRouteMeta("BuyerVideoPlayerActivity")
                            .putString("playUrl", videoUrl)
                            .putString("itemType", itemType)
                            .putString("videoId", videoId)
                            .putString("productId", productId)
                            .putString("companyId", companyId)
                }
                return routerBuilder
            }
            "RichText/clickHyperlink" -> { //富文本超链接点击埋点
                // Only records the click with eleSt; no screen opens.
                FASDataManager.trackPgTypeClick(routerUri.getQueryParameter("eleSt"))
            }
        }
        return null
    }

    /**
     * Runs in the after-login coroutine. If the user is still unavailable, it waits 150 ms once,
     * then replays the URI through route with requestCode -1, so the replay always uses plain
     * navigate. The user is not checked again after the wait.
     */
    private suspend fun delayRouter(routerUri: Uri,context: Any?){
        if(UserManager.getCurrentUser() == null){
            delay(150) //未取到用户信息时稍等再路由
        }
        route(context, routerUri, -1)
    }

    /**
     * A null track value reports nothing. A value containing "shortcut_menu" goes to the
     * app_launch event, and any other value goes to AppStartRef.
     */
    private fun reportTrack(json: String?) {
        json?.also {
            if (it.contains("shortcut_menu")) {
                FASDataManager.trackJsonEvent("app_launch", it)
            } else {
                FASDataManager.trackJsonEvent("AppStartRef", it)
            }
        }

    }

    /**
     * Tracking is reported first, even when the URI matches no case. requestCode matters only for
     * Activity and Fragment callers: 5 uses navigateForResult, while 0 or -1 uses navigate. A
     * plain Context ignores it, and any other type, including null, never calls buildRoute, so
     * even the direct-action cases do nothing.
     */
    override fun route(context: Any?, routerUri: Uri, requestCode: Int) {
        reportTrack(routerUri.getQueryParameter("track"))
        // Activity must be matched before Context because every Activity is a Context; a Fragment
        // is not a Context, so it needs its own branch.
        when (context) {
            is Activity -> {
                if (requestCode > 0) {
                    buildRoute(routerUri, context)?.navigateForResult(context, requestCode)
                } else {
                    buildRoute(routerUri, context)?.navigate(context)
                }
            }
            is Fragment -> {
                if (requestCode > 0) {
                    buildRoute(routerUri, context)?.navigateForResult(context, requestCode)
                } else {
                    buildRoute(routerUri, context)?.navigate(context)
                }
            }
            is Context -> {
                buildRoute(routerUri, context)?.navigateContext(context)
            }
        }
    }

    /**
     * Reports this router as the native kind.
     */
    override fun getRouterType(): RouterType {
        return RouterType.NATIVE
    }
}
