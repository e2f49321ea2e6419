/*
 * Entry activity for incoming link intents: it works out where the link should lead, hands that
 * route to the app's Router, and then closes itself. A link matching speedyBuyerUrl is routed at
 * once from its "router" query parameter. A link on one of the domains is resolved asynchronously
 * through Firebase Dynamic Links, and any other URI is routed using its full data string. Each
 * path either opens the route from the topmost live activity in ActivityStackManager, or starts
 * the app's launch intent and, when NotificationSettings.isVibrateEnabled() is true, opens the
 * route a second later from whatever activity is then on top.
 */
package com.britevik.buyers.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent

import analytics2.Analytics

import com.alibaba.fastjson.JSON
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.Logger
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.britevik.buyers.activity.loading.LoadingActivity
import com.britevik.components.analytics.BuyerAppsflyerAnalyticsHelper as AppsflyerAnalyticsHelper
import com.britevik.components.module.analytics.FASCommonParams
import com.britevik.widget.common.application.AppLifecycle
import com.britevik.widget.common.router.Router
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.netlog.LogLevel
import notification.settings.NotificationSettings

@NBSInstrumented
class DeepLinkActivity : Activity() {

    /**
     * Used both as the Logger tag and as the prefix of the onCreate log message.
     */
    private val tag: String = DeepLinkActivity::class.java.simpleName

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin call is paired with activityCreateEndIns on both exits from onCreate: the
        // early return and the normal end.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        val data: Uri? = intent.data
        // The labels in this message are kept as written, but the values come from
        // NotificationSettings.isSoundEnabled() and isVibrateEnabled().
        Logger.d(tag, "$tag onCreate , data = $data, isAnyActivityVisible = ${NotificationSettings.isSoundEnabled()} , isHomeActivityVisible = ${NotificationSettings.isVibrateEnabled()}")

        if (data != null && matchesLink(data, speedyBuyerUrl)) {
            val launchSourceQP = data.getQueryParameter("launchSource")
            // Writes to shared FASCommonParams even when the parameter is absent, so a null
            // replaces any earlier launch source.
            FASCommonParams.launch_source = launchSourceQP
            val routerQP = data.getQueryParameter("router")
            routeDeepLink(routerQP)
            if (launchSourceQP?.isNotEmpty() == true) {
            }
            // Finishing and returning here keeps a speedyBuyerUrl link away from the domain
            // matching and dynamic-link lookup below.
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        var isLinkSuccess = false
        // Checks every entry with no early exit; a single match is enough to send the intent to
        // Firebase.
        domains.forEach {
            if (data != null && matchesLink(data, it)) {
                isLinkSuccess = true
            }
        }

        if (isLinkSuccess) {
            // The result arrives later, after finish() below has already been called; both
            // listeners take this activity as their scope.
            Firebase.dynamicLinks.getDynamicLink(intent)
                    .addOnSuccessListener(this) { e ->
                        if (e != null) {
                            val deepLink = e.link
                            val router = deepLink?.getQueryParameter("router")
                            Logger.log("getDynamicLink:onSuccess", JSON.toJSONString(e))
                            Analytics.collectCustom(LogLevel.INFO, "link-event", "getDynamicLink:onSuccess:" + JSON.toJSONString(e))

                            Logger.log("getDynamicLink:deepLink", deepLink.toString())
                            Logger.log("getDynamicLink:router", router.toString())

                            // Routing in place requires both settings to be true; otherwise the
                            // app is relaunched through its launch intent.
                            if (NotificationSettings.isSoundEnabled() && NotificationSettings.isVibrateEnabled()) {
                                // Kotlin's last throws unless at least one non-null activity other
                                // than LoadingActivity or DeepLinkActivity is on the stack, so
                                // this branch relies on such an activity being present.
                                ActivityStackManager.getActivityStack().last {
                                    it != null && it.javaClass !in listOf<Class<*>>(LoadingActivity::class.java, DeepLinkActivity::class.java)
                                }.let {
                                    Router.open(it, router)
                                }
                            } else {
                                val startMainIntent = packageManager.getLaunchIntentForPackage(packageName)
                                // The router goes into the "dynamicRouter" extra so the launched
                                // screen can pick it up.
                                startMainIntent?.putExtra("dynamicRouter", router)
                                startMainIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(startMainIntent)
                                if (NotificationSettings.isVibrateEnabled()) {
                                    // Posted to the main looper so that it runs after this
                                    // activity has finished, giving the relaunched task 1000 ms
                                    // before the top activity is looked up.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        ActivityStackManager.getActivityStack().last {
                                            it != null && it.javaClass !in listOf<Class<*>>(LoadingActivity::class.java, DeepLinkActivity::class.java)
                                        }.let {
                                            Router.open(it, router)
                                        }
                                    }, 1 * 1000L)
                                }
                            }


                        }
                    }
                    .addOnFailureListener(this) { e -> // Handle error
                        Logger.log("getDynamicLink:onFailure", e.message)
                        // On failure the error is only logged and reported; no route is opened.
                        Analytics.collectCatchError("link-event", "getDynamicLink:onFailure :" + e.message)
                        e.printStackTrace()
                    }
        } else {
            // Plain links carry no "router" parameter, so the whole URI string serves as the route
            // and is also passed to Appsflyer tracking.
            val jumpUrl = intent?.dataString
            AppsflyerAnalyticsHelper.trackAppsflyerDeepLink(deepLink = jumpUrl)
            if (NotificationSettings.isSoundEnabled() && NotificationSettings.isVibrateEnabled()) {
                ActivityStackManager.getActivityStack().last {
                    it != null && it.javaClass !in listOf<Class<*>>(LoadingActivity::class.java, DeepLinkActivity::class.java)
                }.let {
                    Router.open(it, jumpUrl)
                }
            } else {
                val startMainIntent = packageManager.getLaunchIntentForPackage(packageName)
                // Unlike the other relaunch paths, this one forwards the original URI as intent
                // data rather than as a "dynamicRouter" extra.
                startMainIntent?.data = intent?.data
                startMainIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMainIntent)
                if (NotificationSettings.isVibrateEnabled()) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        ActivityStackManager.getActivityStack().last {
                            it != null && it.javaClass !in listOf<Class<*>>(LoadingActivity::class.java, DeepLinkActivity::class.java)
                        }.let {
                            Router.open(it, jumpUrl)
                        }
                    }, 1 * 1000L)
                }
            }
        }
        // Runs right after the request is registered, without waiting for the dynamic-link result.
        finish()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The lifecycle overrides only wrap the superclass calls with the instrumentation begin and
     * end hooks.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * Builds host plus path and accepts an exact match or a match on a deeper path, ignoring case:
     * for link "a.com/app", host "A.COM" with path "/app/x" gives "A.COM/app/x", which matches,
     * while path "/apps" gives "A.COM/apps", which does not. A URI without a host never matches.
     */
    private fun matchesLink(data: Uri, link: String): Boolean {
        val host = data.host ?: return false
        val location = host + (data.path ?: "")
        return location.equals(link, ignoreCase = true) || location.startsWith("$link/", ignoreCase = true)
    }

    private fun routeDeepLink(router: String?) {
        // Differs from the inline branches in onCreate because it checks
        // AppLifecycle.isForeground() in place of NotificationSettings.isSoundEnabled(). Both
        // conditions must hold for the route to open from the current stack.
        if (AppLifecycle.isForeground() && NotificationSettings.isVibrateEnabled()) {
            // Open the route from the topmost activity that is neither the loading nor the deep link screen
            ActivityStackManager.getActivityStack().last {
                it != null && it.javaClass !in listOf<Class<*>>(LoadingActivity::class.java, DeepLinkActivity::class.java)
            }.let {
                Router.open(it, router)
            }
        } else {
            val startMainIntent = packageManager.getLaunchIntentForPackage(packageName)
            startMainIntent?.putExtra("dynamicRouter", router)
            startMainIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMainIntent)
            // Without this setting the route only travels in the "dynamicRouter" extra, and no
            // delayed open is scheduled.
            if (NotificationSettings.isVibrateEnabled()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    ActivityStackManager.getActivityStack().last {
                        it != null && it.javaClass !in listOf<Class<*>>(LoadingActivity::class.java, DeepLinkActivity::class.java)
                    }.let {
                        Router.open(it, router)
                    }
                }, 1 * 1000L)
            }
        }
    }

    companion object {
        /**
         * Host-only entries: matchesLink accepts such a host with an empty path or with any path
         * below it.
         */
        val domains = arrayOf("madeinchina.page.link", "deeplink.made-in-china.com")
        /**
         * Includes a path segment, so only that path and the paths beneath it count as a match.
         */
        val speedyBuyerUrl by lazy {
            "special.made-in-china.com/app/speedybuyer"
        }
    }
}
