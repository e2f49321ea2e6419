package com.britevik.buyers.activity.special.home

import android.content.Intent
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.special.detail.SpecialDetailRsp
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.prirator.britevik.httpclient.callback.DefaultCallback

/**
 * A special that an advert, a push or a link names by its id ("specialId"): its detail comes from the server, each
 * menu is a tab of its products, and "tagCategoryCode" picks the tab shown first.
 */
class HomeSpecialActivity : BaseHomeSpecialActivity() {

    private var specialId: String? = null
    private var tagCategoryCode: String? = null

    override fun readIntent(intent: Intent?) {
        super.readIntent(intent)
        specialId = intent?.getStringExtra("specialId")
        tagCategoryCode = intent?.getStringExtra("tagCategoryCode")
    }

    override fun initView() {
        super.initView()
        intent?.getStringExtra("specialName")?.let { titleText.text = it }
    }

    override fun loadInitialDetail() {
        AdvertApi.getSpecialDetail(specialId, object : DefaultCallback<SpecialDetailRsp>() {
            override fun onMicSuccess(rspObj: SpecialDetailRsp) {
                showDetail(rspObj)
                val menus = rspObj.ai?.activityMenuList.orEmpty()
                selectTab(menus.indexOfFirst { it.menuId == tagCategoryCode }.takeIf { it >= 0 } ?: toPosition)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                super.onFailure(errorCode, errorMsg)
                showEmptyState()
            }
        })
    }

    override fun buildTabData(detail: SpecialDetailRsp?): List<FutureTabFragmentAdapterData> {
        val menus = detail?.ai?.activityMenuList.orEmpty()
        return menus.mapIndexed { index, menu ->
            FutureTabFragmentAdapterData(menu.menuName,
                HomeSpecialFragment.newInstance(menu.menuName, menu.productList, index, menus.size, false))
        }
    }

    /** The next menu's products (the fragment's pull up at the end of its list). */
    fun showNextPage() = showNextCategory()

    fun showPreviousPage() = showPreviousCategory()
}
