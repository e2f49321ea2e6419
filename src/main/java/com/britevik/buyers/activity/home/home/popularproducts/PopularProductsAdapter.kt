/*
 * Shows the most-popular product list as a variant of HotProductsSpecialItemWrapper, adding a rank
 * badge, click routing and ad tracking to each row. The override of i binds a row, stores its
 * SearchProduct as the tag of ll_item_special, and wires two click paths: the row opens
 * ProductDetailActivity, and the contact button opens MailSendActivity. The override of n reads
 * that tag back to report an exposure. The tag is the only link between the two, so n reports
 * nothing for a holder whose row has not been bound by i.
 */
package com.britevik.buyers.activity.home.home.popularproducts

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.home.home.hotproducts.HotProductsSpecialItemWrapper
import com.britevik.buyers.activity.module.home.HomeSpecialType
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.module.search.SearchProduct
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.util.ResourceUtils
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.senierr.adapter.internal.RVHolder
import router.Router

public class PopularProductsAdapter(activity: Activity?, private val countryName: String?, var currentFragment: BaseCacheViewFragment) : HotProductsSpecialItemWrapper(activity, false, "", HomeSpecialType.MOST_POPULAR, currentFragment) {
    /**
     * The constructor's activity parameter is not a property, so it is kept here; each use casts
     * it with as?, which gives null when it is null or is not a BaseCompatActivity.
     */
    private val activity2: Activity? = activity
    override fun k(viewGroup: ViewGroup): RVHolder {
        return RVHolder.create(viewGroup, R.layout.item_most_popular_products)
    }

    /**
     * Reports only when the row's tag is a SearchProduct; an untagged or otherwise tagged row is
     * skipped silently.
     */
    override fun n(holder: RVHolder?) {
        super.n(holder)
        val parent = holder?.getView<LinearLayout>(R.id.ll_item_special)
        parent?.tag?.let {
            if (it is SearchProduct && holder != null) {
                var activity: BaseCompatActivity? = (activity2 as? BaseCompatActivity)

                val bean = SensorsAiAdsData()
                bean.pageName = "most_popular_list"
                // Built from the country passed in, e.g. "Kenya" gives
                // "m_most_popular_list_Kenya"; a null countryName gives "m_most_popular_list_null"
                // through the string template.
                bean.moduleName = "m_most_popular_list_${countryName}"
                bean.rankNum = holder.layoutPosition
                bean.adsId = it.adsId
                bean.adsType = it.adsType
                bean.comId = it.comId
                bean.podId = it.productId
                // The two leading codes match st and adsSeriesId in the FASElementContent below.
                bean.eventParams = FASDataManager.buildElementBaseParams("30", "130", it.adsId, it.productId, it.comId, "", "")
                SearchAdsTracker.trackSearchResultExposureWithActivity(activity, bean)

                val fasElementContent = FASElementContent().apply {
                    module = "prod_list"
                    position = holder.layoutPosition
                    st = "30"
                    adsSeriesId = "130"
                    adsId =  it.adsId
                    adsTp = it.adsType
                    flxDelivTp = it.deliveryType
                    // Null ids become empty strings here, while the SensorsAiAdsData bean above
                    // keeps them as null.
                    productId =it.productId?:""
                    companyId = it.comId?:""
                }
                // Exposure properties go on the whole item view through the fragment, separate
                // from the contact-button properties set in i.
                FASDataManager.makeFragmentClickProperties(currentFragment, holder.itemView, fasElementContent)
                FASDataManager.trackAppExpoCacheFragment(
                    currentFragment, fasElementContent)
            }
        }
    }

    override fun i(rvHolder: RVHolder, searchProduct: SearchProduct) {
        super.i(rvHolder, searchProduct)
        val tvContact: TextView = rvHolder.getView(R.id.product_item_contact_supplier)
        val imTop = rvHolder.getView<ImageView>(R.id.iv_main_most_popular_top)
        val parent = rvHolder.getView<LinearLayout>(R.id.ll_item_special)

        // The first six positions show a rank badge
        when (rvHolder.layoutPosition) {
            // Positions 0 to 5 pick a drawable by name at runtime, e.g. position 3 resolves
            // "ic_main_most_popular_top3".
            0, 1, 2, 3, 4, 5 -> {
                imTop.setImageResource(ResourceUtils.getResourseIdByName(imTop.context, "ic_main_most_popular_top" + rvHolder.layoutPosition))
                imTop.visibility = View.VISIBLE
            }
            else -> {
                // Holders are reused, so a row recycled from a top position would otherwise keep
                // its badge.
                imTop.visibility = View.GONE
            }
        }

        // Rewritten on every bind so that n and the click listener read the product now shown, not
        // one from an earlier bind.
        parent?.tag = searchProduct
        parent?.setOnClickListener { view ->
            val data = view.tag as SearchProduct

            val activity = (activity2 as? BaseCompatActivity)

            val bean = SensorsAiAdsData()
            bean.pageName = "most_popular_list"
            bean.moduleName = "m_most_popular_list_${countryName}"
            // layoutPosition is read when the click happens, so it reflects the row's current
            // position.
            bean.rankNum = rvHolder.layoutPosition
            bean.adsId = data.adsId
            bean.adsType = data.adsType
            bean.comId = data.comId
            bean.podId = data.productId
            bean.eventParams = FASDataManager.buildElementBaseParams("30", "130", data.adsId, data.productId, data.comId, "", "")
            SearchAdsTracker.trackSearchResultClickWithActivity(activity, bean)

            val id: String? = data.productId
            // Without a productId the click is still tracked but no screen opens.
            if (id != null) {
                Router.getInstance().buildRouteMeta("ProductDetailActivity")
                        .withString("productId", id).navigate(view.context)
            }
        }

        tvContact.setOnClickListener {
            // Both preferences are written before routing; a null image is passed to putString
            // unchanged.
            FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
            FMFSharedPreferenceManager.putString("thumbUri", searchProduct.image)
            // Null product fields are sent as empty strings, and mailSendTarget carries the
            // literal "productId".
            Router.getInstance().buildRouteMeta("MailSendActivity").withString("mailSendTarget", "productId")
                    .withString("subject", searchProduct.name?:"")
                    .withString("companyName", searchProduct.companyName?:"")
                    .withString("companyId", searchProduct.comId?:"")
                    .withString("productId", searchProduct.productId?:"")
                    .withString("quiry_flag", "1")
                    .withString("catCode", searchProduct.catCode?:"")
                    .navigate(tvContact.context)
        }


        val activity = (activity2 as? BaseCompatActivity)

        // Differs from the exposure content in n: st is "24", adsTp and flxDelivTp are not set,
        // and a null adsId becomes "".
        val fasElementContent = FASElementContent().apply {
            module = "prod_list"
            position = rvHolder.layoutPosition
            st = "24"
            adsSeriesId = "130"
            adsId = searchProduct.adsId?:""
            productId = searchProduct.productId ?:""
            companyId = searchProduct.comId ?:""
        }
        // Attached to the contact button through the activity, which may be null after the cast.
        FASDataManager.makeClickProperties(activity, tvContact, fasElementContent)
    }
}
