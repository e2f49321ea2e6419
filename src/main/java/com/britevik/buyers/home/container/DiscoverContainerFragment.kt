/*
 * Hosts the discover screen, which switches between an information child fragment and a video
 * child fragment under a two-button title bar. Launch arguments choose the first tab and, through
 * an InformationFlagContent, whether the information tab exists at all. onCreate reads these
 * arguments, onViewCreated builds the children and listeners, and onResume picks the tab once the
 * view exists. currentTab is shared state: the tab methods set it, while onHiddenChanged and
 * setInformationTag read it to style the title bar. EventBus delivers later flag updates to
 * setInformationTag on the main thread while the fragment is registered.
 */
package com.britevik.buyers.home.container

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import tracking.ClickTracker
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.home.R
import com.britevik.buyers.home.databinding.WidgetHomeFragmentDiscoverContainerBinding
import com.britevik.buyers.home.feature.video.v2.VideoContentFragment
import com.britevik.buyers.home.feature.video.v2.search.VideoSearchActivity
import com.britevik.buyers.home.information.InformationFragment
import com.britevik.buyers.home.module.flag.InformationFlagContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.module.DiscoverDefaultTab
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.util.FragmentSwitcher
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class DiscoverContainerFragment : BaseCacheViewFragment() {

    /**
     * Assigned in createContentView; binding asserts non-null, so any read before that throws a
     * NullPointerException.
     */
    private var _binding: WidgetHomeFragmentDiscoverContainerBinding? = null

    private val binding get() = _binding!!
    /**
     * Created in onCreate, which runs before onResume and the click listeners, both of which
     * switch tabs through it.
     */
    private lateinit var fragmentUtils: FragmentSwitcher
    private var informationFragment: InformationFragment? = null
    private var videoFragment: VideoContentFragment? = null
    private var informationFlag: InformationFlagContent? = null
    /**
     * Stays null until the first tab switch. Until then, setInformationTag applies no per-tab
     * styling and onResume falls back to the video tab.
     */
    private var currentTab: DiscoverDefaultTab? = null
    /**
     * Never reassigned here, so it only serves as the fallback value of the discoverDefaultTab
     * argument.
     */
    private var defaultTab: DiscoverDefaultTab = DiscoverDefaultTab.TAB_VIDEO
    /**
     * Fixed once in onCreate from the initial arguments; later flag events change only the badge,
     * not this single-tab mode.
     */
    private var showInformation = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = WidgetHomeFragmentDiscoverContainerBinding
            .inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getParcelable overload is used; older levels use the deprecated
        // untyped call.
        informationFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getParcelable("informationFlagData", InformationFlagContent::class.java))
        } else {
            arguments?.getParcelable<InformationFlagContent>("informationFlagData")
        }

        // A missing flag, or a flag whose check returns null, keeps both tabs.
        showInformation = informationFlag?.isShowInformation() ?: true
        // Registration lasts from here to onDestroy, so flag events can arrive whenever the
        // fragment exists, not only while it is visible.
        EventBus.getDefault().register(this)
        fragmentUtils = FragmentSwitcher(R.id.discover_fragment_container, childFragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This runs on every hide and show, whichever tab is active.
        videoFragment?.resetCategoryChecked()
        // Only while the video tab is active is the video fragment
        // told about visibility changes.
        if (currentTab == DiscoverDefaultTab.TAB_VIDEO) {
            videoFragment?.handleVisibilityChanged(hidden)
            if(!hidden){
                videoFragment?.checkShowChooseCategory()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The discoverDefaultTab argument is one-shot. It is removed after use, so later resumes
        // keep the tab the user picked instead of reapplying it.
        if (arguments != null && arguments?.containsKey("discoverDefaultTab") == true) {
            // A null stored value falls back to defaultTab and so selects video. Any string other
            // than TAB_VIDEO's text, even an unknown one, selects the information tab.
            val type = arguments?.getString("discoverDefaultTab", defaultTab.toString()) ?: defaultTab.toString()
            if (type == DiscoverDefaultTab.TAB_VIDEO.toString()) {
                showVideoTab()
            } else {
                showInformationTab()
            }
            arguments?.remove("discoverDefaultTab")
        } else if (currentTab == null) {
            showVideoTab()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both title rows are pushed down by the status bar height, and this is skipped when no
        // activity is attached.
        activity?.let {
            (binding.tvTitleLayout.layoutParams as RelativeLayout.LayoutParams).topMargin = StatusBarUtils.getStatusBarHeight(it)
            (binding.videoActionLayout.layoutParams as RelativeLayout.LayoutParams).topMargin = StatusBarUtils.getStatusBarHeight(it)
        }
        if (informationFragment == null) { //懒加载加载视图
            informationFragment = InformationFragment()
        }
        if (videoFragment == null) {
            // Built once per fragment instance and reused across tab switches, so switching tabs
            // does not recreate the child.
            videoFragment = VideoContentFragment().apply {
                arguments = Bundle().apply {
                    putString("videoDataType", "1")
                }
            }
        }

        // Each listener brackets its work between the instrumentation enter and exit calls and
        // records the click with both trackers before acting.
        binding.btnTitleTips.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.trackClick(clickedView)
            showInformationTab()
            NBSActionInstrumentation.onClickEventExit()
        }
        binding.btnTitleVideo.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.trackClick(clickedView)
            showVideoTab()
            NBSActionInstrumentation.onClickEventExit()
        }
        FASDataManager.makeClickProperties(context, binding.btnTitleTips, FASElementContent("top_function"))
        FASDataManager.makeClickProperties(context, binding.btnTitleVideo, FASElementContent("top_function"))
        FASDataManager.makeClickProperties(context, binding.btnVideoSearch, FASElementContent("top_function",null,"38"))
        binding.btnVideoSearch.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.trackClick(clickedView)
            startActivity(Intent(activity, VideoSearchActivity::class.java))
            NBSActionInstrumentation.onClickEventExit()
        }
        // On first creation currentTab is still null here, so only the badge and the single-tab
        // layout are applied; onResume then styles the chosen tab.
        setInformationTag(informationFlag)
    }

    private fun showInformationTab() {
        currentTab = DiscoverDefaultTab.TAB_INFORMATION
        binding.titleTipsUnderline.visibility = View.VISIBLE
        binding.titleVideoUnderline.visibility = View.GONE
        binding.btnTitleTips.typeface = Typeface.DEFAULT_BOLD
        binding.btnTitleVideo.typeface = Typeface.DEFAULT
        // The target group is copied into a new Bundle on every switch, replacing the child's
        // previous arguments. A missing key is passed on as null.
        val targetInformationGroup = arguments?.getString("TargetInformationGroup")
        informationFragment?.let {
            val bundle = Bundle()
            bundle.putString("TargetInformationGroup", targetInformationGroup)
            it.arguments = bundle
        }

        fragmentUtils.showFragment(informationFragment)
    }

    private fun showVideoTab() {
        currentTab = DiscoverDefaultTab.TAB_VIDEO
        binding.titleTipsUnderline.visibility = View.GONE
        // In single-tab mode, setInformationTag hides this underline, and it must stay hidden.
        if (showInformation) {
            binding.titleVideoUnderline.visibility = View.VISIBLE
        }
        binding.btnTitleTips.typeface = Typeface.DEFAULT
        binding.btnTitleVideo.typeface = Typeface.DEFAULT_BOLD
        // Repeated taps on the active video tab do not show the fragment again or rerun the
        // category check.
        if (fragmentUtils.currentFragment != videoFragment) {
            fragmentUtils.showFragment(videoFragment)
            videoFragment?.checkShowChooseCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setInformationTag(msg: InformationFlagContent?) {
        // The badge shows if either the new or the important flag is true. A null message, or both
        // flags false or null, hides it.
        if (msg?.isHaveNewFlag() != null && msg.isHaveNewFlag() == true || msg?.isHaveImportantFlag() == true) {
            binding.titleTipsNewFlag.visibility = View.VISIBLE
        } else {
            binding.titleTipsNewFlag.visibility = View.GONE
        }
        // Single-tab mode hides the information button and the video actions, relabels the video
        // title, and disables that title so it cannot be tapped.
        if (!showInformation) {
            binding.titleVideoUnderline.visibility = View.GONE
            binding.btnTitleVideo.typeface = Typeface.DEFAULT_BOLD
            binding.btnTitleVideo.setText(R.string.Discover)
            binding.titleTipsContainer.visibility = View.GONE
            binding.videoActionLayout.visibility = View.GONE
            // The title's parent container switches from end-aligned to centered in its
            // RelativeLayout. Assigning the params back makes the change take effect, and
            // repeating it on later events has the same result.
            var currentParams = binding.btnTitleVideo.parent as ConstraintLayout
            var modifyParams = currentParams.layoutParams as RelativeLayout.LayoutParams
            modifyParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
            modifyParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            currentParams = binding.btnTitleVideo.parent as ConstraintLayout
            currentParams.layoutParams = modifyParams
            binding.btnTitleVideo.isClickable = false;
            binding.btnTitleVideo.isEnabled = false;

        } else {
            when (currentTab) {
                DiscoverDefaultTab.TAB_VIDEO -> {
                    binding.titleTipsUnderline.visibility = View.GONE
                    binding.titleVideoUnderline.visibility = View.VISIBLE
                    binding.btnTitleTips.typeface = Typeface.DEFAULT
                    binding.btnTitleVideo.typeface = Typeface.DEFAULT_BOLD
                    // Only the video tab restores this label, which replaces the one set in
                    // single-tab mode. The information tab leaves the current text unchanged.
                    binding.btnTitleVideo.setText(R.string.Highlights)
                }
                DiscoverDefaultTab.TAB_INFORMATION -> {
                    binding.titleTipsUnderline.visibility = View.VISIBLE
                    binding.titleVideoUnderline.visibility = View.GONE
                    binding.btnTitleTips.typeface = Typeface.DEFAULT_BOLD
                    binding.btnTitleVideo.typeface = Typeface.DEFAULT
                }
                else -> {}
            }
            // These are made visible again for every event in two-tab mode, even while currentTab
            // is still null.
            binding.titleTipsContainer.visibility = View.VISIBLE
            binding.videoActionLayout.visibility = View.VISIBLE
        }
    }
}
