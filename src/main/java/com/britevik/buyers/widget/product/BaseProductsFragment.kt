/*
 * Base fragment that shows a titled product list, filling its RecyclerView with the adapter passed
 * to the constructor once the view is created. onViewCreated calls bindAdapter and then initData,
 * so a subclass loading data can assume the adapter is already attached.
 */
package com.britevik.buyers.widget.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.britevik.widget.common.fragment.BaseCacheViewFragment

open abstract class BaseProductsFragment<K : BaseProductsAdapter>(private val initialAdapter: K?) : BaseCacheViewFragment() {

    /**
     * Read this only once the fragment's view exists and contains this id; the first read is then
     * cached.
     */
    protected val productsTitleTv: TextView by lazy {
        view?.findViewById<View>(R.id.tv_products_title) as TextView
    }

    protected val productsListRv: RecyclerView by lazy {
        view?.findViewById<View>(R.id.rv_products_list) as RecyclerView
    }

    protected var adapter: K? = null

    /** 第一次显示时相关数据的初始化 */
    private fun initContent() {
        bindAdapter()
        initData()
    }

    /**
     * 处理 adapter 的进一步初始化, 子类可以覆盖
     */
    open fun bindAdapter() {
        // This is null if the constructor received null, which leaves the list without an adapter
        // until a subclass sets one.
        adapter = initialAdapter
        productsListRv.adapter = adapter
    }

    /**
     * 调用时机为 [onViewCreated]
     *
     * @see Fragment.onViewCreated
     */
    abstract fun initData()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    open fun getLayoutResId() = R.layout.widget_product_base_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContent()
    }
}
