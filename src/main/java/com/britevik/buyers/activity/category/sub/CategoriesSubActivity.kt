/*
 * Shows the second-level categories of a top category passed in the "topCategory" intent extra,
 * and lets each one expand to its third-level children or open a search for it. The presenter is
 * created and attached in onCreate before the first request and detached in onDestroy. The
 * callbacks onLevelTwoLoaded and onLevelThreeLoaded receive the loaded lists with a group
 * position. Level two builds a new adapter for the whole list, while level three is inserted into
 * that adapter under its group.
 */
package com.britevik.buyers.activity.category.sub

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.router2.ReactPageRouter
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.search.category.manager.CategoryManager
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.category.Category
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.RtlImageView
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.router.Router

class CategoriesSubActivity : BaseCompatActivity(), CategoriesSubContract.CategoriesSubView {

    private var presenter: CategoriesSubContract.CategoriesSubPresenter? = null
    private var topCategory: Category? = null
    private var adapter: CategoriesSubAdapter? = null

    override fun getContext(): Context = this

    private val backButton: RtlImageView by lazy { findViewById<RtlImageView>(R.id.common_title_back_button) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val catListView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.cat_list_container) }
    private val progressBar: BuyerProgressBar by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    private val statusView: BuyerPageEmptyView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories_sub)
        presenter = CategoriesSubPresenterImpl()
        presenter?.attachView(this)
        // A missing extra, or one that is not a Category, leaves topCategory null, and initView
        // then shows the status view instead of a list.
        topCategory = intent.getSerializableExtra("topCategory") as? Category
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    private fun initView() {
        backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        titleView.text = topCategory?.catNameByLanguage
        // The list stays hidden until level two data arrives, so only the progress bar or the
        // status view is visible meanwhile.
        catListView.visibility = View.GONE
        if (topCategory == null) {
            statusView.visibility = View.VISIBLE
        } else {
            catListView.layoutManager = LinearLayoutManager(this)
            catListView.addItemDecoration(object : DividerItemDecoration(this) {
                private val color = ContextCompat.getColor(this@CategoriesSubActivity, R.color.color_e6e6e6)

                // no divider above the first item
                override fun getItemSpec(itemPosition: Int): DividerStyle? {
                    if (itemPosition < 1) return null
                    // Items after the first get a divider spec whose top side has size 1 and whose
                    // other sides have size 0, so lines appear only between rows.
                    return DividerSpecBuilder()
                            .top(true, color, 1f, 0f, 0f)
                            .left(true, color, 0f, 0f, 0f)
                            .right(true, color, 0f, 0f, 0f)
                            .bottom(true, color, 0f, 0f, 0f)
                            .build()
                }
            })
            // The progress bar covers the wait for the top category's children and is hidden again
            // in onLevelTwoLoaded.
            progressBar.visibility = View.VISIBLE
            presenter?.getSubCategories(topCategory!!, 0)
        }
    }

    override fun onLevelTwoLoaded(content: ArrayList<Category>?, groupPosition: Int) {
        progressBar.visibility = View.GONE
        // A null or empty result shows the no-result status and leaves the list hidden.
        if (null == content || content.isEmpty()) {
            statusView.showStatus(BuyerPageEmptyView.EmptyStatus.ExpoNoResult).visibility = View.VISIBLE
            return
        }
        statusView.visibility = View.GONE
        catListView.visibility = View.VISIBLE
        // Group clicks toggle: a group with a positive childCount whose children are not loaded
        // yet requests them with the extra true flag, a group whose children are present has them
        // cleared, and a group without children opens directly. The second callback opens a
        // clicked child category.
        adapter = CategoriesSubAdapter(content, { category, position ->
            val childCount = category.childCount
            if (childCount != null && childCount.toInt() > 0) {
                if (category.childCategories.isEmpty()) {
                    presenter?.getSubCategories(category, position, true)
                } else {
                    adapter?.clearChildCategories(position)
                }
            } else {
                openCategory(category)
            }
        }, {
            openCategory(it)
        })
        catListView.adapter = adapter
    }

    override fun onLevelThreeLoaded(content: ArrayList<Category>?, groupPosition: Int) {
        // An empty third-level result adds nothing, so the group's children stay empty and a later
        // click requests them again.
        if (null == content || content.isEmpty()) return
        adapter?.addChildCategories(content, groupPosition)
    }

    private fun openCategory(category: Category) {
        // Tracking always uses catCode, while the search and the recent history use linkCatCode
        // unless it is "0"; for example, catCode A1 with linkCatCode B2 searches and saves B2.
        AnalyticsManager.trackCategory("", category.catCode)
        Router.navigate(
                this,
                ReactPageRouter.buildSearchResultUrl(category.catNameByLanguage, if ("0" != category.linkCatCode) category.linkCatCode else category.catCode, ""))
        CategoryManager.saveRecentCategory2(if ("0" != category.linkCatCode) category.linkCatCode else category.catCode,
                category.catNameByLanguage)
    }
}
