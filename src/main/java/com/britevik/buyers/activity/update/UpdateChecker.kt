package com.britevik.buyers.activity.update

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alibaba.fastjson.JSON
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.business.http.BroadCastApi
import com.prirator.britevik.business.module.CheckUpdateRsp
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.R
import com.britevik.components.listener.CancelListener
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.dialog.CommonProgressDialog
import app.util2.ToastUtil

/**
 * Description: Tool to check whether there is a new version
 */
object UpdateChecker {

    /**
     * Stores the last response as JSON. An empty string marks a failed check, which
     * hasCachedUpdate treats as no cache.
     */
    private const val KEY_CHECK_UPDATE_RSP = "sp_name_check_update_rsp"

    /**
     * One-shot: only checkUpdateSilently calls it, then clears it so a later check does not call
     * it again.
     */
    var updateCallback: ((rsp: CheckUpdateRsp?) -> Unit)? = null
    /**
     * Keeps the last dialog shown so that a newer response dismisses it before showing another.
     */
    var newVersionDialog: NewVersionDialog? = null
    /**
     * This is in memory only, so it is false in each new process while the stored JSON persists.
     * It keeps hasCachedUpdate from trusting a response from an earlier run.
     */
    private var checkedThisSession: Boolean = false

    /**
     *
     * @param activity: Reference of current activity (necessary if [isNeedToast] is `true` or popup some dialogs)
     * @param isNeedToast: whether a tip about checking is needed
     * @param mainFragmentVisible: whether current main fragment is visible
     * @param dialogCancelListener: The callback listener when the update dialog is broke out
     */
    @JvmStatic
    @JvmOverloads
    fun requestUpdate(
        activity: AppCompatActivity?,
        isNeedToast: Boolean,
        mainFragmentVisible: Boolean = false,
        dialogCancelListener: CancelListener?
    ) {
        // The progress dialog is shown only for an alive activity and only if it is not already
        // up.
        if (isNeedToast && !CommonProgressDialog.getInstance().isShowing && activity != null && !activity.isFinishing) {
            CommonProgressDialog.getInstance().showMessage(activity, activity.getString(R.string.loading))
        }
        BroadCastApi.requestCheckUpdate(object : DefaultCallback<CheckUpdateRsp>() {
            override fun onMicSuccess(rspObj: CheckUpdateRsp) {
                FMFSharedPreferenceManager.putString(KEY_CHECK_UPDATE_RSP, JSON.toJSONString(rspObj))
                handleCheckResponse(activity, rspObj, isNeedToast, mainFragmentVisible, dialogCancelListener)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                FMFSharedPreferenceManager.putString(KEY_CHECK_UPDATE_RSP, "")
                handleCheckFailure(activity, isNeedToast, dialogCancelListener)
            }
        })
    }

    /**
     * Request news about version update without popping up any prompt or dialog
     */
    @JvmStatic
    fun checkUpdateSilently() {
        BroadCastApi.requestCheckUpdate(object : DefaultCallback<CheckUpdateRsp>() {
            override fun onMicSuccess(rspObj: CheckUpdateRsp) {
                // update flag
                checkedThisSession = true
                FMFSharedPreferenceManager.putString(KEY_CHECK_UPDATE_RSP, JSON.toJSONString(rspObj))
                updateCallback?.invoke(rspObj)
                updateCallback = null
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                // update flag
                checkedThisSession = true
                FMFSharedPreferenceManager.putString(KEY_CHECK_UPDATE_RSP, "")
                updateCallback?.invoke(null)
                updateCallback = null
            }
        })
    }

    /**
     * To recover the normal state of prompting dialog and progress dialog if fail to request update
     * @param activity
     * @param isNeedToast whether it can pop up tip
     * @param dialogCancelListener
     */
    fun handleCheckFailure(
        activity: AppCompatActivity?,
        isNeedToast: Boolean,
        dialogCancelListener: CancelListener?
    ) {
        // Only toast mode showed the progress dialog, so only toast mode dismisses it.
        if (isNeedToast && CommonProgressDialog.getInstance().isShowing && activity != null && !activity.isFinishing) {
            CommonProgressDialog.getInstance().dismiss()
        }
        dialogCancelListener?.onCancel()
    }

    /**
     * To handle just after receiving response of version info while requesting update
     * @param activity: during up-to-date, this is needed to pop up tip
     * @param rspObj: the response model of CheckUpdate API
     * @param isNeedToast: whether it can pop up tip
     * @param mainFragmentVisible: whether the current main fragment is visible
     * @param dialogCancelListener
     */
    fun handleCheckResponse(
        activity: AppCompatActivity?,
        rspObj: CheckUpdateRsp,
        isNeedToast: Boolean,
        mainFragmentVisible: Boolean,
        dialogCancelListener: CancelListener?
    ) {
        if (isNeedToast && CommonProgressDialog.getInstance().isShowing && activity != null && !activity.isFinishing) {
            CommonProgressDialog.getInstance().dismiss()
        }
        val rspContent = rspObj.content
        if (rspContent != null && rspContent.isNewVersion) {
            // These flags are only ever set to true here; an up-to-date response leaves earlier
            // values in place.
            FMFSharedPreferenceManager.putString("latestVersion", rspObj.content?.versionInfo)
            FMFSharedPreferenceManager.putBoolean("isHaveNewVersion", true)
            // The update dialog is shown when the main fragment is invisible,
            // or when it is visible, the activity is alive and the update is forced
            if (CommonUtil2.isActivityAlive(activity) && mainFragmentVisible &&
                rspContent.isForceUpdate || !mainFragmentVisible) {
                // && binds tighter than ||, so a hidden main fragment shows the dialog without the
                // alive check. A null activity still falls back to onCancel.
                if (activity != null) {
                    // dismissAllowingStateLoss avoids an exception when state is already saved,
                    // and it keeps two update dialogs from stacking.
                    newVersionDialog?.dismissAllowingStateLoss()
                    newVersionDialog = NewVersionDialog()
                    newVersionDialog?.lifecycle?.addObserver(LifecycleEventObserver { source, event ->
                        if (event == Lifecycle.Event.ON_DESTROY && newVersionDialog === source) newVersionDialog = null
                    })
                    // Back presses and outside touches cannot close it; only the close button can.
                    newVersionDialog?.isCancelable = false
                    newVersionDialog?.arguments = Bundle().apply {
                        putParcelable("UpdateContent", rspObj.content)
                    }
                    newVersionDialog?.setCloseClickListener { dialogCancelListener?.onCancel() }
                    newVersionDialog?.show(activity.supportFragmentManager, "UpdateDialog")
                } else {
                    dialogCancelListener?.onCancel()
                }
            } else if (mainFragmentVisible) {
                // Reached only with a visible main fragment and either a dead activity or an
                // optional update. No dialog is shown, so the caller proceeds through onCancel.
                dialogCancelListener?.onCancel()
            }
            return
        }
        // Reached when the content is null or not a new version.
        if (isNeedToast) {
            ToastUtil.showCenteredResource(
                activity,
                R.string.After_checkingX_your_version_installed_is_the_latestX
            )
        }
        dialogCancelListener?.onCancel()
    }

    fun hasCachedUpdate(): Boolean {
        // True only after a silent check in this process whose stored response is non-empty.
        return checkedThisSession && !FMFSharedPreferenceManager.getString(KEY_CHECK_UPDATE_RSP, "").isNullOrEmpty()
    }

    fun getCachedCheckUpdateRsp(): CheckUpdateRsp? {
        // This does not look at checkedThisSession, so call hasCachedUpdate first to avoid reading
        // a response from an earlier run.
        return JsonConverter.fromJson(
            FMFSharedPreferenceManager.getString(KEY_CHECK_UPDATE_RSP, ""),
            CheckUpdateRsp::class.java
        )
    }

}
