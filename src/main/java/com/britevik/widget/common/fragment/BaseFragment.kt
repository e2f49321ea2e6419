/*
 * Base for ordinary fragments, with the same behavior as the cached-view base. It reports its
 * runtime class name as the fragment name, remembers the login state from onCreate, and on resume
 * fires onLoginStateChanged only when that state has changed, before saving the new value. Screen
 * scaling follows the current orientation and can be paused for one block through
 * runWithoutScreenAdapt.
 */
package com.britevik.widget.common.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import app.router.AppRouter
import com.prirator.frame.common.base.FMFFragment
import com.prirator.frame.common.util.Logger
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.screen.ScreenAdapter
import com.britevik.widget.common.util.screen.ScreenAdaptable
import com.sensorsdata.analytics.android.sdk.util.AopUtil
import db.PageInfoUtil

/**
 * 所有fragment的基类
 *
 */

open class BaseFragment : FMFFragment(), ScreenAdaptable {
    /**
     * fragment页面的名字
     */
    override fun getFragmentName(): String {
        // Uses the runtime class, so each subclass reports its own name without overriding this.
        return this.javaClass.simpleName
    }

    /**
     * 用来记录上次的登录状态值
     */
    private var loginState = false

    private var hasPendingUpdate = false


    /**
     * 判断是否登录
     */
    private fun isLoggedIn():Boolean{
        // Fails with NullPointerException if no AppRouter service was registered with
        // ComponentsExpandManager before onCreate.
        return ComponentsExpandManager.findExpandListener(AppRouter::class.java).isRouterEnabled()
    }

    open fun onLoginStateChanged(isLoggedIn:Boolean){

    }

    /**
     * 尺寸转换
     */
    override fun cancelScreenAdapt() {
        ScreenAdapter.cancelAdapt(this)
    }

    override fun applyScreenAdapt() {
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The base size is 375 in portrait, and 667 for landscape or an undefined orientation.
        val baseSize = if(isPortrait){
            375
        } else {
            667
        }
        ScreenAdapter.adapt(this, baseSize, isPortrait)
    }

    override fun runWithoutScreenAdapt(function: (() -> Unit)?) {
        // Adaptation is restored only if the block returns normally.
        cancelScreenAdapt()
        function?.invoke()
        applyScreenAdapt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("MIC_BaseFragment",  "${this::class.java.simpleName} on create")
        super.onCreate(savedInstanceState)
        loginState = isLoggedIn()
    }

    override fun onResume() {
        super.onResume()

        // Example: logged in at onCreate, logged out before the next resume, so the subclass
        // receives false once and loginState becomes false.
        if(loginState != isLoggedIn()){
            onLoginStateChanged(isLoggedIn())
            loginState = isLoggedIn()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //宿主Activity的窗口未激活时，标记该Fragment的View
        val hostActivity = AopUtil.getActivityFromContext(context, view)
        if (hostActivity != null && hostActivity.window != null && !hostActivity.window.isActive) {
            PageInfoUtil.tagFragmentView(this, view, savedInstanceState)
        }
    }
}
