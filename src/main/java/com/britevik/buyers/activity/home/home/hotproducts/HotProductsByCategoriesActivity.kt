/*
 * Shows a list of hot products that the launcher passes in as a parcelable list extra; this screen
 * does no loading of its own. In onCreate, the layout is set, the presenter is attached, initView
 * builds the adapter, divider and click handlers, and initData reads the extra and feeds it to
 * showHotProducts. An empty or missing list hides the RecyclerView and shows the empty page
 * instead. Tapping a row opens that product through the HomeNavigator expand listener, and the
 * back button finishes the screen. Most lifecycle and input overrides wrap their super call in NBS
 * instrumentation hooks, and onResume also reports a page view.
 */
package com.britevik.buyers.activity.home.home.hotproducts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeNavigator
import tracking.ClickTracker
import com.britevik.buyers.activity.R
import com.britevik.buyers.home.module.HotProducts
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject

@NBSInstrumented
class HotProductsByCategoriesActivity : BaseCompatActivity(), HotProductsContract.View2, BuyerPageEmptyView.ButtonClickListener,
    View.OnClickListener {
    private val progressBar: BuyerProgressBar by lazy {
        findViewById<BuyerProgressBar>(R.id.progressbar_layout)
    }
    private val emptyPage: BuyerPageEmptyView by lazy {
        findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status)
    }
    private val backButton : ImageView by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }
    private val titleView : TextView by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }
    private val recyclerView : RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_hot_products)
    }


    /**
     * This is the shared buffer for the displayed rows: showHotProducts clears and refills it, and
     * then hands the same list to the adapter.
     */
    private var products : MutableList<HotProducts>? = mutableListOf()
    /**
     * Both lateinit fields are assigned in onCreate before initData runs, so any view callback
     * made earlier would throw.
     */
    private lateinit var adapter : HotProductsByCategoriesListAdapter
    private lateinit var presenter: HotProductsPresenter

    companion object {
        /**
         * A null context is ignored, and the extra key must match the one read in initData.
         */
        fun start(context: Context?, hotProducts: ArrayList<HotProducts>?) {
            if (context != null) {
                val intent = Intent(context, HotProductsByCategoriesActivity::class.java)
                intent.putParcelableArrayListExtra("hotProducts", hotProducts)
                CommonUtil2.startActivitySafely(context, intent)
            }
        }
    }

    /**
     * This hides the progress bar and the page's button, so the empty page offers no retry.
     */
    override fun showEmptyPage(status: BuyerPageEmptyView.EmptyStatus) {
        progressBar.visibility = View.GONE
        emptyPage.visibility = View.VISIBLE
        emptyPage.tvButton.visibility = View.GONE
    }

    /**
     * Clearing first makes each call replace the rows rather than append to them. A null or empty
     * list is shown with the NetworkError status.
     */
    override fun showHotProducts(hotProductsByCategories: List<HotProducts>?) {
        products?.clear()
        if (hotProductsByCategories.isNullOrEmpty()){
            recyclerView.visibility = View.GONE
            showEmptyPage(BuyerPageEmptyView.EmptyStatus.NetworkError)

        } else {
            products?.addAll(hotProductsByCategories)
            // The adapter now holds the shared products list instead of the copy it was built with
            // in initView.
            adapter.setNewData(products)
            hideProgress()
        }
    }

    override fun onClick() {

    }

    override fun getContext(): Context? {
        return this
    }

    override fun showProgress() {
       progressBar.visibility = View.VISIBLE
        emptyPage.visibility = View.GONE
    }

    /**
     * This is the success state: progress and the empty page are hidden, and the list is shown.
     */
    override fun hideProgress() {
       progressBar.visibility = View.GONE
        emptyPage.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }
    protected override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_products_by_categories)
        this.presenter = HotProductsPresenter()
        presenter.attachView(this)
        // initView must run before initData, because showHotProducts uses the adapter that
        // initView creates.
        initView()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initData() {
        products?.clear()
        val datas = intent?.getParcelableArrayListExtra<HotProducts>("hotProducts")
        showHotProducts(datas)
    }

    private fun initView() {
        titleView.text = resources.getString(R.string.Hot_Products_by_Categories)
        // The adapter starts with a copy of products, which is empty at this point; the real rows
        // arrive through setNewData.
        adapter = HotProductsByCategoriesListAdapter(ArrayList<HotProducts>(products ?: ArrayList()))
        recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.divider_hotproducts_item)
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        // Removing the first decoration before adding keeps dividers from stacking if this setup
        // runs on a RecyclerView that already has one.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(divider)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // The type check guards against items of any other type, which are ignored.
            if (item != null && item is HotProducts) {
                ComponentsExpandManager.findExpandListener(HomeNavigator::class.java).openHotProduct(this, item, 0)
            }
        }
        backButton.setOnClickListener(this)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after super.onDestroy so it no longer holds this view.
        presenter.detachView()
    }


    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    protected override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // A page view is reported each time the screen resumes, so returning from a product counts
        // again.
        val extraDatas = JSONObject()
        extraDatas.put("page_name", "special")
        FASDataManager.trackViewDetailRaw(extraDatas)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * The touch is first passed to the NBS gesture hook, and then handled normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // The click is reported to the NBS, Sensors and ClickTracker hooks before any handling,
        // and onClickEventExit closes the NBS bracket after the back-button check.
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        super.onClick(view)
        if (view?.id == R.id.common_title_back_button){
            finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

}
