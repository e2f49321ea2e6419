/*
 * Static facade that forwards every permission call to one replaceable requester, a new
 * ViewScreenDispatcher by default. The request methods either pass the requester's three-value
 * result through unchanged (all granted, granted list, rejected list) or split it into an
 * all-agreed callback and an optional reject callback. The requestPermissions overloads choose the
 * activity or fragment path by the declared type of the first argument. setPermissionRequester can
 * swap the requester at any time, and later calls then go to the new one.
 */
package com.prirator.frame.common.manager

import android.annotation.SuppressLint
import android.app.Activity
import androidx.fragment.app.Fragment
import annotations.PublicApi
import kotlin.Function3 as ThreeArgCallback
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * @desc 权限控制管理
 */
@NBSInstrumented
object PermissionManager {

    /**
     * 可以替换成自己的权限请求库
     */
    private var permissionRequester:ViewScreenDispatcher = ViewScreenDispatcher()

    /**
     * 判断权限是否已经授权
     * @return true: 已经授权
     */
    @PublicApi
    @JvmStatic
    fun isGranted(): Boolean {
        return permissionRequester.isGranted()
    }

    /**
     * 设置请求权限接口的实现, 默认使用ViewScreenDispatcher
     */
    @PublicApi
    @JvmStatic
    fun <T: ViewScreenDispatcher> setPermissionRequester(requester: T) {
        this.permissionRequester = requester
    }

    /** Re-reads whether the permissions last asked for are held, as a page resumes. */
    @PublicApi
    @JvmStatic
    fun refresh() {
        permissionRequester.refresh()
    }

    /**
     * 退出App时重置权限请求实现
     */
    @PublicApi
    @JvmStatic
    fun reset() {
       permissionRequester.reset()
    }

    /**
     * 宿主Activity销毁时调用
     */
    @PublicApi
    @JvmStatic
    fun detachActivity(activity: Activity?) {
        permissionRequester.detachActivity(activity)
    }

    /**
     * 获取权限
     */
    @PublicApi
    @JvmStatic
    fun requestPermissionsWithResult(activity: Activity?,
                                     requestPermissions: List<String>,
                                     requestResultCallback: ThreeArgCallback<in Boolean, in List<String>, in List<String>, Unit>) {
        // Passes the list and the three-value callback straight through without reshaping them.
        permissionRequester.requestPermissionList(activity, requestPermissions, requestResultCallback)
    }

    /**
     * 获取权限
     */
    @PublicApi
    @JvmStatic
    fun requestActivityPermissions(activity: Activity?,
                                   allAgreedCallback: (allAgreedPermissions: List<String>) -> Unit,
                                   rejectCallback: ((rejectPermissions: List<String>) -> Unit)?,
                                   vararg permissions: String) {
        // The adapter calls allAgreedCallback only when isAllGranted is true. Otherwise it calls
        // rejectCallback with the rejected list, or does nothing if rejectCallback is null. No tip
        // callback is given, so null fills that slot.
        permissionRequester.requestPermissions(activity, { isAllGranted, allAgreedPermissions, rejectPermissions ->
            if (isAllGranted) {
                allAgreedCallback(allAgreedPermissions)
            } else {
                rejectCallback?.invoke(rejectPermissions)
            }
        }, null, *permissions)
    }

    /** requestActivityPermissions under the name most callers use. */
    @PublicApi
    @JvmStatic
    fun requestPermissions(activity: Activity?,
                           allAgreedCallback: (allAgreedPermissions: List<String>) -> Unit,
                           rejectCallback: ((rejectPermissions: List<String>) -> Unit)?,
                           vararg permissions: String) =
        requestActivityPermissions(activity, allAgreedCallback, rejectCallback, *permissions)

    /** requestFragmentPermissions under the same name, for the callers that ask from a fragment. */
    @PublicApi
    @JvmStatic
    fun requestPermissions(fragment: Fragment?,
                           allAgreedCallback: (allAgreedPermissions: List<String>) -> Unit,
                           rejectCallback: ((rejectPermissions: List<String>) -> Unit)?,
                           vararg permissions: String) =
        requestFragmentPermissions(fragment, allAgreedCallback, rejectCallback, *permissions)

    /**
     * 获取权限
     */
    @PublicApi
    @JvmStatic
    fun requestFragmentPermissions(fragment: Fragment?,
                                   allAgreedCallback: (allAgreedPermissions: List<String>) -> Unit,
                                   rejectCallback: ((rejectPermissions: List<String>) -> Unit)?,
                                   vararg permissions: String) {
        // Same adapter as requestActivityPermissions, except the fragment is passed to the
        // requester instead of an activity.
        permissionRequester.requestPermissions(fragment, { isAllGranted, allAgreedPermissions, rejectPermissions ->
            if (isAllGranted) {
                allAgreedCallback(allAgreedPermissions)
            } else {
                rejectCallback?.invoke(rejectPermissions)
            }
        }, null, *permissions)
    }

    /**
     * 获取权限并显示提示
     * @param requestResultCallback 权限回调 (isAllGranted, allAgreedPermissions, rejectPermissions)
     * @param context 上下文
     * @param permissions String 权限列表
     */
    @SuppressLint("CheckResult")
    @PublicApi
    @JvmStatic
    fun requestPermissionsWithTip(
        context: Any?,
        requestResultCallback: ThreeArgCallback<in Boolean, in List<String>, in List<String>, Unit>,
        showRejectedTipCallback: ((granted: List<String>, rejected: List<String>) -> Unit)?,
        vararg permissions: String
    ) {
        // Both callbacks go to the requester unchanged. Because context is untyped, the requester
        // alone decides which kinds of host it accepts.
        permissionRequester.requestPermissions(context, requestResultCallback, showRejectedTipCallback, *permissions)
    }
}
