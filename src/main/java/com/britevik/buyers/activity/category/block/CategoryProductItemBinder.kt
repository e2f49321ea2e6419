/*
 * Fills one product row of a category list as soon as the binder is constructed, because init runs
 * the whole binding at once. It writes the image, video badge, name, styled price, minimum order
 * and an optional ranking badge into the holder's views. It then registers click analytics with
 * the row's position and makes the row and the ranking badge clickable. Each clickable view
 * carries the bound item in its tag, and its listener reads the item back from that tag.
 */
package com.britevik.buyers.activity.category.block

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.category.v2.CategoriesYMLItem
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.util.ViewUtils
import router.Router

/**
 * Binds a category product item to its view holder.
 */
class CategoryProductItemBinder(
	val helper: BaseViewHolder,
	val context: Context,
	val data: CategoriesYMLItem
) {

	init {
		bindViews()
	}

	private fun bindViews() {
		ImageLoaderHelper.loadImage(context, data.prodImgUrl, helper.getView(R.id.product_item_image))
		helper.setVisible(R.id.iv_tag_video_play, data.hasVideo ?: false)
		helper.setText(R.id.product_item_name, data.prodName)

		// set price and unit
		var itemPriceStr: StringBuilder
		// With no price the row shows the bold, size 18 Negotiable label; otherwise the price in
		// bold at 18 is followed by "/ " and the unit at 14, so price 12 with unit pcs gives "12"
		// then "/ pcs".
		itemPriceStr = if (TextUtils.isEmpty(data.prodPrice)) {
			CommonUtil2.buildStyledFontTag(context.getString(R.string.Negotiable), "", 18, Typeface.DEFAULT_BOLD)
		} else {
			val itemPrice: String = data.prodPrice + ""
			val itemUnit = "/ " + data.priceUnit
			val itemPriceStr = CommonUtil2.buildStyledFontTag(itemPrice, "", 18, Typeface.DEFAULT_BOLD)
			itemPriceStr.append(CommonUtil2.buildStyledFontTag(itemUnit, "", 14))
			itemPriceStr
		}

		// The built string is parsed as HTML so that its font styling is applied to the text view.
		helper.setText(R.id.tv_price_or_min_order, Html.fromHtml(itemPriceStr.toString(), Html.FROM_HTML_MODE_LEGACY))

		if (TextUtils.isEmpty(data.minOrderInfo)) {
			helper.setVisible(R.id.prod_moq, false)
		} else {
			helper.setVisible(R.id.prod_moq, true)
			// The minimum order text is the raw value followed by the localized MOQ label.
			helper.setText(R.id.prod_moq, data.minOrderInfo?.let { "$it ${context.getString(R.string.XMOQX)}" })
		}

		// set ranking
		if (data.rankingInfo != null && !TextUtils.isEmpty(data.rankingInfo?.rankingId)) {
			helper.getView<RelativeLayout>(R.id.rank_layout).tag = data
			helper.getView<RelativeLayout>(R.id.rank_layout).setOnClickListener { v ->
				val clicked = v.tag as CategoriesYMLItem
				IntentHelper.openWebPage(context, clicked.rankingInfo?.rankingUrl)
			}
			helper.setVisible(R.id.rank_layout, true)
			ViewUtils.mirrorForRtl(helper.getView(R.id.rank_back))
			// Ranking "1" gets the gold icon, "2" the silver one, and any other value, null
			// included, the bronze one.
			when (data.rankingInfo?.ranking) {
				"1" -> ImageLoaderHelper.loadResource(helper.getView(R.id.rank_logo), R.drawable.icon_rank_gold)
				"2" -> ImageLoaderHelper.loadResource(helper.getView(R.id.rank_logo), R.drawable.icon_rank_sliver)
				else -> ImageLoaderHelper.loadResource(helper.getView(R.id.rank_logo), R.drawable.icon_rank_bronze)
			}
			helper.setText(R.id.rank_content_title, data.rankingInfo?.rankingTypeName)
			helper.setText(R.id.rank_content, data.rankingInfo?.getSubTitle(context))

		} else {
			helper.setVisible(R.id.rank_layout, false)
		}

		// The analytics position is one-based, so the first row, at layoutPosition 0, reports 1.
		FASDataManager.makeClickProperties(
			context,
			helper.itemView,
			FASElementContent(
				module = "",
				position = (helper.layoutPosition + 1),
				productId = data.prodId,
				companyId = data.comId
			)
		)

		helper.itemView.tag = data
		helper.itemView.setOnClickListener { v ->
			val clicked = v.tag as CategoriesYMLItem
			Router.getInstance().buildRouteMeta("ProductDetailActivity")
				.withString("productId", clicked.prodId)
				.navigate(context)
		}
	}
}
