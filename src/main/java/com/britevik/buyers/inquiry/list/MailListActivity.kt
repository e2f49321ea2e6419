/*
 * Hosts the inquiry mail list, with a title bar holding back and search buttons above two
 * non-swipeable tabs, Inbox and Sent, each a fragment in a ViewPager2. Selecting a page restyles
 * the tab labels, reapplies that tab's stored search-button visibility and calls RateAppManager.
 * Child fragments report whether search should show through setTabSearchVisible, which stores the
 * request per tab and only changes the button for the visible tab. The search button opens
 * MailSearchActivity with the current tab index.
 */
package com.britevik.buyers.inquiry.list

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.search.MailSearchActivity
import com.britevik.components.manager.RateAppManager
import com.britevik.components.view.IconFontTextView
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.britevik.future.tabs.view.FutureTabStrip
import com.britevik.future.tabs.view.adapter.FutureTabFragmentAdapter
import com.britevik.future.tabs.view.v2.FutureTabLayout
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class MailListActivity : BaseCompatActivity() {

    private val titleBackButton: ImageView by lazy {
        findViewById(R.id.common_title_back_button)
    }
    private val titleText: TextView by lazy {
        findViewById(R.id.common_title_name)
    }
    private val titleRightButton: IconFontTextView by lazy {
        findViewById(R.id.common_title_right_font_icon)
    }
    private val titleDivider: View by lazy {
        findViewById(R.id.common_title_divider)
    }
    private val tabLayout: FutureTabLayout by lazy {
        findViewById(R.id.tabs)
    }
    private val viewPager: ViewPager2 by lazy {
        findViewById(R.id.vp_body)
    }
    private var tabAdapter: FutureTabFragmentAdapter<FutureTabFragmentAdapterData>? = null
    private var initialTab: Int = 0

    /**
     * Holds the last search-button visibility requested for each tab index, and a tab with no
     * entry counts as hidden.
     */
    private val tabVisibility = HashMap<Int, Boolean>()

    /**
     * Enlarges and bolds the selected tab label and resets the rest; for example, position 1 of
     * two tabs gives tab 0 16sp regular and tab 1 18sp bold. It runs only when the layout's single
     * child is the tab strip and the position is within that strip's children, and it skips
     * children that are not TextViews.
     */
    private fun applyTabTextStyle(position: Int) {
        val tabCount = tabLayout.childCount
        if (tabCount == 1) {
            val tabStrip = tabLayout.getChildAt(0) as FutureTabStrip
            if (position in 0 until tabStrip.childCount) {
                for (i in 0 until tabStrip.childCount) {
                    val tabView = tabStrip.getChildAt(i)
                    val tv = tabView as? TextView
                    if (i == position) {
                        tv?.textSize = 18f
                        tv?.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        tv?.textSize = 16f
                        tv?.typeface = Typeface.DEFAULT
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_list)
        // The caller may pick the starting tab with the targetTab extra, and without it the screen
        // opens on Inbox (0).
        initialTab = intent.getIntExtra("targetTab", 0)
        initView()
    }

    private fun initView() {
        titleDivider.visibility = View.GONE
        titleBackButton.setImageResource(R.drawable.ic_title_back)
        titleText.setText(R.string.Inquiries)
        titleRightButton.visibility = View.VISIBLE
        titleRightButton.setText(R.string.icon_search)
        titleRightButton.setTextColor(ContextCompat.getColor(this, R.color.color_222222))
        titleRightButton.setTextSize(18f)

        val mFragmentList: MutableList<FutureTabFragmentAdapterData> = ArrayList()
        mFragmentList.add(FutureTabFragmentAdapterData(getString(R.string.Inbox), InBoxListFragment()))
        mFragmentList.add(FutureTabFragmentAdapterData(getString(R.string.Sent), SendListFragment()))

        tabAdapter = FutureTabFragmentAdapter(this, mFragmentList)
        tabLayout.setupWithViewPager(viewPager, tabAdapter)
        // Swiping between pages is disabled.
        viewPager.isUserInputEnabled = false

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                applyTabTextStyle(position)
                restoreTabVisibility(position)
                RateAppManager.showRateApp(this@MailListActivity, "1")
            }
        })
        // The callback is registered first so that selecting the initial tab can run the same
        // styling and visibility logic.
        viewPager.setCurrentItem(initialTab)
        titleBackButton.setOnClickListener(this)
        titleRightButton.setOnClickListener (this)
        RateAppManager.showRateApp(this, "1")
    }

    private fun openSearch() {
        val intent = Intent(this, MailSearchActivity::class.java)
        // Passes the tab index as a string, "0" for Inbox or "1" for Sent.
        intent.putExtra("action", viewPager.currentItem.toString())
        startActivity(intent)
    }

    private fun restoreTabVisibility(pos: Int) {
        val isShow = tabVisibility[pos]
        // A missing entry is null, and null == true is false, so a tab that never reported hides
        // the button.
        setTabSearchVisible(pos, isShow == true)
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.common_title_back_button -> onBackPressed()
            R.id.common_title_right_font_icon -> openSearch()
        }
    }

    /**
     * The back key is routed through onBackPressed and consumed, and other keys are reported as
     * not handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return false
    }

    fun setTabSearchVisible(tab: Int, isShow: Boolean) {
        tabVisibility[tab] = isShow
        // The request is stored before this check so that restoreTabVisibility can apply it later;
        // for example, if Sent (1) asks to hide while Inbox is showing, the button is left alone
        // until page 1 is selected.
        if (tab != viewPager.currentItem) return
        if (isShow) {
            titleRightButton.visibility = View.VISIBLE
        } else {
            titleRightButton.visibility = View.GONE
        }
    }
}
