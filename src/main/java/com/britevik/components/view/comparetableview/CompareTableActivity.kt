/*
 * Shows a table comparing products side by side and lets the user mail all of them at once. The
 * presenter loads data on every resume and drives showLoading, hideLoading, showEmpty and
 * showContent, which switch between the progress bar, the empty page and the content frame.
 * showContent saves the returned product IDs, flattens the detail list into group headers and
 * property rows, and builds a ScrollTableAdapter whose delete action removes a product and
 * reloads. A scroll listener keeps a floating group title pinned above the list and slides it up
 * as the next group header reaches it. The contact-all button sends the adapter's header products
 * to the mail screen and records analytics events.
 */
package com.britevik.components.view.comparetableview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.MailProductInfo
import com.britevik.components.module.comparetable.CompareTableResonse
import com.britevik.components.module.comparetable.ScrollTableData
import com.britevik.components.module.comparetable.ScrollTableDataGroup
import com.britevik.components.module.comparetable.ScrollTableItemType
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.Router
import tracking.ClickTracker

@NBSInstrumented
class CompareTableActivity : BaseCompatActivity(),
    Contract.View2, View.OnClickListener {

    /**
     * Created and attached in onCreate, so it exists before onResume first calls load.
     */
    private lateinit var mPresenter: CompareTablePresenter

    /**
     * These views are looked up on first access, which is only valid after setContentView in
     * onCreate.
     */
    private val mProgressbar: BuyerProgressBar by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    private val mEmptyPage: BuyerPageEmptyView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }
    private val mBackIv: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val mTitleTv: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val mContentFl: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fl_content) }
    private val tableRv: RecyclerView by lazy { findViewById<RecyclerView>(R.id.table) }
    private val topHeader: ScrollTableHorizontalScrollView by lazy { findViewById<ScrollTableHorizontalScrollView>(R.id.top_header) }
    private val floatGroup: TextView by lazy { findViewById<TextView>(R.id.tv_float_group) }
    private val mContactAllRl: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_contact_all) }

    /**
     * Stays null until the first showContent, so a contact-all click before then does nothing.
     */
    private var scrollAdapter: ScrollTableAdapter? = null

    companion object {
        fun start(context: Context?) {
            // A null context is ignored and nothing starts.
            context?.startActivity(Intent(context, CompareTableActivity::class.java))
        }
    }

    override fun showLoading() {
        mProgressbar.visibility = View.VISIBLE
        mEmptyPage.visibility = View.GONE
        mContentFl.visibility = View.GONE
    }

    override fun getContext(): Context? {
        return this
    }

    override fun showEmpty() {
        mProgressbar.visibility = View.GONE
        mContentFl.visibility = View.GONE
        mEmptyPage.visibility = View.VISIBLE
        // The empty page reuses its error tip for the "add products" hint and hides its action
        // button.
        mEmptyPage.setErrorTip(resources.getString(R.string.Please_add_products_to_be_compared))
        mEmptyPage.tvButton.visibility = View.GONE
        mContentFl.visibility = View.GONE
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun hideLoading() {
        mProgressbar.visibility = View.GONE
        mEmptyPage.visibility = View.GONE
        mContentFl.visibility = View.VISIBLE
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        super.onClick(v)
        when (v?.id) {
            R.id.common_title_back_button -> finish()
            R.id.rl_contact_all -> {
                // The route depends on how many header products the adapter holds: one product
                // uses the single-product target with its fields as separate params, and more than
                // one uses a list target. An empty list only reaches the per-product loop, which
                // then does nothing.
                scrollAdapter?.topData?.let {
                    if (it.size == 1) {
                        // The thumbnail URI and two flags are saved in shared preferences before
                        // the mail screen opens. Missing names and IDs are sent as empty strings.
                        FMFSharedPreferenceManager.putBoolean("isAddProductName", true)
                        FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
                        FMFSharedPreferenceManager.putString("thumbUri", it[0].prodImg)
                        Router.getInstance()
                            .buildRouteMeta("MailSendActivity")
                            .withParam("mailSendTarget", "productId")
                            .withParam("subject", it[0].prodName ?: "")
                            .withParam("companyName", it[0].comName ?: "")
                            .withParam("companyId", it[0].comId ?: "")
                            .withParam("productId", it[0].prodId ?: "")
                            .withParam("quiry_flag", "1")
                            .withBoolean("fromBasket", true)
                            .navigate(this)
                        FASDataManager.trackPostInquiryDetailed("询盘篮", "产品询盘", "Contact All", 1, 1)
                        AnalyticsManager.trackContactAll("D", it[0].prodId)
                    } else if (it.size > 1) {
                        // Each header product becomes a MailProductInfo. The result is wrapped in
                        // an ArrayList so it can be passed as one route param.
                        val products = ArrayList(it.map {
                            MailProductInfo(
                                it.prodId,
                                it.comId,
                                it.prodImg,
                                it.prodName
                            )
                        }.toMutableList())
                        Router.getInstance()
                            .buildRouteMeta("MailSendActivity")
                            .withParam("mailSendTarget", "productIds")
                            .withParam("products_info", products)
                            .navigate(this)
                        // The last two values are the product count and the number of distinct
                        // company IDs. For example, 3 products from 2 companies send 3 and 2.
                        FASDataManager.trackPostInquiryDetailed(
                            "询盘篮",
                            "产品询盘",
                            "Contact All",
                            products.size,
                            products.groupBy { it.companyId }.size
                        )
                        AnalyticsManager.trackContactAll("T", it[0].comId)
                    }
                    // One detail event is sent for every product, whichever branch ran above.
                    it.forEach { rt ->
                        FASDataManager.trackPostInquiryDetail("询盘篮", "产品询盘", rt.prodId, rt.comId)
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Returns one delete action per product ID. When the compare set changes, the table reloads
     * through the presenter with true.
     */
    private fun onItemDelete(prodId: String): () -> Unit = {
        CompareProductManager.removeProductFromCompare(this, prodId, object : CompareProductManager.DeleteCallback {
            override fun onCompareChanged() {
                mPresenter.load(true)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.components_compare_table_activity)
        mPresenter = CompareTablePresenter()
        mPresenter.attachView(this)
        mTitleTv.text = resources.getString(R.string.Compare_Products)
        mBackIv.setOnClickListener(this)
        mContactAllRl.setOnClickListener(this)

        // Registers analytics properties for the contact-all view under a fixed item ID.
        FASDataManager.postClickProperties(
            this, mContactAllRl,
            FASElementContent(
                itemId = "24"
            )
        )
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets presenter callbacks that arrive after destruction skip this view.
        mPresenter.detachView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // Reloads on every resume, so changes made on other screens show when the user returns.
        mPresenter.load(false)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * 显示响应数据
     */
    override fun showContent(content: CompareTableResonse.ContentBean) {
        // Replaces the saved compare IDs with the response's header order. When prodHeadInfo is
        // null, the saved IDs are left unchanged.
        content.prodHeadInfo?.run {
            CompareProductManager.replaceProductIds(ArrayList<String>().apply {
                this@run.forEach { data ->
                    add(data.prodId)
                }
            })
        }
        val datas = ArrayList<ScrollTableItemType>()
        // Each detail adds one group header followed by its valid properties. A header is added
        // even if none of its properties pass the check.
        content.detailList?.forEach { detail ->
            datas.add(ScrollTableDataGroup(groupName = detail.title))
            detail.property?.forEach { property ->
                if (CommonUtil2.isNonEmptyList(property.propValue)) {
                    var isValidProp = false
                    property.propValue.forEach { p ->
                        if (property.type == "0" && p is List<*> && (p as List<String>).size > 0 || property.type == "1" && p is String && !TextUtils.isEmpty(p as String)) {
                            isValidProp = true
                            return@forEach
                        }
                    }
                    if (isValidProp) {
                        datas.add(ScrollTableData(property.type, property.propName, property.propValue))
                    }
                }
            }
        }
        // Needs at least one detail entry, because the first item must be a group header for this
        // cast and for the fallback titles below.
        floatGroup.text = (datas[0] as ScrollTableDataGroup).groupName
        floatGroup.tag = datas[0]
        scrollAdapter = ScrollTableAdapter(datas, content.prodHeadInfo, topHeader).apply {
            // The adapter builds each row's delete action by calling onItemDelete with that row's
            // product ID.
            this.clickActionFactory = this@CompareTableActivity::onItemDelete
        }

        tableRv.run {
            adapter = scrollAdapter
            layoutManager = LinearLayoutManager(this@CompareTableActivity, LinearLayoutManager.VERTICAL, false)
            // showContent runs again after every load, so the old listener is removed first to
            // keep listeners from piling up.
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollAdapter?.restoreScrollPosition()
                    // The first fully visible row is the starting candidate for the row that
                    // decides the title.
                    var firstPosition = (tableRv.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    val top = (tableRv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // 可见范围内的第一个分组标题
                    val floatDataPosition = datas.indices.find { it in firstPosition..(top-1) && datas[it] is ScrollTableDataGroup }
                    if (floatDataPosition != null) {
                        firstPosition = floatDataPosition
                    }
                    val itemView = (tableRv.layoutManager as LinearLayoutManager).findViewByPosition(firstPosition)
                    // The top falls back to 0 when the row's view is not laid out.
                    val firstTop = itemView?.top ?: 0
                    when {
                        // While a header is within one title height of the top, the title is moved
                        // up by the overlap. With a title height of 40 and a header top of 25,
                        // translationY becomes -15.
                        dy > 0 && datas[firstPosition] is ScrollTableDataGroup && firstTop <= floatGroup.height -> {// 向上滚动
                            floatGroup.translationY = (firstTop - floatGroup.height).toFloat()
                        }
                        dy < 0 && datas[firstPosition] is ScrollTableDataGroup && firstTop <= floatGroup.height -> {// 向下滚动
                            floatGroup.translationY = (firstTop - floatGroup.height).toFloat()
                            // The text becomes the last group header before firstPosition, or the
                            // first group when none precedes it.
                            floatGroup.text = datas.subList(0, firstPosition).filterIsInstance<ScrollTableDataGroup>().lastOrNull()?.groupName ?: (datas[0] as ScrollTableDataGroup).groupName
                        }
                        else -> {
                            // Otherwise the title sits at rest, showing the group that contains
                            // the rows above firstPosition. With [G0, a, b, G1, c] and
                            // firstPosition 3, only G0 precedes it, so G0 is shown. With
                            // firstPosition 0 the sublist is empty and the first group is used.
                            floatGroup.translationY = 0f
                            floatGroup.text = datas.subList(0, firstPosition).filterIsInstance<ScrollTableDataGroup>().lastOrNull()?.groupName ?: (datas[0] as ScrollTableDataGroup).groupName
                        }
                    }
                }
            })
        }
        // Rebinds all rows after the new adapter is set, including after a reload.
        scrollAdapter?.notifyDataSetChanged()
    }
}
