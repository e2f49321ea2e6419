/*
 * Base for cached-view fragments that adds two behaviors. It records the login state in onCreate,
 * and on each onResume it calls onLoginStateChanged once if the state now differs, then stores the
 * new state, so subclasses learn of logins or logouts made while they were not resumed. It also
 * applies ScreenAdapter scaling chosen by orientation, which runWithoutScreenAdapt suspends around
 * a block.
 */
package com.britevik.widget.common.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import app.router.AppRouter
import com.prirator.frame.common.base.FMFCacheViewFragment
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
abstract class BaseCacheViewFragment : FMFCacheViewFragment(), ScreenAdaptable {
    /**
     * 用来记录上次的登录状态值
     */
    private var loginState = false

    private var hasPendingUpdate = false

    /**
     * 判断是否登录
     */
    private fun isLoggedIn():Boolean{
        // Throws NullPointerException when no AppRouter service is registered with
        // ComponentsExpandManager, so that registration must happen before this fragment's
        // onCreate.
        return ComponentsExpandManager.findExpandListener(AppRouter::class.java).isRouterEnabled()
    }

    /**
     * 尺寸转换
     */
    override fun cancelScreenAdapt() {
        ScreenAdapter.cancelAdapt(this)
    }

    override fun applyScreenAdapt() {
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val baseSize = if(isPortrait){
            // Portrait uses 375 as the base size; landscape and any other orientation value use
            // 667.
            375
        } else {
            667
        }
        ScreenAdapter.adapt(this, baseSize, isPortrait)
    }

    open fun onLoginStateChanged(isLogin:Boolean){
    }

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun runWithoutScreenAdapt(function: (() -> Unit)?) {
        // If the block throws, adaptation is not reapplied.
        cancelScreenAdapt()
        function?.invoke()
        applyScreenAdapt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("MIC_BaseCacheViewFragment",  "${this::class.java.simpleName} on create")
        super.onCreate(savedInstanceState)
        loginState = isLoggedIn()
    }

    override fun onResume() {
        super.onResume()

        // Example: logged out at onCreate and logged in on return, so the callback gets true once;
        // later resumes stay quiet until the state flips again.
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
