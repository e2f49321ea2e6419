package com.britevik.buyers.activity.category

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.router2.ReactPageRouter
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.category.v2.CategoriesDataType
import com.britevik.buyers.activity.module.category.v2.CategoriesPopularContent
import com.britevik.buyers.activity.module.category.v2.CategoriesYMLItem
import com.britevik.buyers.activity.search.category.manager.CategoryManager
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router

/**
 * The categories page (the home screen's categories tab and CategoriesActivity): inspired choices,
 * the categories popular in a country, all categories and, paged below, trending products. A
 * category opens its products' search result.
 */
class CategoriesFragment : BaseCacheViewFragment(), CategoriesContract.CategoriesView {

    private val presenter = CategoriesPresenter()
    private var adapter: CategoriesListAdapter? = null

    override fun getLogTag(): String = "CategoriesFragment"

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_categories, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (adapter != null) return
        presenter.attachView(this)
        adapter = CategoriesListAdapter(this, arrayListOf(), { presenter.loadMore() }, ::openCategory)
        view.findViewById<RecyclerView>(R.id.categories_list).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@CategoriesFragment.adapter
        }
        presenter.loadData()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun openCategory(catCode: String?, catName: String?) {
        val context = context ?: return
        Router.navigate(context, ReactPageRouter.buildSearchResultUrl(catName, catCode, ""))
        CategoryManager.saveRecentCategory2(catCode, catName)
    }

    /** The country picked in the popular block's country list (request 0) reloads that block. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            presenter.loadByCountry(data?.getStringExtra("countrycodevalue"))
        }
    }

    private fun showMessage(message: String?) {
        view?.findViewById<TextView>(R.id.categories_message)?.apply {
            text = message
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun showCategoryList(dataList: ArrayList<CategoriesDataType>) {
        showMessage(null)
        adapter?.setNewData(dataList)
        presenter.loadMore()
    }

    override fun showListError(err: String?) = showMessage(err)

    override fun showYmlItems(dataList: ArrayList<CategoriesYMLItem>?) {
        adapter?.updateYmlItems(dataList)
    }

    override fun showYmlError(err: String?) = showMessage(err)

    override fun showPopularContent(data: CategoriesPopularContent?) {
        data?.let { adapter?.updatePopularContent(it) }
    }
}
