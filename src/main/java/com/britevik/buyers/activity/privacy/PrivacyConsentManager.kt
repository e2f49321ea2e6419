/*
 * Decides at startup whether Firebase Analytics and AppsFlyer get granted or denied consent,
 * showing GdprPrivacyDialog when the device locale is in the listed countries and the stored
 * agreement is stale. State lives in four PreferenceDelegate properties: whether the dialog was
 * shown, the user's answer, the server policy version and the agreed version. checkAndShowPrivacy
 * reads them, applyConsent pushes one decision to both SDKs, and fetchPrivacyConfig refreshes the
 * versions after the dialog closes.
 */
package com.britevik.buyers.activity.privacy

import android.view.LayoutInflater
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerLib
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.britevik.buyers.activity.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.user.BaseConfigResponse
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.manager.PreferenceDelegate
import config.AppConfig

object PrivacyConsentManager {

    private const val privacyVersionKey = "privacy_version"
    private const val agreeVersionKey = "agree_version"
    private const val gdprAgreeKey = "sp_key_is_agree_gdpr_privacy"
    private const val gdprDialogShownKey = "isShowGDPRPrivacyDialog"

    // GDPR 国家列表
    private val euCountries: List<String> by lazy {
        // Country codes compared against the first locale's country in isGdprRegion.
        listOf(
            "BE","ES","HU","SK","BG","FR","MT","FI","CZ","HR","NL","SE","DK","IT",
            "AT","DE","CY","PL","IS","EE","LV","PT","LI","IE","LT","RO","NO","GR","LU","SI"
        )
    }

    /**
     * GDPR 弹窗是否已经显示
     */
    var isShownGDPRPrivacyDialog by PreferenceDelegate(gdprDialogShownKey, false)

    /**
     * 隐私政策版本号
     */
    @JvmStatic
    var GDPRPrivacyVersion by PreferenceDelegate(privacyVersionKey, Int.MAX_VALUE)

    /**
     * agree 版本号
     */
    @JvmStatic
    var agreeVersion by PreferenceDelegate(agreeVersionKey, -1)

    /**
     * 欧盟地区是否同意隐私政策
     */
    var isAgreeGDPRPrivacy by PreferenceDelegate(gdprAgreeKey, false)

    @JvmStatic
    fun fetchPrivacyConfig() {
        // Reset to 0 first, which isPolicyUpToDate treats as current, so the dialog is not
        // requested again while the request is in flight or after it fails.
        agreeVersion = 0

        ComponentsRequestCenter.getConfigures(
            object : LambdaCallback<BaseConfigResponse>(
                null,
                { response ->
                    val newVersion = response.content?.takeIf { it.policyVersion > 0 }?.policyVersion ?: 0
                    // Only a positive server version replaces GDPRPrivacyVersion, and agreeVersion
                    // is then set to the same value. For example, server version 5 stores 5 in
                    // both, which isPolicyUpToDate accepts; a missing or non-positive version
                    // leaves agreeVersion at 0.
                    if (newVersion > 0) {
                        GDPRPrivacyVersion = newVersion
                    }
                    agreeVersion = newVersion
                },
                { _, _ ->
                    agreeVersion = 0
                }
            ) {}
        )
    }

    /**
     * 设置 AppsFlyer 的 consent 并启动 AppsFlyer
     *
     * @param isAgree true：满足 gdpr 且用户同意时上传给 AppsFlyer true
     */
    @JvmStatic
    fun setAppsFlyerConsent(isGDPR: Boolean, isAgree: Boolean = true) {
        // Without a foreground activity it returns before setting consent, so this call does not
        // start AppsFlyer.
        val context = ActivityStackManager.top() ?: return
        val consentData = if (isGDPR) {
            // The same answer is passed for both data usage and ads personalization.
            AppsFlyerConsent.forGDPRUser(isAgree, isAgree)
        } else {
            AppsFlyerConsent.forNonGDPRUser()
        }
        // Consent is set before start so that the first session already carries it.
        AppsFlyerLib.getInstance().setConsentData(consentData)
        AppsFlyerLib.getInstance().start(context)
    }

    @JvmStatic
    fun setFirebaseConsent(isAgree: Boolean) {
        val context = ActivityStackManager.top() ?: return
        // All four consent types share one granted or denied status.
        val consentSettings = HashMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>().apply {
            val status = if (isAgree) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
            put(FirebaseAnalytics.ConsentType.AD_STORAGE, status)
            put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status)
            put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status)
            put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status)
        }
        FirebaseAnalytics.getInstance(context).setConsent(consentSettings)
    }

    @JvmStatic
    @JvmOverloads
    fun checkAndShowPrivacy(doAfter: () -> Unit = {}) {
        // Wraps doAfter so that each non-dialog branch applies consent first; the dialog branch
        // skips this because its buttons call applyConsent themselves.
        val consentCallback: (Boolean, Boolean) -> Unit = { finalAgree, finalGDPR ->
            applyConsent(finalAgree, finalGDPR)
            doAfter.invoke()
        }
        // Outside the listed countries, consent is granted with the non-GDPR AppsFlyer setting.
        if (!isGdprRegion()) {
            consentCallback(true, false)
            return
        }
        if (!isPolicyUpToDate()) {
            // When the policy is stale but the dialog was already shown, the stored answer is
            // reused instead of asking again.
            if (isShownGDPRPrivacyDialog) {
                consentCallback(isAgreeGDPRPrivacy, true)
                return
            }
            val activity = ActivityStackManager.top()
            if (activity == null) {
                // With no activity to host the dialog, consent is granted as a GDPR user.
                consentCallback(true, true)
                return
            }
            val dialog = GdprPrivacyDialog(activity)
            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_switch, null)
            dialog.setContentView(contentView)
            // Marks the dialog shown and refetches versions so that the next check takes the
            // up-to-date path, then runs doAfter.
            dialog.setAgreeCallback {
                isShownGDPRPrivacyDialog = true
                fetchPrivacyConfig()
                doAfter.invoke()
            }
            dialog.show()
            return
        }
        // When the policy is up to date, a user who answered keeps that answer, and one who never
        // saw the dialog gets consent granted.
        if (isShownGDPRPrivacyDialog) {
            consentCallback(isAgreeGDPRPrivacy, true)
            return
        }
        consentCallback(true, true)
    }

    /**
     * 应用 consent 的调用
     */
    @JvmStatic
    fun applyConsent(isAgree: Boolean, isGDPR: Boolean) {
        // Both SDKs get the same answer; isGDPR only selects the AppsFlyer consent form.
        if (isAgree) {
            setFirebaseConsent(true)
            setAppsFlyerConsent(isGDPR, true)
        } else {
            setFirebaseConsent(false)
            setAppsFlyerConsent(isGDPR, false)
        }
    }

    @JvmStatic
    fun isPrivacyEnabled() = true

    @JvmStatic
    fun isOverseas() =  CommonUtil2.getChannelName() != "domestic"

    /**
     * Worked values with GDPRPrivacyVersion 5: agreeVersion -1 (the default) gives false, 0 gives
     * true, 3 falls in 1..4 and gives false, and 5 or above gives true. With the default
     * Int.MAX_VALUE, any positive agreeVersion below that limit gives false.
     */
    @JvmStatic
    fun isPolicyUpToDate(): Boolean  {
        // 保存的同意版本为 0 或不小于当前策略版本时，认为无需重新确认
        if (agreeVersion >= 0 && agreeVersion !in 1..<GDPRPrivacyVersion) {
            return true
        }
        return false
    }

    fun isGdprRegion(): Boolean {
        // Uses the device's first configured locale, not its location; a missing context, an empty
        // locale list or any exception gives false. For example, de_DE gives true and en_US gives
        // false.
        val context = AppConfig.getAppContext() ?: return false
        return try {
            val locales = context.resources.configuration.locales
            if (!locales.isEmpty) {
                val country = locales[0].country
                euCountries.contains(country)
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
