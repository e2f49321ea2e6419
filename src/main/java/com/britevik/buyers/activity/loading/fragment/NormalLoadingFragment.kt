package com.britevik.buyers.activity.loading.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.launch.analytics.AppLaunchAnalytics
import com.britevik.buyers.activity.R
import com.britevik.components.manager.UserManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import config.AppConfig
import java.util.Calendar

/**
 * Shows a loading screen with copyright text, then starts
 * initialization and navigates to the next screen.
 */
@NBSInstrumented
class NormalLoadingFragment : BaseLoadingFragment() {

    /**
     * The lazy lookup caches its first result. Reading it before the view exists casts null to
     * TextView and throws.
     */
    private val copyright: TextView by lazy { view?.findViewById<View>(R.id.tv_copyright) as TextView }
    private var copyrightText: String? = null

    override fun getFragmentName(): String = NormalLoadingFragment::class.java.name

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_normal_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLaunchAnalytics.privacyFlag = "0"
        AppConfig.setLoadingVisible(true)

        setupCopyright()
        UserManager.markStorageLoaded()
        initAppData()
    }

    private fun setupCopyright() {
        // The device's current calendar year sits between the two localized strings, each joined
        // by a single space.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        copyrightText =
            resources.getString(R.string.Copyright_X) +
            " " + year + " " +
            resources.getString(R.string.Focus_Technology_CoXX_LtdX)
        copyright.text = copyrightText
    }
}
