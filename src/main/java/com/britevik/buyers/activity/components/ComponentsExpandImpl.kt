/*
 * Implements the app's navigator contract by handing each request to the buyer app's managers,
 * routers and screens. Web link interception sends mail and phone links to system intents and
 * live-room links to a shared hook. Deep-link query values are re-encoded. Product trade checks
 * pass a single true/false to a callback. Video playback stores a static presenter before starting
 * the detail screen, so that screen can read it. Inquiry deletion runs from a bottom sheet,
 * through a blocking progress dialog and a delete request, to change notices. Many state queries
 * read the activity stack, mainly the HomeActivity instance and its selected tab.
 */
package com.britevik.buyers.activity.components

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.util2.ToastUtil
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.prirator.frame.common.manager.ActivityStackManager
import pub.devrel.easypermissions.EasyPermissions
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.account.setting.ChangeGDPRSettingDialog
import com.britevik.buyers.activity.application.BaseActivityGlobalEventHandler
import com.britevik.buyers.activity.application.ProductCardHelper
import com.britevik.buyers.activity.home.HomeActivity
import com.britevik.buyers.activity.home.daily.DailySelectionHelper
import com.britevik.buyers.activity.manager.SessionManager
import com.britevik.buyers.activity.privacy.PrivacyConsentManager
import com.britevik.buyers.activity.update.UpdateChecker
import com.britevik.buyers.activity.util.initCustomerService
import com.britevik.buyers.home.feature.video.v2.VideoListContract
import com.britevik.buyers.home.feature.video.v2.detail.FeatureVideoDetailActivity
import com.britevik.buyers.inquiry.detail.MailDetailDialogManager
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.buyers.widget.product.discover.selectedproducts.DiscoverProductsFragment
import com.britevik.buyers.widget.product.detail.module.http.ProductResponse
import com.britevik.buyers.widget.product.http.ProductRequestCenter
import com.prirator.frame.common.util.DeviceUtils
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.ManagerHooks
import com.britevik.components.manager.UserManager
import com.britevik.components.module.discover.VideoV2Item
import com.britevik.components.module.discover.VideoV2ListType
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.webview.CommonWebFragment
import com.britevik.components.view.webview.FMFWebViewActivity
import com.britevik.components.view.webview.JavaJsPipe
import com.britevik.components.view.webview.WebViewOverrideUrlManager
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.tm.chat.VisitorLoginManager
import com.britevik.tm.manager.InquiryCardInfoManager
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.router.RouteCallback
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.manager.ComponentsExpandManager
import expand.ProductExpand
import com.britevik.widget.dialog.CommonProgressDialog
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import java.net.URLEncoder

class ComponentsExpandImpl : AppNavigator {
    private val logTag = "ComponentsExpandImpl"

    override fun hideLoading() {
    }

    /**
     * The shared override manager is asked first; when it claims the request, the local schemes
     * are never checked. Returning true stops the WebView from loading the URL, and false lets it
     * load normally. A request with no URL returns false.
     */
    override fun shouldOverrideWebUrl(activity: Activity?, request: WebResourceRequest?, view: WebView?): Boolean {
        if (WebViewOverrideUrlManager.shouldOverrideUrl(activity, request, view))
            return true
        var tinUrl = request?.url?.toString() ?: return false
        var tinVal = false
        if (tinUrl.startsWith("mailto:")) {
            sendEmail(activity, tinUrl)
            tinVal = true
        } else if (tinUrl.startsWith("tel:")) {
            openUri(activity, tinUrl)
            tinVal = true
        } else if (CommonWebFragment.isLiveRoomUrl(tinUrl)) {
            // When the activity is null, the URL is still reported as handled, but the hook is
            // never called.
            ManagerHooks.contextAction.invoke(activity ?: return true, tinUrl)
            tinVal = true
        }
        return tinVal
    }

    override fun promptLogin(activity: AppCompatActivity, isNeedToast: Boolean) {
        UpdateChecker.requestUpdate(activity, true, false, null)
    }

    override fun resolveDeepLink(afDeepLink: String?): String? {
        if (afDeepLink.isNullOrEmpty()) return afDeepLink

        val parts = afDeepLink.split("?", limit = 2)
        if (parts.size < 2) return afDeepLink

        val baseUrl = parts[0]
        val query = parts[1]

        val params = ArrayList<String>()
        // Re-encodes every value; an '&' stays part of the value unless the following segment starts a new key
        var index = 0
        // Each pass reads one key up to its '=', then scans '&' positions until one is followed by
        // a new key or by nothing. A trailing '&' is dropped, so "a=1&" becomes "a=1".
        while (index < query.length) {
            val equalIndex = query.indexOf('=', index)
            if (equalIndex == -1) break

            val key = query.substring(index, equalIndex)
            val valueStart = equalIndex + 1
            val valueBuilder = StringBuilder()
            index = valueStart
            while (index < query.length) {
                val ampIndex = query.indexOf('&', index)
                // With no further '&', the rest of the query belongs to this value, and the outer
                // loop ends.
                if (ampIndex == -1) {
                    valueBuilder.append(query.substring(valueStart))
                    index = query.length
                    break
                }
                index = ampIndex + 1
                val nextPart = query.substring(index)
                val nextEq = nextPart.indexOf('=')
                val nextAmp = nextPart.indexOf('&')
                // The '&' ends the value when the remaining text is empty, or when its next '='
                // comes before its next '&', which marks a new key=value segment.
                if (nextPart.isEmpty() || (nextEq != -1 && (nextAmp == -1 || nextEq < nextAmp))) {
                    valueBuilder.append(query.substring(valueStart, ampIndex))
                    break
                }
            }
            // URLEncoder uses form encoding, so spaces become '+' and '&' becomes "%26".
            params.add(key + "=" + URLEncoder.encode(valueBuilder.toString(), "UTF-8"))
        }

        return baseUrl + "?" + params.joinToString("&")
    }

    override fun showCheckoutCounter(
        activity: Activity?,
        orderApplyId: String?,
        couponCode: String?,
        mustShowCheckoutCounter: Boolean,
        cancelCallBack: Uri?,
        refreshCallBack: Uri?,
        goBackToWhereFrom: Uri?,
        tradeFrom: String?
    ) {
    }

    /**
     * Routes the fragment to the "Search/ImgSearch" path. The callback shows at most one toast:
     * the camera message when camera access is missing, otherwise the storage message when storage
     * access is missing.
     */
    override fun showFragment(fragment: Fragment?) {
        Router.route(
            fragment,
            RouteRequest.Builder().path("Search/ImgSearch").build(),
            object : RouteCallback() {
                override fun onCameraPermissionResult(routerUri: String?, permissions: Array<out String>) {
                    val activity = fragment?.activity ?: return
                    if (!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
                        ToastUtil.showLongResource(fragment?.activity, R.string.MadeXinXChinaXcom_cannot_access_cameraX)
                    } else if (!hasStoragePermission(fragment?.activity)) {
                        ToastUtil.showLongResource(fragment?.activity, R.string.MadeXinXChinaXcom_cannot_access_system_storageX)
                    }
                }
            }
        )
    }

    /**
     * Parses the mailto link into its recipient, body, subject and cc, and offers them to mail
     * apps through an ACTION_SEND intent of type message/rfc822. Nothing starts when the activity
     * is null.
     */
    private fun sendEmail(mActivity: Activity?, request: String) {
        val mailTo = MailTo.parse(request)
        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            putExtra(Intent.EXTRA_TEXT, mailTo.body)
            putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
            putExtra(Intent.EXTRA_CC, mailTo.cc)
        }
        mActivity?.startActivity(emailIntent)
    }

    /**
     * Hands a tel: link to whichever app handles ACTION_VIEW for it.
     */
    private fun openUri(mActivity: Activity?, request: String) {
        val phoneIntent = Intent(Intent.ACTION_VIEW, Uri.parse(request))
        mActivity?.startActivity(phoneIntent)
    }

    /**
     * From Android Q on, this returns true without checking anything. Below Q, both read and write
     * external storage grants are required, and a null context counts as not granted.
     */
    private fun hasStoragePermission(context: Context?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        return EasyPermissions.hasPermissions(
            context ?: return false,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * The map key is the name under which the bridge object is exposed to page JavaScript.
     */
    override fun getWebViewJsObject(fragment: Fragment, orderId: String): HashMap<String, Any?> {
        val hashMap = HashMap<String, Any?>()
        hashMap["JsNativeBridge"] = JavaJsPipe(fragment)
        return hashMap
    }

    override fun showErrorMessage(code: String?, message: String?) {
    }

    /**
     * When trading is disabled, the callback gets false at once and no request is sent. Otherwise,
     * true comes only from a successful response whose content is present and allows the buyer to
     * trade. A missing content or a failed request gives false.
     */
    override fun checkProductAvailability(productId: String?, afterCheck: (Boolean) -> Unit) {
        if (!ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isTradeEnabled) {
            afterCheck.invoke(false)
            return
        }
        ProductRequestCenter.fetchProductDetail(
            object : DefaultCallback<ProductResponse>() {
                override fun onMicSuccess(obj: ProductResponse) {
                    obj.content?.let {
                        if (it.isBuyerCanTrade) {
                            afterCheck.invoke(true)
                            // The let block is inline, so this return leaves onMicSuccess, and the
                            // false call below is skipped.
                            return
                        }
                    }
                    afterCheck.invoke(false)
                }

                override fun onFailure(errorCode: String, failedMsg: String?) {
                    afterCheck.invoke(false)
                }
            },
            productId,
            null
        )
    }

    override fun openProductDetail(context: Context?, firstProdId: String?) {
        DailySelectionHelper.startDailySelection(context, firstProdId)
    }

    override fun initSdk(context: Context) {
        initCustomerService(context)
    }

    /**
     * The list travels as a parcelable list in the fragment arguments, under the key that the
     * fragment reads.
     */
    override fun createProductListFragment(productList: ArrayList<SearchProduct>): Fragment {
        return DiscoverProductsFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(
                    "intent_key_discover_information_page_selected_products",
                    productList
                )
            }
        }
    }

    /**
     * Stops the service first, then logs the session out.
     */
    override fun clearCache() {
        SessionManager.stopTmService()
        SessionManager.getInstance().logout()
    }

    /**
     * The view is cleared and the presenter is set in static fields before the activity starts, so
     * that the new screen picks up this list.
     */
    override fun playVideoList(datas: List<Any>, currentVideoId: String, context: Context) {
        val activity = CommonUtil2.unwrapActivity(context)

        FeatureVideoDetailActivity.setCurrentView(null)
        FeatureVideoDetailActivity.setCurrentPresenter(object :
            VideoListContract.VideoListPresenterBase() {

            override fun getVideoListData(): ArrayList<VideoV2ListType> {
                // Entries that are video list items are passed on; any other entry becomes a new,
                // empty VideoV2Item.
                return datas.map {
                    // Any entry that is not a VideoV2ListType becomes an empty VideoV2Item, so the
                    // list keeps the same size and order as datas.
                    it as? VideoV2ListType ?: VideoV2Item()
                }.toCollection(ArrayList())
            }

        })
        activity.startActivity(Intent(
            activity,
            FeatureVideoDetailActivity::class.java
        ).apply {
            // The selected video's id travels under the index key as a string.
            putExtra(
                "intent_key_video_index",
                currentVideoId
            )
        })
    }

    /**
     * Opens the GDPR settings dialog over the current activity. Nothing happens when there is no
     * current activity or it is not an AppCompatActivity.
     */
    override fun refreshPage() {
        val activity = ActivityStackManager.currentActivity()
        if (null != activity && activity is AppCompatActivity) {
            ChangeGDPRSettingDialog().apply {
                show(activity.supportFragmentManager, "ChangeGDPRSettingDialog")
            }
        }
    }

    /**
     * Returns the target URI of a web view activity on the stack, or an empty string when there is
     * no such activity or it has no target URI.
     */
    override fun getSessionToken(): String? {
            return ActivityStackManager.findActivity(FMFWebViewActivity::class.java)
                ?.let { activity ->
                    (activity as? FMFWebViewActivity)?.targetUri
                } ?: ""

    }

    override val productLinkBuilder: (String, String, Context, () -> Unit, (View) -> Unit) -> Unit
        get() = ProductCardHelper.cardBuilder

    override val appVersion: String
        get() = DeviceUtils.getAppVersion()

    /**
     * Is true only when a HomeActivity is on the stack and its account tab is selected. The next
     * two methods do the same for the messages tab and the home tab.
     */
    override fun isPrivacyAccepted(): Boolean {
        return getForegroundActivity()?.let {
            (it as HomeActivity).selectedNavId == R.id.nav_account
        } ?: false
    }

    override fun isFirstLaunch(): Boolean {
        return getForegroundActivity()?.let {
            (it as HomeActivity).selectedNavId == R.id.nav_messages
        } ?: false
    }

    override fun isInMainProcess(): Boolean {
        return getForegroundActivity()?.let {
            (it as HomeActivity).selectedNavId == R.id.nav_home
        } ?: false
    }

    /**
     * Does the same camera and storage permission handling as showFragment, but routes from an
     * activity. A null activity skips the checks.
     */
    override fun registerActivity(activity: BaseCompatActivity?) {
        Router.route(
            activity,
            RouteRequest.Builder().path("Search/ImgSearch").build(),
            object : RouteCallback() {
                override fun onCameraPermissionResult(routerUri: String?, permissions: Array<out String>) {
                    if (!EasyPermissions.hasPermissions(activity ?: return, Manifest.permission.CAMERA)) {
                        ToastUtil.showLongResource(activity, R.string.MadeXinXChinaXcom_cannot_access_cameraX)
                    } else if (!hasStoragePermission(activity)) {
                        ToastUtil.showLongResource(activity, R.string.MadeXinXChinaXcom_cannot_access_system_storageX)
                    }
                }
            }
        )
    }

    override val homeClass: Class<*>
        get() = HomeActivity::class.java

    override fun getUserId(): String? = UserManager.getLgToken()

    override fun getForegroundActivity(): Activity? = ActivityStackManager.findActivity(HomeActivity::class.java)

    /**
     * Scans from the newest end of the stack and skips null entries and activities that are
     * finishing or destroyed.
     */
    override fun getTopActivity(): Activity? = ActivityStackManager.getActivityStack().findLast {
            it != null && !(it.isFinishing || it.isDestroyed)
        }

    override fun getCompanyId(): String? = VisitorLoginManager.visitorId

    override fun isNetworkAvailable(): Boolean {
        return PrivacyConsentManager.isPolicyUpToDate()
    }

    /**
     * Only one id is needed; the other comes from the cached inquiry card. A given mailId
     * overrides the passed encoded id with the cached one, which may be null. Without a resolvable
     * mailId, no sheet is shown.
     */
    override fun openMailAction(context: Context?, encodeMailId: String?, mailId: String?, action: String?, svrMsgId: String?): Unit {
        var encodeInquiryId = encodeMailId
        var inquiryId = mailId
        if (!mailId.isNullOrBlank()) {
            encodeInquiryId = InquiryCardInfoManager.findCachedInquiryCard(mailId)?.encodeMailId
        } else {
            inquiryId = InquiryCardInfoManager.findCachedInquiryCard(encodeInquiryId ?: "")?.mailId
        }
        if (inquiryId.isNullOrBlank()) return
        var bottomSheetDialog: FutureCustomBottomSheetDialog? = null
        val dialogView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_delete_layout, null)
        // The sheet is null when the context is null. Both click handlers and the final show call
        // tolerate that.
        bottomSheetDialog = context?.let {
            FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(
                it
            )
                .setContentView(dialogView)
                .setDimAmount(0.1)
                .setTopRadius(10.0f)
                .setAnimationStyle(R.style.BottomDialogAnimation)
                .build()
        }
        dialogView.findViewById<View>(R.id.delete).setOnClickListener {
            onDeleteInquiryClick(bottomSheetDialog, context, inquiryId, action, svrMsgId, encodeInquiryId, it)
        }

        dialogView.findViewById<View>(R.id.cancel).setOnClickListener {
            onDismissDialogClick(bottomSheetDialog, it)
        }
        bottomSheetDialog?.show()
    }

    /**
     * Dismisses the sheet and shows a progress dialog the user cannot cancel before sending the
     * delete request. Both outcomes dismiss the progress dialog first.
     */
    private fun onDeleteInquiryClick(
        bottomSheetDialog: FutureCustomBottomSheetDialog?,
        context: Context?,
        inquiryId: String?,
        action: String?,
        msgId: String?,
        id: String?,
        view: View
    ) {
        bottomSheetDialog?.dismiss()
        CommonProgressDialog.getInstance()
            .showMessageNotCancelable(context, context?.getString(R.string.loading))
        InquiryRequestCenter.deleteMail(inquiryId, action, callback = object : LambdaCallback<OperateMail>(null) {
            override fun onMicSuccess(obj: OperateMail) {
                CommonProgressDialog.getInstance().dismiss()
                ToastUtil.showResource(context, R.string.delete_succeeded)
                // On success, the card leaves the cache, and listeners get notices. The inquiry
                // notice carries the encoded id and is sent only when there is no server message
                // id. Finally, the mail detail dialog is closed through the activity behind the
                // clicked view.
                InquiryCardInfoManager.run {
                    removeInquiryCard(inquiryId ?: "")
                }
                MessageUtils.postReloadNotice(msgId)
                if (msgId.isNullOrBlank()) {
                    MessageUtils.postInquiryNotice(id)
                }
                MessageUtils.postMessageNotice(inquiryId)
                MailDetailDialogManager.dismissDialog(CommonUtil2.unwrapActivity(view.context))
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                CommonProgressDialog.getInstance().dismiss()
                // On failure, the server's message is shown as is.
                ToastUtil.showCenteredText(context, errorMsg)
            }
        })
    }

    private fun onDismissDialogClick(bottomSheetDialog: FutureCustomBottomSheetDialog?, view: View) {
        bottomSheetDialog?.dismiss()
    }

    override fun trackEvent(eventName: String) {
        AnalyticsTracker.logCustomEvent(eventName)
    }

    /**
     * Reports the core SDK's login-success check.
     */
    override fun isDebugMode(): Boolean {
        return MTSDKCore.getDefault().checkIsLoginSuccess()
    }

    /**
     * Reports the privacy manager's enabled flag.
     */
    override fun isLoggedIn(): Boolean {
        return PrivacyConsentManager.isPrivacyEnabled()
    }

    override fun openLiveRoom(liveId: String, context: Context) {
    }

    override fun unregisterTag(tag: String) {
        BaseActivityGlobalEventHandler.unregisterCallback(tag)
    }

    /**
     * Callbacks are stored by tag, and unregisterTag removes them with the same tag.
     */
    override fun registerLifecycleCallback(tag: String, callback: Application.ActivityLifecycleCallbacks) {
        BaseActivityGlobalEventHandler.registerCallback(tag, callback)
    }
}
