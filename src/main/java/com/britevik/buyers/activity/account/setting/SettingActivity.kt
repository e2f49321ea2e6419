/*
 * Shows a settings screen with rows for language, currency, notifications, video autoplay, account
 * security, legal pages, feedback, update and sign-out, and sends most taps through one shared
 * onClick handler. onCreate sets the layout, wires the views, loads stored state and may start an
 * update check when a launch flag is set, and onNewIntent checks that flag again for a reused
 * instance. onResume refreshes the parts that can change while another screen is on top: sign-out
 * visibility, the notification tip and the currency. The account-security page is opened for a
 * result with request code 100, and a RESULT_OK reply closes this screen.
 */
package com.britevik.buyers.activity.account.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.business.module.CheckUpdateRsp
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.account.R as AccountR
import com.britevik.buyers.activity.account.setting.language.ChangeLanguageActivity
import com.britevik.buyers.activity.manager.SessionManager
import com.britevik.buyers.activity.update.UpdateChecker
import com.britevik.buyers.activity.util.NotificationPermissionUtil
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.constant.UrlConstants
import com.britevik.components.manager.CountryManager2
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.RateAppManager
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.utils.ComponentsUtils
import com.britevik.devtools.DevToolsManager
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.dialog.BaseCommonDialog
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import tracking.ClickTracker
import app.util2.ToastUtil
import com.prirator.frame.common.util.DeviceUtils
import router.Router

@NBSInstrumented
class SettingActivity : BaseCompatActivity() {
    private var updateRsp: CheckUpdateRsp? = null
    /**
     * Holds the sign-out confirmation dialog that onClick built most recently.
     */
    private var dialog: BaseCommonDialog? = null
    /**
     * Each view is looked up on first access, so none of these may be touched before
     * setContentView runs in onCreate.
     */
    private val titleBackButton by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val titleName by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val languageLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_language) }
    private val languageText by lazy { findViewById<TextView>(R.id.tv_setting_language) }
    private val currencyLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_currency) }
    private val currencyText by lazy { findViewById<TextView>(R.id.tv_setting_currency) }
    private val allowNotifyText by lazy { findViewById<TextView>(R.id.tv_allow_system_notification) }
    private val notificationsLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_notifications) }
    private val videoPlayLayout by lazy { findViewById<LinearLayout>(R.id.ll_setting_video_play) }
    private val videoPlayCheckBox by lazy { findViewById<CheckBox>(R.id.cb_setting_video_play) }
    private val accountSecurityLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_account_security) }
    private val aboutUsLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_aboutus) }
    private val termsLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_terms_condition) }
    private val privacyLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_privacy_policy) }
    private val feedbackLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_contactus) }
    private val updateLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_update) }
    private val versionText by lazy { findViewById<TextView>(R.id.tv_version) }
    private val updateNewIcon by lazy { findViewById<ImageView>(R.id.ic_update_new) }
    private val signOutText by lazy { findViewById<TextView>(R.id.tv_signout_button) }
    private val rateAppLayout by lazy { findViewById<LinearLayout>(R.id.ll_setting_rate_app) }
    private val appFilingLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_app_filing) }
    /**
     * Stays without a click listener until showTestDataEntry wires it and makes it visible.
     */
    private val testDataLayout by lazy { findViewById<RelativeLayout>(R.id.rl_setting_test_data) }

    /**
     * Kept as a field so the same action can run right away for a logged-in user or be handed to
     * registerAfterLogin and run after login. If notifications are off it opens the system
     * settings; otherwise it opens NotifyMessageActivity.
     */
    private val notifyPermissionAction = {
        if (!NotificationPermissionUtil.isNotificationEnabled()) {
            NotificationPermissionUtil.openNotificationSettings(this)
        } else {
            startActivity(Intent(this, NotifyMessageActivity::class.java))
        }
    }

    /**
     * Takes the first languageContents entry whose languageType equals the current language type
     * and resolves its name resource. It returns an empty string when no entry matches or the
     * context is null.
     */
    private fun getLanguageName(context: Context?) = (ComponentsUtils.languageContents
        .firstOrNull { it.languageType == FeatureUtils.getCurrentLanguageType() })?.let {
        context?.getString(it.languageNameResId)
    } ?: ""

    /**
     * Fills the views from stored state once per creation. The checkbox reads
     * "isAllowNoWifiVideoPlay" with a default of false, and the onClick toggle writes the same
     * key.
     */
    private fun initSettingsState() {
        versionText.text = DeviceUtils.getVersionName()
        videoPlayCheckBox.isChecked =
            FMFSharedPreferenceManager.getBoolean("isAllowNoWifiVideoPlay", false)
        languageText.text = getLanguageName(this)
        refreshNotifyTip()
        // The app-filing row is made visible and given its own listener only in this branch; in
        // every other case this code leaves it as the layout defines it.
        if (CountryManager2.getInstance().isChina) {
            appFilingLayout.visibility = View.VISIBLE
            appFilingLayout.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                startActivity(Intent(this, AppFilingActivity::class.java))
                NBSActionInstrumentation.onClickEventExit()
            }
        }
    }

    private fun refreshCurrencyText() {
        currencyText.text = CommonUtil2.getCurrency()
    }

    /**
     * Called from onResume, so after the user logs in on another screen, returning here shows the
     * sign-out button.
     */
    private fun refreshSignOutVisibility() {
        if (UserManager.getCurrentUser() != null) signOutText.visibility =
            View.VISIBLE else signOutText.visibility = View.GONE
    }

    /**
     * Most rows use this activity as their click listener, so their behaviour lives in onClick.
     * The app-filing and test-data rows get separate lambdas instead.
     */
    private fun initView() {
        titleBackButton.setImageResource(R.drawable.ic_title_back)
        titleName.setText(AccountR.string.Settings)
        // The new-version badge is only ever turned on here. A false or missing "isHaveNewVersion"
        // leaves it as the layout defines it.
        if (FMFSharedPreferenceManager.getBoolean("isHaveNewVersion", false)) {
            updateNewIcon.visibility = View.VISIBLE
        }
        languageLayout.setOnClickListener(this)
        currencyLayout.setOnClickListener(this)
        signOutText.setOnClickListener(this)
        notificationsLayout.setOnClickListener(this)
        videoPlayLayout.setOnClickListener(this)
        accountSecurityLayout.setOnClickListener(this)
        feedbackLayout.setOnClickListener(this)
        updateLayout.setOnClickListener(this)
        titleBackButton.setOnClickListener(this)
        aboutUsLayout.setOnClickListener(this)
        termsLayout.setOnClickListener(this)
        // The test-data entry appears either at once, when DevToolsManager reports auto-enable for
        // this context, or later, through the touch unlock attached to the terms row. The terms
        // row keeps its normal click listener as well.
        DevToolsManager.instance.apply {
            if (isAutoEnabled(this@SettingActivity)) {
                showTestDataEntry()
            }
            setupTouchUnlock(termsLayout) {
                showTestDataEntry()
            }
        }
        privacyLayout.setOnClickListener(this)
        // Registers analytics click properties for the rate-app row, with element content st set
        // to "226", before its click listener is assigned.
        FASDataManager.postClickProperties(
            this,
            rateAppLayout,
            FASElementContent(
                st = "226"
            )
        )
        rateAppLayout.setOnClickListener(this)
        allowNotifyText.setOnClickListener(this)
        // Account security visibility is decided only at creation. onResume does not recompute it,
        // so a login made while this screen exists does not reveal the row.
        if (UserManager.getCurrentUser() != null) {
            accountSecurityLayout.visibility = View.VISIBLE
        } else {
            accountSecurityLayout.visibility = View.GONE
        }
    }

    /**
     * The tip is shown only when a user is logged in and notifications are disabled; otherwise it
     * is hidden.
     */
    private fun refreshNotifyTip() {
        if (UserManager.getCurrentUser() != null && !NotificationPermissionUtil.isNotificationEnabled()) {
            allowNotifyText.visibility = View.VISIBLE
            // This local value shadows the view field, so the next lines use this@SettingActivity
            // to reach the TextView. Every "177ee6" in the resource text becomes "007DFA" before
            // the text is parsed as legacy-mode HTML.
            val allowNotifyText = getString(AccountR.string.Go_to_the_system_settings_to_Xfont_colorXX177ee6Xallow_notificationsXXfontX)
                .replace("177ee6", "007DFA")
            this@SettingActivity.allowNotifyText.text = Html.fromHtml(allowNotifyText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            allowNotifyText.visibility = View.GONE
        }
    }

    //版本升级
    private fun checkForUpdate() {
        // Both the update row and the launch flag end up here, and the whole check is handed to
        // UpdateChecker.
        UpdateChecker.requestUpdate(this, true, false, null)
    }

    private fun doNothing() {}

    /**
     * Reads the activity's current intent. A check starts only when the extra is present and true.
     */
    private fun handleCheckUpdateIntent() {
        intent?.let {
            if (it.hasExtra("intent_key_setting_page_is_check_update")
                && intent.getBooleanExtra("intent_key_setting_page_is_check_update", false)
            ) {
                checkForUpdate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the lazy view fields resolve against it.
        setContentView(R.layout.activity_setting)
        initView()
        initSettingsState()
        handleCheckUpdateIntent()
        doNothing()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, handleCheckUpdateIntent would read the intent that first created the
        // activity and ignore the flag on the new one.
        setIntent(intent)
        handleCheckUpdateIntent()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * This can run twice, once for auto-enable and once for the unlock. A repeat call replaces the
     * listener and sets the same visibility again.
     */
    private fun showTestDataEntry() {
        testDataLayout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            DevToolsManager.instance.openDevToolsActivity(this)
            NBSActionInstrumentation.onClickEventExit()
        }
        testDataLayout.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code that the account-security route uses. RESULT_OK closes
        // settings, and every other result code is ignored.
        if (requestCode == 100) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    finish()
                }

                else -> {
                }
            }
        }
    }


    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        super.onClick(v)
        when (v?.id) {
            R.id.common_title_back_button -> {
                finish()
            }
            R.id.rl_setting_currency -> {
                Router.getInstance().buildRouteMeta("ChangeCurrencyActivity").navigate(this)
            }
            R.id.rl_setting_account_security -> {
                // Opens the unregister URL in a web view with no native title, a float bar and a
                // centred full progress style, and waits for the result handled in
                // onActivityResult.
                Router.getInstance().buildRouteMeta("FMFWebViewActivity")
                    .withParam("targetUri", UrlConstants.unregisterUrl())
                    .withParam("intent_key_web_page_is_show_native_title", false)
                    .withParam("intent_key_web_page_show_float_bar", true)
                    .withParam("intent_key_web_page_progress_type", WebViewProgressType.CENTER_FULL)
                    .navigateForResult(this, 100)
            }
            R.id.tv_signout_button -> {
                // The builder chain uses safe calls because each setter returns a nullable value.
                // If a setter returns null, the rest of the chain is skipped.
                TwoButtonDialog(this).also { dialog = it }
                    .setCancelText(getString(R.string.No))?.setConfirmText(getString(R.string.Yes))
                    ?.setWidth(285)
                    ?.setConfirmListener {
                        // The service is stopped before logout. After the toast, the button is
                        // hidden and the screen finishes.
                        SessionManager.stopTmService()
                        SessionManager.getInstance().logout()
                        ToastUtil.showCenteredResource(this, AccountR.string.Logout_SuccessfullyX)
                        signOutText.visibility = View.GONE
                        finish()
                    }
                    ?.setMessage(getString(AccountR.string.Are_you_sure_to_sign_outX))
            }
            R.id.rl_setting_aboutus -> {
                IntentHelper.openWebPageWithTitle(
                    this,
                    UrlConstants.aboutUsUrl(),
                    getString(AccountR.string.About_Us)
                )
            }
            R.id.rl_setting_terms_condition -> {
                IntentHelper.openWebPage(this, UrlConstants.termsUrl())
            }
            R.id.rl_setting_privacy_policy -> {
                IntentHelper.openWebPage(this, UrlConstants.privacyUrl())
            }
            R.id.rl_setting_contactus -> {
                startActivity(Intent(this, FeedBackActivity::class.java))
            }
            // When notifications are already enabled, a tap does nothing here, and the next
            // onResume hides the tip.
            R.id.tv_allow_system_notification -> {
                if (!NotificationPermissionUtil.isNotificationEnabled()) {
                    NotificationPermissionUtil.openNotificationSettings(this)
                }
            }
            R.id.rl_setting_notifications -> {
                // A logged-out user first has the action queued for after login and is then sent
                // to LoginActivity.
                if (UserManager.getCurrentUser() == null) {
                    registerAfterLogin(notifyPermissionAction)
                    Router.getInstance().buildRouteMeta("LoginActivity").navigate(this)
                } else {
                    notifyPermissionAction()
                }
            }
            R.id.rl_setting_update -> {
                checkForUpdate()
            }
            R.id.ll_setting_video_play -> {
                // Flips the checkbox, then saves the new state under the key that
                // initSettingsState reads.
                videoPlayCheckBox.isChecked = !videoPlayCheckBox.isChecked
                FMFSharedPreferenceManager.putBoolean(
                    "isAllowNoWifiVideoPlay",
                    videoPlayCheckBox.isChecked
                )
            }
            R.id.rl_setting_language -> {
                startActivity(Intent(this, ChangeLanguageActivity::class.java))
            }

            R.id.ll_setting_rate_app -> {
                // Rate-app handling is entirely inside RateAppManager.
                RateAppManager.showRateApp(this, "0")
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // The language text is not refreshed here; it is set only in initSettingsState during
        // creation.
        refreshSignOutVisibility()
        refreshNotifyTip()
        refreshCurrencyText()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress dialog comes from a shared instance, so it is dismissed when this screen is
        // destroyed.
        CommonProgressDialog.getInstance().dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Unlike the other lifecycle hooks, stop uses a single instrumentation call placed before
        // super, with no matching end call.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
