/*
 * Implements the home navigator by dispatching home-screen actions to concrete activities, routes
 * and helpers. Most methods pass their arguments to a launch call and replace a null position with
 * 0. The unread badge and the messages tab first check whether there is no current user and the
 * SDK connection check returns false, and in that case they treat the user as signed out. Unread
 * counts are formatted for the main view, and the recommended search word is loaded off the main
 * thread.
 */
package com.britevik.buyers.activity.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.home.HomeNavigator
import app.router2.ReactPageRouter
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.google.zxing.result.CaptureResultManager
import com.britevik.buyers.activity.home.home.hotproducts.HotProductsByCategoriesActivity
import com.britevik.buyers.activity.home.home.hotproducts.HotProductsSpecialActivity
import com.britevik.buyers.activity.home.home.lowmoq.LowMoqSpecialActivity
import com.britevik.buyers.activity.home.home.popularproducts.MostPopularProductsActivity
import com.britevik.buyers.activity.search.category.manager.CategoryManager
import com.britevik.buyers.activity.util.ActivityUtil2
import com.britevik.buyers.home.main.MainContract
import com.britevik.buyers.home.module.HotProducts
import com.britevik.buyers.home.module.LowMOQ
import com.britevik.buyers.home.module.MostPopularDataContent
import com.britevik.buyers.qrcode.CaptureActivity
import com.britevik.buyers.qrcode.QrCodeResultCallBackImpl
import com.britevik.components.constant.UrlConstants
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.MessageIntentRouter
import com.britevik.components.manager.MessageNumCallbacks
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.category.Category
import com.britevik.components.utils.HomeBottomNavigationType as BottomNavType
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.Router as RouterUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import router.Router
import config.AppConfig

class HomeExpandImpl: HomeNavigator {
    override fun openSearchPage(context: Context) {
        IntentHelper.openWebPage(context, UrlConstants.faqUrl())
    }

    override fun openLink(
        context: Context,
        link: String?,
        linkParam: String?
    ) {
        // Routes through the message intent router with a fixed message id of -1 and the app's
        // product id. The link and param are passed on even when null.
        MessageIntentRouter.autoIntent(context, hashMapOf("prod" to AppConfig.getProdId(), "link" to link, "mId" to "-1", "param" to linkParam))
    }

    override fun openMostPopular(
        context: Context,
        mostPopularContent: MostPopularDataContent?,
        position: Int?
    ) {
        // The category name comes from the item at the same position. A null position or one
        // outside the items list gives a null name instead of an exception.
        MostPopularProductsActivity.launch(context, position?:0, mostPopularContent?.items?.getOrNull(position?:0)?.cateName, mostPopularContent)
    }

    override fun openLowMoq(
        context: Context,
        lowMOQs: ArrayList<LowMOQ>?,
        position: Int?
    ) {
        LowMoqSpecialActivity.launch(context, position ?: 0, lowMOQs)
    }

    override fun openHotProducts(
        context: Context,
        hotProducts: ArrayList<HotProducts>?,
        position: Int?
    ) {
        // Only a null position opens the by-category list; a non-null position starts nothing
        // here.
        if (position == null) {
            HotProductsByCategoriesActivity.start(context, hotProducts)
        }
    }

    override fun openHotProduct(context: Context, hotProduct: HotProducts?, position: Int?) {
        // A null position defaults to 0, and a null product gives a null category name.
        HotProductsSpecialActivity.launchCategory(context, position?:0, hotProduct?.cateName, hotProduct)
    }

    override fun bindView(mvpView: MainContract.MainView) {
        // When signed out and not connected, the badge is set to empty without querying unread
        // counts.
        if (UserManager.getCurrentUser() == null && !MTSDKCore.getDefault().onTcpConnectStatus()) {
            mvpView.showUnreadCount("")
        } else {
            UnreadMsgManager.fetchUnReadMsgNum(MessageNumCallbacks(allNumCallback = { nums ->
                val newNums = if (nums in 1..99) {
                    nums.toString()
                } else if (nums > 99) {
                    "99+"
                } else {
                    ""
                }
                mvpView.showUnreadCount(newNums)
            }))
        }
    }

    override fun getCategories(): ArrayList<Category>? {
        // Returns null when the bundled load returns null.
        return CategoryManager.loadBundledCategories()?.content
    }

    override fun initFragment(fragment: Fragment) {
        if (UserManager.getCurrentUser() == null && !MTSDKCore.getDefault().onTcpConnectStatus()) {
            // openMessagesTab is registered to run after login before the login screen is opened,
            // so the callback is in place when login finishes.
            registerAfterLogin(fragment) { openMessagesTab(fragment) }
            Router.getInstance().buildRouteMeta("LoginActivity").navigateFromFragment(fragment)
        } else {
            openMessagesTab(fragment)
        }
    }

    override suspend fun fetchData(): String? {
        // The lookup runs on the IO dispatcher so the caller's thread is not blocked. It must be
        // called from a coroutine.
        return withContext(Dispatchers.IO) {
            ActivityUtil2.getRecommendProductSearchWord()
        }
    }

    override fun registerFragment(fragment: Fragment) {
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).showFragment(fragment)
    }

    override fun startFragment(fragment: Fragment, bundle: Bundle?, requestCode: Int?) {
        // Passes the bundle and request code to the capture result decoder, with a new QR callback
        // on each call.
        CaptureResultManager.decodeResult(fragment, bundle, requestCode, QrCodeResultCallBackImpl())
    }

    override fun startFragmentForResult(fragment: Fragment, requestCode: Int) {
        // The capture screen's result is delivered back to this fragment under the given request
        // code.
        fragment.startActivityForResult(Intent(fragment.activity, CaptureActivity::class.java), requestCode)
    }

    override fun openAccount(context: Context) {
        val navMeta = ReactPageRouter.buildOnlineTradingRoute("OnlineTrading").build()
        RouterUtils.open(context, navMeta)
    }

    override fun removeFragment(fragment: Fragment) {
        Router.getInstance().buildRouteMeta("SearchEntryActivity").navigateFromFragment(fragment)
    }

    override fun openMessages(context: Context) {
        Router.getInstance().buildRouteMeta("CategoriesActivity").navigate(context)
    }

    private fun openMessagesTab(fragment: Fragment) {
        // Used by initFragment both directly and as the after-login callback. The tab is passed as
        // the enum's string form, so the receiving screen must match it by that string.
        Router.getInstance().buildRouteMeta("HomeActivity").putString(
            "targetBottomNavType",
            BottomNavType.MESSAGES.toString()
        ).navigateFromFragment(fragment)
    }

    override fun openInquiry(context: Context) {

    }
}
