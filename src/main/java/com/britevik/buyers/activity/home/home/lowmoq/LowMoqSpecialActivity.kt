/*
 * Shows low-MOQ products as tabs. Each LowMOQ entry becomes one menu in a SpecialDetailContent,
 * and each menu becomes a LowMoqSpecialFragment tab. launch packs the content and the starting tab
 * into the Intent. readIntent restores that content, or rebuilds it from MainDataContainer.
 * loadInitialDetail then wraps it in a SpecialDetailRsp, shows it and selects the tab at
 * toPosition. showDetail logs a view event and fixes the title after the base rendering.
 */
package com.britevik.buyers.activity.home.home.lowmoq

import android.content.Context
import android.content.Intent
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.special.detail.SpecialDetailContent
import com.britevik.buyers.activity.module.special.detail.SpecialDetailMenu
import com.britevik.buyers.activity.module.special.detail.SpecialDetailRsp
import com.britevik.buyers.activity.special.home.BaseHomeSpecialActivity
import com.britevik.buyers.home.module.LowMOQ
import com.britevik.buyers.home.module.MainDataContainer
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import org.json.JSONObject
import java.util.ArrayList

class LowMoqSpecialActivity : BaseHomeSpecialActivity() {
    /**
     * Set in readIntent and read in loadInitialDetail, so readIntent must run first; null until
     * then.
     */
    private var specialDetailContent: SpecialDetailContent? = null

    override fun shouldShowBanner(): Boolean = false

    override fun loadInitialDetail() {
        // No request is made: the response is built locally with only ai set, so buildTabData gets
        // one tab per menu of the passed or cached content.
        showDetail(SpecialDetailRsp().also { it.ai = specialDetailContent })
        selectTab(toPosition.toInt())
    }

    override fun showDetail(detail: SpecialDetailRsp?) {
        FASDataManager.trackViewDetailRaw(JSONObject().apply {
            put("page_name", "low_moq_products_list")
        })
        // The title is assigned after super.showDetail, so this fixed string is the last value
        // written to titleText.
        super.showDetail(detail)
        titleText.text = resources.getString(R.string.Low_MOQ_Products)
    }

    override fun initView() {
        super.initView()
        backIcon.setImageResource(R.drawable.ic_title_back)
    }

    override fun readIntent(intent: Intent?) {
        super.readIntent(intent)
        // Fall back to the cached home-page data when no content was passed in
        specialDetailContent =
            (intent?.getSerializableExtra("specialDetailContent") as? SpecialDetailContent)
                ?: buildContent(ArrayList(MainDataContainer.lowMOQ.lowMOQ ?: emptyList()))
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun onMenuSelected(position: Int, menu: SpecialDetailMenu?) {
        super.onMenuSelected(position, menu)
    }

    override fun buildTabData(detail: SpecialDetailRsp?): List<FutureTabFragmentAdapterData> {
        val tabs = mutableListOf<FutureTabFragmentAdapterData>()
        // With three menus, the fragments get index 0, 1, 2 and max 3; a missing menuId or fromOld
        // becomes an empty string.
        detail?.ai?.activityMenuList?.forEachIndexed { index, menu ->
            tabs += FutureTabFragmentAdapterData(
                menu.menuName,
                LowMoqSpecialFragment.newInstance(
                    leafCateCode = menu.menuId.orEmpty(),
                    leafCateName = menu.menuName.orEmpty(),
                    fromOld = menu.fromOld.orEmpty(),
                    index = index,
                    max = detail.ai?.activityMenuList?.size ?: 0
                )
            )
        }
        // Empty when detail, ai or the menu list is null, giving no tabs.
        return tabs
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun launch(
            context: Context?,
            position: Int,
            hotProducts: ArrayList<LowMOQ>?
        ) {
            // A null context launches nothing.
            context?.let {
                val content = buildContent(hotProducts)
                val intent = Intent(it, LowMoqSpecialActivity::class.java).apply {
                    putExtra("specialDetailContent", content)
                    putExtra("toPosition", position)
                }
                CommonUtil2.startActivitySafely(context, intent)
            }
        }

        private fun buildContent(
            hotProducts: ArrayList<LowMOQ>?
        ): SpecialDetailContent {
            return SpecialDetailContent().apply {
                // A null hotProducts, or a null activityMenuList, leaves the content with no menus
                // rather than failing.
                hotProducts?.forEach { activityMenuList?.add(SpecialDetailMenu().copyLowMOQ(it)) }
            }
        }
    }
}
