/*
 * Decides when to prompt the user to turn on app notifications and reports the current
 * notification state to the server. Two values kept in preferences, the last show time and a
 * per-day count, limit showNotificationTipIfAllowed to two prompts a day. A last show time of 0
 * marks that no prompt has ever been shown, which changes both the prompt type and the placement
 * checks. Prompts start either from scheduleShowTip after a one-second delay or from the lifecycle
 * callbacks registered in init when certain screens are destroyed. The early guards, the dialog
 * buttons and the permission results hand control back through the optional onDenyClick callback.
 */
package com.britevik.components.notificationtip

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import com.prirator.frame.common.manager.ActivityStackManager
import pub.devrel.easypermissions.EasyPermissions
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.AppNavigator as IAppNavigator
import com.britevik.components.utils.DateFormatter
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder
import com.britevik.widget.common.application.AppLifecycle
import com.britevik.widget.common.application.BritevikApplication as BaseApplication
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.manager.PreferenceDelegate
import com.britevik.widget.common.router.Router

object NotificationTipManager {

    /**
     * Epoch millis of the last prompt, kept in preferences; 0 means never shown.
     */
    private var mNotificationDialogLastShowTime: Long by PreferenceDelegate("NotificationDialogShowTime", 0L)
    /**
     * Prompts counted on the day of the last show; it is reset to 0 only inside recordShowAttempt,
     * when the day has changed.
     */
    private var mOneDayShowCount: Int by PreferenceDelegate("OneDayShowCount", 0)
    private val reportAction: () -> Unit by lazy { ReportStateAction }
    /**
     * Holds what getSessionToken() returned when FMFWebViewActivity last started; it is only
     * tested for "/helpcenter" and is cleared when that activity is destroyed.
     */
    private var currentWebUrl: String? = null

    /**
     * Runs on first access of the object, so the first report and both registrations happen then,
     * once per process.
     */
    init {
        //初始化时不管会员之前选择了什么，都上报一次当前通知权限状态
        reportAction()
        // Reports again each time this listener signals granted = true; false signals are ignored.
        AppLifecycle.addListener("NotificationManageHelper") { granted ->
            if (granted) {
                reportAction()
            }
        }
        ComponentsExpandManager.findExpandListener(IAppNavigator::class.java).registerLifecycleCallback("NotificationManageHelper", object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(p0: Activity, p1: Bundle?) {
            }

            override fun onActivityStarted(p0: Activity) {
                if(p0.javaClass.simpleName == "FMFWebViewActivity"){
                    currentWebUrl = ComponentsExpandManager.findExpandListener(IAppNavigator::class.java).getSessionToken()
                }
            }

            override fun onActivityResumed(p0: Activity) {
            }

            override fun onActivityPaused(p0: Activity) {
            }

            override fun onActivityStopped(p0: Activity) {
            }

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
            }

            override fun onActivityDestroyed(p0: Activity) {
                // && binds tighter than ||, so this reads as: one of the three listed screens, or
                // FMFWebViewActivity whose stored value contains "/helpcenter".
                if (arrayOf("MailListActivity", "MySourcingRequestListActivity", "IndustryChooseActivity").contains(p0.javaClass.simpleName) || p0.javaClass.simpleName == "FMFWebViewActivity" && currentWebUrl?.contains("/helpcenter") == true) {
                    if(ComponentsExpandManager.findExpandListener(IAppNavigator::class.java).isFirstLaunch() || ComponentsExpandManager.findExpandListener(IAppNavigator::class.java).isPrivacyAccepted()){
                        // findActivity can give null when no home screen is in the stack;
                        // showNotificationTipIfAllowed then stops at its null guard, and no
                        // callback runs because none is passed.
                        val activity = ActivityStackManager.findActivity(ComponentsExpandManager.findExpandListener(IAppNavigator::class.java).homeClass)
                        showNotificationTipIfAllowed(activity)
                    }
                }
                // Cleared only after the check above, so the help-center case can still read the
                // value during this destroy.
                if(p0.javaClass.simpleName == "FMFWebViewActivity"){
                    currentWebUrl = null
                }
            }
        })
    }


    /**
     * 检查一天只展示2次
     */
    private fun canShowToday(): Boolean {
        // True when never shown, when the last show was on an earlier day, or when it was today
        // and fewer than two prompts were counted. Example: shown this morning with count 2 gives
        // false; shown yesterday with count 2 gives true, because that count is stale.
        return if (!(mNotificationDialogLastShowTime == 0L || !DateFormatter.isSameDay(mNotificationDialogLastShowTime, System.currentTimeMillis()) || DateFormatter.isSameDay(mNotificationDialogLastShowTime, System.currentTimeMillis()) && mOneDayShowCount < 2)) {
            false
        } else {
            true
        }
    }

    /**
     * 检查通知权限是否开启
     */
    private val isNotificationEnabled: Boolean
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below API 33 there is no runtime notification permission, so the app-wide enabled
            // flag decides.
            NotificationManagerCompat.from(BaseApplication.getBaseAppContext()).areNotificationsEnabled()
        } else {
            // From API 33 the POST_NOTIFICATIONS runtime permission decides.
            EasyPermissions.hasPermissions(BaseApplication.getBaseAppContext(), Manifest.permission.POST_NOTIFICATIONS)
        }

    /**
     * 是否在总的时间分布上
     */
    private val shouldShowByRegion: Boolean
        get() {
            val now = DateFormatter.now()
            val region = DateFormatter.getRegionCode(now)
            // Requires the region code for now to be 4 or 8 and the last show to fall outside
            // DateFormatter's interval.
            return arrayOf(4, 8).contains(region) && !DateFormatter.isWithinInterval(now, mNotificationDialogLastShowTime)
        }

    /**
     * 是否在首页
     */
    private val isOnHomeActivity: Boolean
        get() = ActivityStackManager.getCurrentActivity()?.javaClass?.simpleName == "HomeActivity"
                && ComponentsExpandManager.findExpandListener(IAppNavigator::class.java).isInMainProcess()

    /**
     * 1.Android13及以上且从未展示过时，直接申请系统通知权限（动态权限）
     * 2.其余情况展示通知引导弹窗
     */
    @JvmStatic
    fun showNotificationTipIfAllowed(activity: Activity?, onDenyClick: (() -> Unit)? = null) {
        // Runs before the last show time is updated, so isSameDay compares against the previous
        // show. A first show (time 0) or a new day resets the count to 0, and the count then
        // becomes 1.
        fun recordShowAttempt() {
            if (!canShowToday()) return
            if (!DateFormatter.isSameDay(mNotificationDialogLastShowTime, System.currentTimeMillis())) mOneDayShowCount = 0
            mOneDayShowCount += 1
        }

        // Each early exit still invokes onDenyClick so the caller can continue its own flow.
        if (activity == null) {
            onDenyClick?.invoke()
            return
        }

        if (!canShowToday()) {
            onDenyClick?.invoke()
            return
        }

        if (isNotificationEnabled) {
            onDenyClick?.invoke()
            return
        }

        fun showTip() {
            // On API 33+ the very first prompt is the system permission request, and both of its
            // outcomes only forward to onDenyClick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mNotificationDialogLastShowTime == 0L) {
                Router.requestPermission(OnGrantedAction(onDenyClick), OnDeniedAction(onDenyClick), Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // The richer layout is used only after an earlier show and when shouldShowByRegion
                // holds. The sheet ignores back presses and outside touches, so only the two
                // buttons close it.
                val dialog = (FutureCustomBottomSheetDialogBuilder(activity).setTopRadius(20f).setContentView(
                    LayoutInflater.from(activity)
                        .inflate(
                            if (shouldShowByRegion && mNotificationDialogLastShowTime != 0L) R.layout.components_home_notification_tip else R.layout.components_home_notification_tip_normal,
                            null
                        )
                ) as FutureCustomBottomSheetDialogBuilder).setCancelable(false).setCanceledOnTouchOutside(false).show()
                val tvDeny = dialog.findViewById<TextView>(R.id.tv_deny)
                val tvAllow = dialog.findViewById<TextView>(R.id.tv_allow)

                tvDeny?.setOnClickListener {
                    dialog.dismiss()
                    onDenyClick?.invoke()
                    reportAction()
                }

                tvAllow?.setOnClickListener {
                    // The report sent here reflects the state at the moment of the click, before
                    // any change made on the settings screen.
                    openAppNotificationSettings(activity)
                    dialog.dismiss()
                    onDenyClick?.invoke()
                    reportAction()
                }
            }
            // The order matters: recordShowAttempt must see the previous time to detect a new day.
            // Both steps run as soon as the prompt appears, not after the user answers.
            recordShowAttempt()
            mNotificationDialogLastShowTime = System.currentTimeMillis()
        }

        // A first-ever prompt skips the placement checks. After that, the condition reduces to:
        // not on the home screen, or shouldShowByRegion holds. Example: on HomeActivity in the
        // main process with region code 3, nothing is shown.
        if (mNotificationDialogLastShowTime == 0L) {
            showTip()
        } else {
            if ((isOnHomeActivity && shouldShowByRegion) || !isOnHomeActivity)
                showTip()
        }
    }

    /**
     * 跳转通知设置页
     */
    private fun openAppNotificationSettings(activity: Context?) {
        if (activity == null) {
            return
        }

        val intent = Intent()
        try {
            // API 26+ uses the public Settings constants; older releases use the literal action
            // string with app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.applicationInfo.uid)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // If the settings screen cannot be opened, this falls back to the app details page for
            // this package. The same intent is reused, so the earlier extras stay on it.
            e.printStackTrace()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }
    }

    /**
     * Sends "1" or "0" for the current notification state; the success handler ignores the
     * response.
     */
    private object ReportStateAction : () -> Unit {
        override fun invoke() {
            ComponentsRequestCenter.updatePushPermission(
                (if (isNotificationEnabled) "1" else "0"), ShowStateReportCallback()
            )
        }

        class ShowStateReportCallback : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {}
        }
    }

    /**
     * Both permission outcomes forward to the same callback, so callers continue the same way
     * whether the user granted or denied.
     */
    class OnGrantedAction(private val didEndShow: (() -> Unit)?) : () -> Unit {

        override fun invoke() {
            didEndShow?.invoke()
        }
    }

    class OnDeniedAction(private val didEndShow: (() -> Unit)?) : () -> Unit {

        override fun invoke() {
            didEndShow?.invoke()
        }
    }

    @JvmStatic
    private fun showTipForCurrentActivity() {
        val activity = ActivityStackManager.getCurrentActivity()
        // Only AppCompatActivity screens get the prompt; other activities and an empty stack are
        // ignored.
        if (activity != null && ActivityStackManager.getCurrentActivity() is AppCompatActivity) {
            showNotificationTipIfAllowed(activity as AppCompatActivity)
        }
    }

    /**
     * Duration => 1s
     */
    fun scheduleShowTip() {
        // Handler() binds to the calling thread's Looper, so the caller must be on a thread that
        // has one. The check runs against whatever activity is on top one second later.
        Handler().postDelayed({ showTipForCurrentActivity() }, 1000)
    }

}
