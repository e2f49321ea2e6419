/*
 * Shows hot products as a tabbed special page built entirely from data carried in the launch
 * intent. Each launcher turns either one category's sub-categories or a list of categories into
 * menu entries of a SpecialDetailContent, then starts the activity with it. readIntent restores
 * that content, loadInitialDetail wraps it in a SpecialDetailRsp and shows it like a loaded
 * detail, and buildTabData makes one HotProductsSpecialFragment tab per menu entry. The remaining
 * overrides wrap lifecycle, key and touch calls with monitoring hooks.
 */
package com.britevik.buyers.activity.home.home.hotproducts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.special.detail.SpecialDetailContent
import com.britevik.buyers.activity.module.special.detail.SpecialDetailMenu
import com.britevik.buyers.activity.module.special.detail.SpecialDetailRsp
import com.britevik.buyers.activity.special.home.BaseHomeSpecialActivity
import com.britevik.buyers.home.module.HotProducts
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONObject

@NBSInstrumented
class HotProductsSpecialActivity : BaseHomeSpecialActivity() {

    companion object Launcher {

        /**
         * Each sub-category of the given category becomes one tab, and toPosition is the tab to
         * open. If hotProducts or its subCates is null, no menu entries are added.
         */
        fun launchCategory(context: Context?, toPosition: Int, activityName: String?, hotProducts: HotProducts?) {
            context?.let {
                val specialDetailContent = SpecialDetailContent()
                specialDetailContent.activityName = activityName
                if (hotProducts != null && hotProducts.subCates != null) {
                    for (hotProductsSubCategory in hotProducts.subCates!!) {
                        // The safe call on activityMenuList skips the add when that list is null.
                        specialDetailContent.activityMenuList?.add(SpecialDetailMenu().copyHotProductsSubCategory(hotProductsSubCategory))
                    }
                }
                val intent = Intent(context, HotProductsSpecialActivity::class.java)
                intent.putExtra("specialDetailContent", specialDetailContent)
                intent.putExtra("toPosition", toPosition)
                // Both keys are written here even when their values are null, so readIntent's
                // hasExtra check passes for every category launch.
                intent.putExtra("topCateCode", hotProducts?.cateCode)
                intent.putExtra("topCateName", hotProducts?.cateName)
                CommonUtil2.startActivitySafely(context, intent)
            }
        }

        /**
         * Each category in the list becomes one tab, unlike launchCategory, which uses
         * sub-categories. No top-category extras are written here.
         */
        fun launchProducts(context: Context?, toPosition: Int, activityName: String?, hotProducts: ArrayList<HotProducts>?) {
            context?.let {
                val specialDetailContent = SpecialDetailContent()
                specialDetailContent.activityName = activityName
                if (hotProducts != null && hotProducts.isNotEmpty()) {
                    for (hotProduct in hotProducts) {
                        specialDetailContent.activityMenuList?.add(SpecialDetailMenu().copyHotProducts(hotProduct))
                    }
                }
                val intent = Intent(context, HotProductsSpecialActivity::class.java)
                intent.putExtra("specialDetailContent", specialDetailContent)
                intent.putExtra("toPosition", toPosition)
                CommonUtil2.startActivitySafely(context, intent)
            }
        }

    }

    /**
     * Filled in readIntent; it is null if the extra is missing or is not a SpecialDetailContent.
     */
    private var specialDetailContent: SpecialDetailContent? = null
    private var topCateCode: String? = null
    private var topCateName: String? = null

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The gesture is reported to monitoring before normal dispatch, and the result of super is
        // returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun initView() {
        super.initView()
        backIcon.setImageResource(R.drawable.ic_title_back)
    }

    override fun shouldShowBanner() = false

    /**
     * The response is built locally instead of being requested. If specialDetailContent is null,
     * ai stays null and buildTabData returns no tabs.
     */
    override fun loadInitialDetail() {
        val data = SpecialDetailRsp()
        data.ai = specialDetailContent
        showDetail(data)
        // The detail is shown first and the tab selected afterwards, so toPosition indexes the
        // tabs built from this content.
        selectTab(toPosition)
    }

    override fun buildTabData(detail: SpecialDetailRsp?): List<FutureTabFragmentAdapterData> {
        val result = arrayListOf<FutureTabFragmentAdapterData>()
        // Each fragment gets its index and the total count; for example, four menus give indexes 0
        // to 3, each with count 4. A null menuId or menuName becomes an empty string.
        detail?.ai?.activityMenuList?.forEachIndexed { index, specialDetailMenu ->
            val tabTitle = specialDetailMenu.menuName
            val categoryContentFragment = HotProductsSpecialFragment.newInstance(specialDetailMenu.menuId
                    ?: "", specialDetailMenu.menuName ?: "", index,
                    detail.ai?.activityMenuList?.size ?: 0)
            result.add(FutureTabFragmentAdapterData(tabTitle, categoryContentFragment))
        }
        return result
    }

    override fun onMenuSelected(position: Int, menu: SpecialDetailMenu?) {
        super.onMenuSelected(position, menu)
        menu?.let {
            it.menuName
        }
    }

    override fun showDetail(data: SpecialDetailRsp?) {
        super.showDetail(data)
    }

    override fun readIntent(intent: Intent?) {
        super.readIntent(intent)
        specialDetailContent = intent?.getSerializableExtra("specialDetailContent") as? SpecialDetailContent
        // Both extras must be present; launchProducts writes neither, so these fields stay null
        // for product launches.
        if (intent != null && intent.hasExtra("topCateCode") && intent.hasExtra("topCateName")) {
            topCateCode = intent.getStringExtra("topCateCode")
            topCateName = intent.getStringExtra("topCateName")
        }
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        // The begin and end calls bracket super, so the measured span covers only the base
        // creation.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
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
        val mSuperProps = JSONObject()
        // A page view is recorded on every resume, so returning to this page counts as another
        // view.
        mSuperProps.put("page_name", "special")
        FASDataManager.trackViewDetailRaw(mSuperProps)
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
