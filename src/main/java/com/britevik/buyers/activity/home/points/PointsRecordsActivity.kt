/*
 * Shows points history in two swipeable tabs, earned and used, with a tab strip over a ViewPager.
 * The views are looked up lazily, so initView must run only after setContentView has inflated the
 * layout. Tab titles and fragments sit in parallel lists that the pager adapter pairs by index.
 */
package com.britevik.buyers.activity.home.points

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

public class PointsRecordsActivity : BaseCompatActivity() {

    /**
     * Each lazy lookup runs on first access, which must come after setContentView.
     */
    private val tabStrip by lazy {
        find<PagerSlidingTabStrip>(R.id.pager_tab)
    }
    private val pager by lazy {
        find<ViewPager>(R.id.pager_content)
    }
    private val backButton by lazy {
        find<ImageView>(R.id.common_title_back_button)
    }
    private val titleView by lazy {
        find<TextView>(R.id.common_title_name)
    }
    val pagerFragmentManager: FragmentManager = supportFragmentManager

    /**
     * Kept in step with tabTitles: the fragment at index i is shown under the title at index i.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabTitles: MutableList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_records)
        initView()
    }


    private fun initView() {
        titleView.text = getString(R.string.Points_Records)
        tabStrip.setCurrentTabTextColorResource(R.color.color_222222)
        backButton.run {
            setImageResource(R.drawable.ic_title_back)
            setOnClickListener {
                finish()
            }
        }
        // Titles and fragments are added in the same order, so "earned" is tab 0 and "used" is tab
        // 1.
        tabTitles.add(getString(R.string.Points_Earned))
        tabTitles.add(getString(R.string.Points_Used))
        fragments.add(PointsEarnedFragment())
        fragments.add(PointsUsedFragment())
        pager?.adapter = CommonFragmentPagerAdapter(tabTitles, fragments, pagerFragmentManager)
        // The strip is attached after the pager has its adapter, so both tabs already exist when
        // it attaches.
        tabStrip?.setViewPager(pager)
        pager.onPageChangeListener {
            onPageSelected {

            }
        }
    }
}
