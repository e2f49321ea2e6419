/*
 * Base fragment that names pages by their runtime class, logs creation and gives subclasses an
 * empty click handler to override.
 */
package com.britevik.future.common.base

import android.os.Bundle
import android.view.View
import com.prirator.frame.common.base.FMFCacheViewFragment
import com.britevik.future.common.utils.logInfo

abstract class FutureCacheViewFragment: FMFCacheViewFragment(), View.OnClickListener {

    private var currentView: View? = null

    /**
     * public method
     */
    override fun getPageName(): String = javaClass.simpleName

    /**
     * protected method
     */
    protected fun getCurrentView(): View? {
        // Re-reads getContentView on every call, overwriting any view stored with setCurrentView.
        currentView = getContentView()
        return currentView
    }

    protected fun setCurrentView(view: View?) {
        currentView = view
    }

    /**
     * override method
     */
    override fun onClick(v: View?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page name is the receiver of logInfo, and the message is built in a lambda.
        getPageName().logInfo { "${getPageName()} onCreate" }
    }
}
