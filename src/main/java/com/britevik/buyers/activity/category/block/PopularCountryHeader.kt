/*
 * Fills a header row with a "Popular in" title that shows the current country's flag and name,
 * above a horizontal list of popular categories. The country is looked up from data.country.
 * Tapping the container records the click and opens the country selection screen, passing it that
 * country's name. The title is built first with a white placeholder drawable and rebuilt once the
 * flag image loads. The view's tag, compared by identity, stops a late load from overwriting text
 * that now belongs to another bind. The list passes doSearch through to PopularListAdapter and
 * swaps its first item decoration for one from ListDecorationProvider.
 */
package com.britevik.buyers.activity.category.block

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.module.ListDecorationProvider
import app.util.SafeListeners
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.category.v2.CategoriesPopularContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.future.country.model.GalraVoBean
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import imageloader.ImageLoadCallback

/**
 * 按当前国家展示的热门类目
 */
@NBSInstrumented
class PopularCountryHeader(val fragment: BaseCacheViewFragment, helper: BaseViewHolder,
                           val context: Context,
                           val data: CategoriesPopularContent,
                           val doSearch: (catId: String?, catName: String?) -> Unit
) {
    private val countryContainer: LinearLayout = helper.getView(R.id.cat_country_container)
    private val popularNameView: TextView = helper.getView(R.id.cat_popular_name)
    private val popularList: RecyclerView = helper.getView(R.id.cat_popular)

    init {
        setupViews()
    }

    private fun setupViews() {
        // This can be null when data.country matches no known country; the else branch below
        // covers that case.
        val currentCountryName = CountryManager.findCountryByValue(data.country)

        // Click analytics properties are attached to the container before its click listener is
        // set.
        FASDataManager.makeClickProperties(context, countryContainer,
                FASElementContent("popular_in_country", null, "21"))
        // The lambda captures currentCountryName, which may be null; the click handler then passes
        // an empty name.
        countryContainer.setOnClickListener { view -> onCountryClick(currentCountryName, view) }

        if (currentCountryName != null) {
            // The placeholder lets buildCountryTitle reserve the flag slot with an image span
            // before the real flag arrives.
            val defaultIco = ContextCompat.getDrawable(context, R.color.white)

            popularNameView.text = buildCountryTitle(currentCountryName, defaultIco)
            // The tag records which country this text belongs to, and the load callback compares
            // it by identity (===).
            popularNameView.tag = currentCountryName

            ImageLoaderHelper.fetchDrawableWithOptions(context, currentCountryName.flagUrl, object : ImageLoadCallback<Drawable> {
                override fun onResult(result: Drawable?) {
                    // A null result, such as a failed load, keeps the placeholder. A result that
                    // arrives after the tag has changed is dropped.
                    if (result != null && popularNameView.tag === currentCountryName) {
                        popularNameView.text = buildCountryTitle(currentCountryName, result)
                    }
                }
            })
        } else {
            // Clearing the tag makes any flag callback still pending from an earlier bind fail its
            // identity check.
            popularNameView.tag = null
            popularNameView.setText(com.britevik.buyers.activity.R.string.Popular_in)
        }

        // The container is laid out again after the title text changes.
        countryContainer.requestLayout()

        popularList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A null cats list becomes an empty list, so the horizontal row shows no items.
        val cats = data.cats ?: arrayListOf()
        popularList.adapter = PopularListAdapter(cats, doSearch)

        // As with the grid decoration, only index 0 is removed before the new one is added, so
        // repeated setup does not add extra dividers.
        if (popularList.itemDecorationCount > 0) {
            popularList.removeItemDecorationAt(0)
        }
        // 设置相关Itemdecoration
        val itemDecoration = ComponentsExpandManager.findExpandListener(ListDecorationProvider::class.java)
              .createDividerItemDecoration(context, popularList)
        popularList.addItemDecoration(itemDecoration)
    }
    @SensorsDataInstrumented
    private fun onCountryClick(currentCountryName: GalraVoBean?, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        SafeListeners.onViewClick(view)
        // The list always holds exactly one entry: the country name, or an empty string when no
        // country was found.
        val list = arrayListOf<String>()
        list.add(currentCountryName?.name?: "")
        // 把当前国家名带到选择页面
        MICAppCountrySelectActivity.startFromFragment(fragment, 0, list)
        NBSActionInstrumentation.onClickEventExit()
    }


    /**
     * The result has this shape: "Popular in" + two spaces + NBSP (drawn as the flag) + NBSP +
     * space + name. With a null drawable, the flag part is left out. With a null country, the name
     * is empty.
     */
    private fun buildCountryTitle(country: GalraVoBean?, countryFlagDrawable: Drawable?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(context.getString(com.britevik.buyers.activity.R.string.Popular_in))

        if (countryFlagDrawable != null) {
            builder.append("  \u00a0")// 末尾的\u00A0作为国旗图片的占位字符
            // The flag is sized to DensityUtil.dp2px(21) wide by DensityUtil.dp2px(14) high, so
            // the image span draws it at a fixed size.
            countryFlagDrawable.setBounds(0, 0, DensityUtil.dp2px(21), DensityUtil.dp2px(14))
            // The span covers only the last character (length - 1 to length), the NBSP just
            // appended, which the flag replaces on screen.
            builder.setSpan(ImageSpan(countryFlagDrawable, ImageSpan.ALIGN_BASELINE), builder.length - 1, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        builder.append("\u00a0 ").append(country?.name ?: "")

        return builder
    }
}
