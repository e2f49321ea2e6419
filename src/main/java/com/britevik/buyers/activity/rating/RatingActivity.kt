/*
 * Shows the rating screen, which has a title bar with a back button and two tabs in a ViewPager,
 * one fragment for items awaiting review and one for reviewed items. onCreate sets the layout and
 * then initView wires up the title, tabs and pager. Switching tabs tells the newly selected
 * fragment to reload its data, so each tab refreshes whenever it is shown.
 */
package com.britevik.buyers.activity.rating

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.britevik.buyers.activity.R
import com.britevik.widget.PagerSlidingTabStrip
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.adapter.CommonFragmentPagerAdapter

import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.onPageChangeListener

class RatingActivity : BaseCompatActivity() {
    private val tabStrip by lazy { find<PagerSlidingTabStrip>(R.id.pager_tab) }
    private val pager by lazy { find<ViewPager>(R.id.pager_content) }
    private val backButton by lazy { find<ImageView>(R.id.common_title_back_button) }
    private val titleView by lazy { find<TextView>(R.id.common_title_name) }
    val mHostFragmentManager: FragmentManager = supportFragmentManager

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)
        initView()
    }

    override fun onBackPressed() {
        // The system back key runs the same click handler as the title back button, so both just
        // finish the activity.
        backButton.callOnClick()
    }

    private fun initView() {
        titleView.text = getString(R.string.rating_title)
        tabStrip.setCurrentTabTextColorResource(R.color.color_222222)
        backButton.setImageResource(R.drawable.ic_title_back)
        backButton.setOnClickListener {
            finish()
        }

        titles.add(getString(R.string.awaiting_review))

        //已评价
        titles.add(getString(R.string.reviewed))

        // Titles and fragments are added in the same order, so page 0 is awaiting review and page
        // 1 is reviewed. The page listener below relies on this index mapping.
        val awaitFragment = RatingFragment()
        val reviewedFragment = RatingReviewedFragment()
        fragments.add(awaitFragment)
        fragments.add(reviewedFragment)

        pager.adapter = CommonFragmentPagerAdapter(titles, fragments, mHostFragmentManager)
        tabStrip.setViewPager(pager)

        pager.onPageChangeListener {
            onPageSelected { position ->
                if (position == 0) {
                    awaitFragment.reloadData()
                } else {
                    reviewedFragment.reloadData()
                }
            }
        }
    }
}
