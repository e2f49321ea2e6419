/*
 * Base loading fragment that owns a LoadingInitializer presenter and runs the launch sequence
 * through initAppData. That sequence covers presenter start, push-token registration, and the
 * location and config requests, then navigation. A credential re-login or visitor login and a
 * launch counter increment follow. The presenter is attached in onCreate and detached in
 * onDestroy, so initAppData has to run between them. launchNextScreen picks HomeActivity or
 * AdvertActivity, and startTargetActivity marks the first launch done, records timing, starts the
 * target and finishes the host.
 */
package com.britevik.buyers.activity.loading.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import app.launch.analytics.AppLaunchAnalytics
import app.common.AppConstants
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.activity.advert.AdvertActivity
import com.britevik.buyers.activity.advert.AdvertHelper
import com.britevik.buyers.activity.home.HomeActivity
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.loading.LoadingActivity
import com.britevik.buyers.activity.loading.LoadingContract
import com.britevik.buyers.activity.loading.LoadingInitializer
import com.britevik.buyers.rubik.home.WidgetMainFragment
import com.britevik.components.constant.AppGlobals
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.LaunchStateManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.BaseConfigResponse
import com.britevik.components.utils.CompareProductManager
import com.britevik.tm.chat.VisitorLoginManager
import com.britevik.tm.utils.AccountLoginHelper
import com.britevik.tm.utils.LoginHelper
import com.britevik.tm.utils.LoginMode
import com.britevik.widget.common.fragment.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseLoadingFragment : BaseFragment(), LoadingContract.LoadingView {

    /**
     * Set to a LoadingInitializer in onCreate and replaceable via setPresenter. When it is null,
     * the safe calls skip the start, location and config steps.
     */
    private var loadingCallback: LoadingContract.LoadingPresenter? = null

    private var launchHome = true

    /** The fragment name used for analytics tracking. */
    abstract override fun getFragmentName(): String

    protected fun getLoadingCallback(): LoadingContract.LoadingPresenter? = loadingCallback

    /**
     * Exposes the host activity as the view's context, which is null while the fragment is
     * detached.
     */
    override val context2: Context? get() = activity

    /**
     * A non-empty lastPageTitle always goes home. Otherwise an advert is shown only if one exists
     * and this is not the first launch; e.g. a first launch with an advert still opens
     * HomeActivity. Nothing happens without an activity.
     */
    private fun launchNextScreen() {
        activity?.let { host ->
            val launch = Intent()
            if (!TextUtils.isEmpty(AppGlobals.lastPageTitle)) {
                launch.setClass(host, HomeActivity::class.java)
            } else {
                val advert = AdvertHelper.getNextAdvert()
                if (advert != null && !LaunchStateManager.isFirstLaunch()) {
                    AppLaunchAnalytics.recordEvent(
                        AdvertActivity::class.java.name,
                        "loaded_start_time",
                        System.currentTimeMillis().toString()
                    )
                    launchHome = false
                    launch.setClass(host, AdvertActivity::class.java)
                    launch.putExtra("isAdvert", advert)
                } else {
                    launch.setClass(host, HomeActivity::class.java)
                }
            }
            // Forwards messageParam as a byte array so the next screen gets the payload the
            // loading screen was started with.
            arguments?.let { args ->
                if (args.containsKey("messageParam")) {
                    launch.putExtra("messageParam", args.getByteArray("messageParam"))
                }
            }
            // While isDownloading is set, the start is posted 4000 ms later on the fragment's
            // view. If the view is null, nothing is posted.
            if (AppConstants.isDownloading) {
                view?.postDelayed({ startTargetActivity(launch) }, 4000)
            } else {
                startTargetActivity(launch)
            }
        }
    }

    private fun startTargetActivity(intent: Intent) {
        // This is dispatched to the main thread rather than run inline. The presenter's start and
        // launchNextScreen have already read isFirstLaunch by this point.
        lifecycleScope.launch(Dispatchers.Main) {
            LaunchStateManager.markFirstLaunchDone()
        }
        activity?.let { host ->
            if (!host.isFinishing) {
                // Launches bound for home record the widget home fragment's start time, matching
                // the advert timing recorded in launchNextScreen.
                if (intent.component?.className == HomeActivity::class.java.name) {
                    AppLaunchAnalytics.recordEvent(
                        WidgetMainFragment::class.java.name,
                        "loaded_start_time",
                        System.currentTimeMillis().toString()
                    )
                }
                AppLaunchAnalytics.markPageLoadedWithStart(activity as? LoadingActivity, getFragmentName())
                startActivity(intent)
                // Finishing the host takes the loading screen off the back stack.
                host.finish()
            }
        }
    }

    /**
     * Config errors are ignored here; subclasses may override.
     */
    override fun showError(errMsg: String?) {}

    override fun showConfig(config: BaseConfigResponse) {
        // A response with null content leaves the stored config untouched.
        config.content?.let { UserManager.setConfig(it) }
    }

    protected fun setPresenter(presenter: LoadingContract.LoadingPresenter?) {
        this.loadingCallback = presenter
    }

    /**
     * Order matters. start needs an activity for the referrer client. The presenter calls only
     * fire requests, so navigation does not wait for location or config results. Login work runs
     * after navigation has started or been scheduled.
     */
    open fun initAppData() {
        activity?.let { loadingCallback?.start(it) }
        // Empty strings and a null callback are passed, so the registration outcome is not
        // observed here.
        ComponentsRequestCenter.registerPushToken(AppGlobals.buyerRegisterTypes, "", "", null)
        loadingCallback?.loadConfig()
        loadingCallback?.stop()

        launchNextScreen()
        // A complete, non-paused user has the advert config fetched and compare ids cleared, then
        // is re-logged in with the saved name and password, or empty strings if none were stored.
        // Otherwise only a fully logged-out user gets an automatic visitor login.
        if (UserManager.isUserInfoComplete() && !UserManager.isAccountPaused()) {
            AdvertApi.fetchAdvertConfig()
            CompareProductManager.replaceProductIds(null)

            val loginName = FMFSharedPreferenceManager.getString("lastLoginName", "")
            val password = FMFSharedPreferenceManager.getString("lastLoginPassword", "")
            LoginHelper.loginWithCredentials(
                loginName, password,
                UserManager.getCompanyId(), UserManager.getOperatorId(), UserManager.getSessionId(),
            )
        } else if (UserManager.isNotLoggedIn()) {
            // The first lambda does nothing. The second refreshes the cached email from the stored
            // visitorEmail.
            VisitorLoginManager.checkAndLoginVisitor(
                context, LoginMode.AUTO_LOGIN,
                {},
                {
                    AccountLoginHelper.cachedEmail =
                        FMFSharedPreferenceManager.getString("visitorEmail", "")
                }
            )
        }

        // Counts each call to initAppData, starting from 0 when unset; e.g. a stored 2 becomes 3.
        FMFSharedPreferenceManager.putInt(
            "launchCount",
            FMFSharedPreferenceManager.getInt("launchCount", 0) + 1
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before any view exists and attached at once, so the config result from stop() can
        // reach showConfig.
        loadingCallback = LoadingInitializer()
        loadingCallback?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate so the presenter does not keep this fragment after
        // destruction.
        loadingCallback?.detachView()
    }
}
