/*
 * Declares the services an app module supplies to shared components through the router's
 * BaseService. These cover session and user data, app and process state, SDK setup, login prompts,
 * and web view hooks. They also cover navigation to products, live rooms, mail and checkout, and
 * the creation of fragments. Only openImageSearch has a body; every other member is left to the
 * implementing class.
 */
package com.britevik.components.listener

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.router.BaseService
import router.Router
import com.britevik.components.module.search.SearchProduct
import com.britevik.widget.common.activity.BaseCompatActivity
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

interface AppNavigator : BaseService {

    val homeClass: Class<*>

    val appVersion: String

    /**
     * A function value that takes two strings, a Context, a no-argument callback and a View
     * callback; what it does is whatever the implementation supplies.
     */
    val productLinkBuilder: (String, String, Context, () -> Unit, (View) -> Unit) -> Unit

    fun isDebugMode(): Boolean

    fun getSessionToken(): String?

    fun getUserId(): String?

    fun trackEvent(eventName: String)

    fun getCompanyId(): String?

    fun getForegroundActivity(): Activity?

    fun getTopActivity(): Activity?

    fun isInMainProcess(): Boolean

    fun isFirstLaunch(): Boolean

    fun isPrivacyAccepted(): Boolean

    fun initSdk(context: Context)

    fun registerActivity(activity: BaseCompatActivity?)

    fun hideLoading()

    fun isNetworkAvailable(): Boolean

    fun isLoggedIn(): Boolean

    fun promptLogin(activity: AppCompatActivity, isNeedToast: Boolean)

    /**
     * Kotlin overrides inherit the empty-string default for orderId and cannot declare a default
     * of their own.
     */
    fun getWebViewJsObject(fragment: Fragment, orderId: String = ""): HashMap<String, Any?>

    fun clearCache()

    fun registerLifecycleCallback(tag: String, callback: Application.ActivityLifecycleCallbacks)

    fun unregisterTag(tag: String)

    fun shouldOverrideWebUrl(
        activity: Activity?,
        request: WebResourceRequest?,
        view: WebView?
    ): Boolean

    /**
     * The result comes back through afterCheck instead of a return value.
     */
    fun checkProductAvailability(
        productId: String?,
        afterCheck: (Boolean) -> Unit
    )

    fun openLiveRoom(liveId: String, context: Context)

    fun refreshPage()

    fun resolveDeepLink(afDeepLink: String?): String?

    fun showErrorMessage(code: String?, message: String?)

    fun openProductDetail(context: Context?, firstProdId: String?)

    fun openMailAction(
        context: Context?,
        encodeMailId: String?,
        mailId: String?,
        action: String?,
        svrMsgId: String?
    )

    /**
     * cancelCallBack and the two Uri parameters after it have no defaults, so a caller that skips
     * couponCode or mustShowCheckoutCounter must pass them by name.
     */
    fun showCheckoutCounter(
        activity: Activity?,
        orderApplyId: String?,
        couponCode: String? = null,
        mustShowCheckoutCounter: Boolean = false,
        cancelCallBack: Uri?,
        refreshCallBack: Uri?,
        goBackToWhereFrom: Uri?,
        tradeFrom: String? = null
    )

    fun playVideoList(
        datas: List<Any>,
        videoId: String,
        context: Context,
    )

    fun showFragment(fragment: Fragment?)

    fun createProductListFragment(productList: ArrayList<SearchProduct>): Fragment

    /** Opens the picture search screen. */
    fun openImageSearch(activity: Activity) {
        // Builds a route for the "PicSearchActivity" key and navigates from the given activity;
        // implementers may override this default.
        Router.getInstance().buildRouteMeta("PicSearchActivity").navigate(activity)
    }
}
