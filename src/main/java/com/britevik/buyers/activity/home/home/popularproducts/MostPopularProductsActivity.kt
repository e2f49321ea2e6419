/*
 * An activity that shows most-popular products as tabs, one tab per menu, with a country flag in
 * the title bar that opens a country picker. launch packs a SpecialDetailContent, a tab position
 * and a country key into the intent. readIntent restores them, and falls back to
 * MainDataContainer.mostPopular when the content extra is missing. A picked country goes to
 * presenter.selectCountry. The showEmpty callback rebuilds the menus from
 * MainDataContainer.mostPopular, broadcasts the country code and calls loadInitialDetail, whose
 * menus buildTabData turns into fragments. The presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.britevik.buyers.activity.home.home.popularproducts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import tracking.ClickTracker
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.special.detail.SpecialDetailContent
import com.britevik.buyers.activity.module.special.detail.SpecialDetailMenu
import com.britevik.buyers.activity.module.special.detail.SpecialDetailRsp
import com.britevik.buyers.activity.special.home.BaseHomeSpecialActivity
import com.britevik.buyers.home.main.MainContract
import com.britevik.buyers.home.main.MainPresenter
import com.britevik.buyers.home.module.MainDataContainer
import com.britevik.buyers.home.module.MostPopular
import com.britevik.buyers.home.module.MostPopularDataContent
import com.britevik.buyers.home.module.adapter.Banner
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.future.country.view.FutureNationalFlagView
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.json.JSONObject

/**
 * Home mostPopular模块进来，只显示国家
 */
@NBSInstrumented
class MostPopularProductsActivity : BaseHomeSpecialActivity(), MainContract.MainView {

    companion object {
        /**
         * @param position 点击的位置 Tab
         */
        fun launch(context: Context?, position: Int, activityName: String?, mostPopularContent: MostPopularDataContent?) {
            // A null context returns quietly, so no activity is started.
            if (context == null) return

            // The content holds one placeholder menu copied from an empty MostPopular; showEmpty
            // later replaces it with the real menus.
            val content = buildSpecialDetailContent(mostPopularContent, activityName)

            val intent = Intent(context, MostPopularProductsActivity::class.java).apply {
                putExtra("specialDetailContent", content)
                putExtra("toPosition", position)
                // The key is null when mostPopularContent is null, and readIntent then reads a
                // null countryCode.
                putExtra("countryKey", mostPopularContent?.countryKey)
            }
            CommonUtil2.startActivitySafely(context, intent)
        }

        private fun buildSpecialDetailContent(mostPopularContent: MostPopularDataContent?, activityName: String? = null): SpecialDetailContent {
            val content = SpecialDetailContent()
            // The name is chosen in this order: the given activityName, then the first item's
            // cateName, then "". For example, a null activityName with items [cateName "Shoes"]
            // gives "Shoes".
            val name = activityName ?: mostPopularContent?.items?.getOrNull(0)?.cateName ?: ""
            content.activityName = name
            content.activityMenuList?.add(SpecialDetailMenu().copyMostPopular(MostPopular()))
            return content
        }
    }

    /**
     * Set in onCreate; onActivityResult and onDestroy use it and would throw if it were still
     * uninitialized.
     */
    private lateinit var presenter: MainPresenter

    private val nationalFlagView: FutureNationalFlagView by lazy {
        FutureNationalFlagView(this)
    }

    private var specialDetailContent: SpecialDetailContent? = null

    /**
     * The country key sent to the presenter and in the broadcast; the intent or the picker result
     * may set it to null.
     */
    var countryCode: String? = ""
    /**
     * Changed only when updateFlagView finds a country; buildTabData passes it to every fragment.
     */
    var countryName: String? = ""

    override fun getContext(): Context? = this

    /**
     * Errors and banners are ignored here; shouldShowBanner also returns false for this screen.
     */
    override fun showError(errMsg: String?) {
    }

    override fun showBanner(banner: Banner?) {
    }

    override fun showEmpty() {
        // If mostPopular or its items are null, nothing is rebuilt and no reload happens.
        val items = MainDataContainer.mostPopular?.items ?: return

        // The title comes from the item at currentPosition, or index 0 when that is null.
        // getOrNull gives null when out of range, so a position of 5 with 3 items leaves
        // activityName null.
        specialDetailContent?.activityName = items.getOrNull(currentPosition ?: 0)?.cateName
        // The list is cleared before it is refilled, so repeated reloads do not pile up duplicate
        // menus.
        specialDetailContent?.activityMenuList?.clear()
        if (items.isNotEmpty()) {
            for (mostPopular in items) {
                specialDetailContent?.activityMenuList?.add(SpecialDetailMenu().copyMostPopular(mostPopular))
            }
            // 发广播
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent("action_change_country").apply {
                        // Receivers get the code under "countrycodevalue", the same key that
                        // onActivityResult reads from the picker.
                        putExtra("countrycodevalue", countryCode)
                    })
        }

        // Runs even when items is empty; that case yields zero tabs and sends no broadcast.
        loadInitialDetail()
    }

    override fun showUnreadCount(unReadNum: String) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun shouldShowBanner(): Boolean = false

    override fun initView() {
        super.initView()
        titleText.text = resources.getString(R.string.Most_Popular_Products)
        backIcon.setImageResource(R.drawable.ic_title_back)

        val layout: LinearLayout = findViewById(R.id.common_button_layout)
        // The flag is 21 by 14 dp with a 10 dp end margin, converted to pixels for this device.
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(21f), DensityUtil.dp2px(14f))
        params.marginEnd = DensityUtil.dp2px(10f)
        layout.addView(nationalFlagView, params)
    }

    override fun loadInitialDetail() {
        // Wraps the locally held content in a fresh response, so showDetail and buildTabData work
        // from the menu list in memory.
        val specialDetailRsp = SpecialDetailRsp()
        specialDetailRsp.ai = specialDetailContent
        showDetail(specialDetailRsp)
        // Runs after showDetail has built the tabs, so the tab for currentPosition can exist.
        selectTab(currentPosition)
    }

    override fun showDetail(detail: SpecialDetailRsp?) {
        val params = JSONObject()
        params.put("page_name", "most_popular_list")
        // Logs a page view on every showDetail, including each reload after a country change.
        FASDataManager.trackViewDetailRaw(params)

        super.showDetail(detail)
        // Loading and empty views are hidden no matter how many menus there are.
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE

        (contentFrame.layoutParams as FrameLayout.LayoutParams).topMargin = 0
        // Set again after super.showDetail, so this screen keeps its fixed title.
        titleText.text = resources.getString(R.string.Most_Popular_Products)
    }

    override fun onMenuSelected(position: Int, menu: SpecialDetailMenu?) {
        super.onMenuSelected(position, menu)
    }

    override fun buildTabData(detail: SpecialDetailRsp?): List<FutureTabFragmentAdapterData> {
        // A null detail, content or menu list falls through to an empty tab list.
        detail?.ai?.activityMenuList?.let { activityMenuList ->
            val tabFragments = ArrayList<FutureTabFragmentAdapterData>()
            activityMenuList.forEachIndexed { index, item ->
                val title = item.menuName
                // Null ids and names become "" for the fragment, while the tab title stays
                // nullable.
                val menuId: String = item.menuId ?: ""
                val menuName: String = item.menuName ?: ""
                // Each fragment gets its index and the total count; for example, the second of
                // three menus gets index 1 and size 3.
                tabFragments.add(FutureTabFragmentAdapterData(title, MostPopularProductsFragment.newInstance(countryName, menuId, menuName, index, activityMenuList.size)))
            }

            return tabFragments
        }

        return ArrayList()
    }

    override fun readIntent(intent: Intent?) {
        super.readIntent(intent)
        // The safe cast turns a missing or wrongly typed extra into null, which triggers the
        // fallback below.
        specialDetailContent = intent?.getSerializableExtra("specialDetailContent") as? SpecialDetailContent
        countryCode = intent?.getStringExtra("countryKey")


        // Without intent content, the menus and the country come from the shared
        // MainDataContainer.mostPopular instead.
        if (specialDetailContent == null) {
            specialDetailContent = buildSpecialDetailContent(MainDataContainer.mostPopular)
            countryCode = MainDataContainer.mostPopular?.countryKey
        }
        // Shows the flag for whichever country key was settled on above.
        updateFlagView()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        nationalFlagView?.setOnClickListener {
            onFlagClicked(it)
        }
    }

    @SensorsDataInstrumented
    private fun onFlagClicked(view: View) {
        // The enter and exit calls bracket the click so the monitoring agent can time it.
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        // Opens the picker with request code 0 and without the popular-country section.
        MICAppCountrySelectActivity.startWithPopular(this, 0, isShowPopularCountry = false)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No request code is checked, so any OK result that carries data is taken as a country
        // choice.
        if (resultCode == Activity.RESULT_OK && null != data) {
            countryCode = data.getStringExtra("countrycodevalue")
            // The code may be null if the result carried no "countrycodevalue" extra.
            presenter.selectCountry(countryCode)
            updateFlagView()
        }
    }

    private fun updateFlagView() {
        // An unknown or null code hides the flag and leaves countryName at its previous value.
        val countryData = CountryManager.findCountryByValue(countryCode)
        if (countryData != null) {
            ImageLoaderHelper.loadUrlWithOptions(countryData.flagUrl, nationalFlagView)
            nationalFlagView.visibility = View.VISIBLE
            countryName = countryData.name
        } else {
            nationalFlagView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle method is wrapped in begin and end calls to the monitoring agent around
        // the super call.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // Created after super.onCreate and attached to this activity as its MainView.
        presenter = MainPresenter()
        presenter.attachView(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy, so the presenter no longer holds this activity.
        presenter.detachView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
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
}
