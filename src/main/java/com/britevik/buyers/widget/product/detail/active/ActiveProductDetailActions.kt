/*
 * Builds the click actions for a product detail fragment that send the buyer to inquiry,
 * customized-sourcing, latest-price and sample-order pages, filling in product and company fields
 * from the shared ProductContent. Every action except the sample listener does nothing when
 * productContent is null; the sample listener still runs and uses an empty product id. The inquiry
 * and latest-price pages are opened for a result with request code 99. Sample ordering branches on
 * flat-price samples, login state and trade-buyer status, and defers the order step through
 * registerAfterLogin when the user is logged out.
 */
package com.britevik.buyers.widget.product.detail.active

import android.view.View
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.buyers.widget.product.detail.view.ProductTradeInfoLayout
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.view.FlatPriceSampleDialog
import com.britevik.widget.common.router.Router
import app.router2.ReactPageRouter
import route.RouteBuilder

/**
 * 产品详情页-联系供应商+商业基本信息逻辑处理
 */
class ActiveProductDetailActions(private val productContent: ProductContent?, private val fragment: ActiveProductDetailFragment) {
    /**
     * Holds the most recent flat-price sample dialog so that its own click handlers can dismiss
     * it; it stays null until showFlatPriceSampleDialog runs and is replaced on each call.
     */
    var sampleDialog: FlatPriceSampleDialog? = null

    val contactClickListener = View.OnClickListener {
        contactSupplier()
    }

    /**
     * Fired from the latest-price control of the trade info layout and routes to the prefilled
     * quick inquiry in contactMarketPrice.
     */
    val tradeInfoListener = ProductTradeInfoLayout.OnLatestPriceClickListener {
        contactMarketPrice()
    }

    /**
     * 自定义询盘点击监听
     */
    val customizeClickListener = View.OnClickListener {
        // Tracking and navigation both sit inside this let, so a null productContent turns the
        // click into a no-op.
        productContent?.let {
            AnalyticsManager.trackProduct("D", it.productId)
            // FAS 统计
            FASDataManager.trackClick("产品详情页", "产品询盘", "Customize")
            // Missing ids are sent to tracking as empty strings rather than null.
            val productId = it.productId ?: ""
            val companyId = it.companyInfo?.companyId ?: ""
            FASDataManager.trackInquiry("产品详情页", "产品询盘", productId, companyId)
            FASDataManager.trackEvent("Customize", "产品详情页")
            router.Router.getInstance()
                    .buildRouteMeta("PostCustomizedSourcingRequestActivity")
                    .withBoolean("customized", true)
                    .withString("targetSupplierComId", it.companyInfo?.companyId ?: "")
                    .withString("targetProdId", it.productId ?: "")
                    .withString("categoryid", it.categoryCode ?: "")
                    .withString("productName", it.productName ?: "")
                    .navigate(fragment)
        }
    }

    // 提交询盘
    fun contactSupplier() {
        // Navigates nowhere when buildContactRequest returns null; request code 99 is the same one
        // contactMarketPrice uses, so the fragment gets both results under one code.
        buildContactRequest()?.navigateForResult(fragment, 99)
    }

    /**
     * 组装询盘请求参数
     * 默认是普通Activity，如果要用对话DialogActivity，设置dialogMode = ture
     */
    fun buildContactRequest(dialogMode: Boolean = false, fullScreen: Boolean = false): RouteBuilder? {

        // Analytics and the preference flags below are recorded whenever a builder is requested,
        // even if the caller never navigates with it.
        productContent?.let {
            AnalyticsManager.trackProduct("D", it.productId)

            // FAS 统计
            FASDataManager.trackClick("产品详情页", "产品询盘", "Contact Supplier")
            val productId = it.productId ?: ""
            val companyId = it.companyInfo?.companyId ?: ""
            FASDataManager.trackInquiry("产品详情页", "产品询盘", productId, companyId)

            FASDataManager.trackEvent("询盘", "产品详情页")

            // Both flags are written as true on every inquiry request before the mail page opens.
            FMFSharedPreferenceManager.putBoolean("isAddProductName", true)
            FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
            // Passes on whether the hosting activity's intent carried fromIdentityPush; a detached
            // fragment or a missing extra both give false.
            val fromIdentityPush = (fragment.activity?.intent?.getBooleanExtra("fromIdentityPush",false) ?: false)
            val routeBuilder =  router.Router.getInstance()
                    .buildRouteMeta(if (dialogMode) "MailSendDialogActivity" else "MailSendActivity")
                    .withString("referrer", "产品详情页")
                    .withString("mailSendTarget", "productId")
                    .withString("subject", it.productName ?: "")
                    .withString("companyName", it.companyInfo?.companyName ?: "")
                    .withString("companyId", it.companyInfo?.companyId ?: "")
                    .withString("productId", it.productId ?: "")
                    .withString("quiry_flag", "1")
                    .withString("catCode", it.categoryCode ?: "")
                    .withBoolean("fromIdentityPush", fromIdentityPush)
            // dialog 和 activity需要设置的不一样，直接用activity的时候需要去掉这个配置项
            return if (dialogMode) routeBuilder.withBoolean("fullscreen_mode", fullScreen) else routeBuilder
        }
        // Reached only when productContent is null.
        return null
    }

    /**
     * 点击GetLastPrice后，提交询盘页面
     */
    private fun contactMarketPrice() {
        // Unlike buildContactRequest, this path records no analytics, sets only isAddThumb, always
        // uses MailSendActivity and adds isQuick plus a message body formatted with the product
        // name.
        productContent?.let {
            FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
            router.Router.getInstance()
                    .buildRouteMeta("MailSendActivity")
                    .withString("referrer", "产品详情页")
                    .withString("mailSendTarget", "productId")
                    .withString("subject", it.productName ?: "")
                    .withString("companyName", it.companyInfo?.companyName ?: "")
                    .withString("companyId", it.companyInfo?.companyId ?: "")
                    .withString("productId", it.productId ?: "")
                    .withString("quiry_flag", "1")
                    .withBoolean("isQuick", true)
                    .withString("catCode", it.categoryCode ?: "")
                    .withString("content", fragment.getString(R.string.Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productsX_WeXXd_like_to_request_the_latest_price_aboutXu0020XsX_Please_send_the_latest_quotation_to_usX_XnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn, it.productName))
                    .navigateForResult(fragment, 99)
        }
    }

    /**
     * 样品下单点击监听：统一价样品弹框，否则登录后跳转下单页
     */
    fun sampleOrderClickListener(isSampleOrderEntrance: Boolean, fromTm: Boolean): View.OnClickListener =
            View.OnClickListener { _ ->
                val function = {
                    if (UserManager.isTradeBuyer()) {
                        // The order URL takes two flag arguments, for example a sample entrance
                        // from fromTm gives "1" and "5_3", while neither flag gives "0" and "0".
                        Router.openUrl(fragment, ReactPageRouter.productOrderUrl(productContent?.productId
                                ?: "", if (isSampleOrderEntrance) "1" else "0", if (fromTm) "5_3" else "0"))
                    } else {
                        // Logged-in users who are not trade buyers get the blacklist route instead
                        // of the order page.
                        Router.openUrl(fragment, ReactPageRouter.blackListRouteUrl())
                    }
                }
                // Flat-price samples skip the login and trade-buyer checks here; the dialog's flat
                // option does its own login check.
                if (productContent?.isFlatPriceSample == true) {
                    showFlatPriceSampleDialog()
                } else {
                    if (UserManager.isNotLoggedIn()) {
                        // The order step is registered before the login page opens, and login is
                        // requested with registerVersion V3.
                        fragment.registerAfterLogin(function)
                        router.Router.getInstance().buildRouteMeta("LoginActivity")
                                .withString("registerVersion", "V3")
                                .navigate(fragment)
                    } else {
                        function.invoke()
                    }
                }
                // Tracking runs on every click whichever branch was taken, including when the
                // order itself waits for login.
                AnalyticsManager.trackProductAction("D", "Q", productContent?.productId)
            }

    private fun showFlatPriceSampleDialog() {
        // A new dialog is created on each call, and the previous reference is overwritten without
        // being dismissed here.
        sampleDialog = FlatPriceSampleDialog()
        sampleDialog?.show(fragment.requireActivity().supportFragmentManager, "FlatPriceSampleDialog")
        // The online option opens the order page with only the product id and performs no login or
        // trade-buyer check.
        sampleDialog?.setOnlineClickListener {
            Router.openUrl(fragment, ReactPageRouter.productOrderUrl(productContent?.productId ?: ""))
        }
        sampleDialog?.setFlatClickListener {
            // The flat option dismisses the dialog and opens the order page with "2"; when logged
            // out it runs after login, and that login route carries no registerVersion.
            val function = {
                sampleDialog?.dismiss()
                Router.openUrl(fragment, ReactPageRouter.productOrderUrl(productContent?.productId ?: "", "2"))
            }
            if (UserManager.isNotLoggedIn()) {
                fragment.registerAfterLogin(function)
                router.Router.getInstance().buildRouteMeta("LoginActivity").navigate(fragment)
            } else {
                function.invoke()
            }
        }
    }
}
