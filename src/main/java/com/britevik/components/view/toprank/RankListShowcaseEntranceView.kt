/*
 * Builds a three-slot ranking showcase card and fills it from a TopRankInfo. The constructor
 * inflates the layout and caches its child views, and callers then show contentView. Callers
 * should call setPageCode and setPlate before bindRankInfo. Each bindRankInfo call picks product
 * or company mode, which decides the background, logo visibility, which list feeds the slots and
 * the tracking page type. It also sizes the second and third slots from the screen width, replaces
 * every click listener and reports one exposure event.
 */
package com.britevik.components.view.toprank

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.BehaviorManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.toprank.TopRankInfo
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.ViewUtils
import com.britevik.widget.common.util.setLayoutHeight
import com.britevik.widget.common.util.setLayoutWidth

/**
 * Holds its views for its whole life, so one instance can be rebound with new data by calling
 * bindRankInfo again.
 */
class RankListShowcaseEntranceView constructor(var context: Context) {
    private var pageCode: String? = null
    private var plate: String? = null
    /**
     * Written by bindRankInfo before applyBackground, which reads this field rather than a
     * parameter to choose the card background.
     */
    protected var isProduct: Boolean = true
    /**
     * Never reassigned in this class. It is passed as-is to BehaviorManager.insertRecord on each
     * product-mode slot click.
     */
    private var rankKey: String? = "X"
    /**
     * Inflated with a null parent, so the layout's root layout_* attributes are not applied until
     * a parent supplies its own layout params.
     */
    var rootView: View

    val contentView: View
        get() = rootView

    protected var firstFrame: FrameLayout? = null
    protected var secondFrame: FrameLayout? = null
    protected var thirdFrame: FrameLayout? = null
    protected var firstImage: ImageView? = null
    protected var secondImage: ImageView? = null
    protected var thirdImage: ImageView? = null
    protected var firstLogo: ImageView? = null
    protected var secondLogo: ImageView? = null
    protected var thirdLogo: ImageView? = null
    protected var titleView: TextView? = null
    protected var subtitleView: TextView? = null
    protected var descView: TextView? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_grid_top_rank, null)
        firstFrame = rootView.findViewById(R.id.fl_first)
        secondFrame = rootView.findViewById(R.id.fl_second)
        thirdFrame = rootView.findViewById(R.id.fl_third)
        firstImage = rootView.findViewById(R.id.iv_first)
        secondImage = rootView.findViewById(R.id.iv_second)
        thirdImage = rootView.findViewById(R.id.iv_third)
        firstLogo = rootView.findViewById(R.id.iv_first_logo)
        secondLogo = rootView.findViewById(R.id.iv_second_logo)
        thirdLogo = rootView.findViewById(R.id.iv_third_logo)
        titleView = rootView.findViewById(R.id.tv_title)
        subtitleView = rootView.findViewById(R.id.tv_subtitle)
        descView = rootView.findViewById(R.id.tv_desc)
        ViewUtils.mirrorForRtl(rootView.findViewById(R.id.iv_arrow))
        ViewUtils.mirrorForRtl(rootView.findViewById(R.id.iv_desc_bg))
    }

    /**
     * Click listeners read pageCode when the click happens, but the exposure event reads it during
     * bindRankInfo. Setting it later changes clicks but not the exposure already sent.
     */
    fun setPageCode(pagepgctnt: String) {
        pageCode = pagepgctnt
    }

    /**
     * Only read at click time, as the first argument to BehaviorManager.insertRecord in product
     * mode.
     */
    fun setPlate(plate: String) {
        this.plate = plate
    }

    /**
     * A null topRankInfo does nothing: texts, images and listeners from any earlier bind stay in
     * place.
     */
    fun bindRankInfo(topRankInfo: TopRankInfo?, isProduct: Boolean = true) {
        topRankInfo?.let { data ->
            this.isProduct = isProduct
            applyBackground()
            bindTexts(data.rankingTypeName, data.getSubTitle(context), data.rankingTotalValue)

            firstFrame?.also {
                // The top slot always gets a 42 dp radius with the default isRight=true, whatever
                // the computed slot width is.
                it.background = buildCornerDrawable(42)
            }
            // Half the screen minus 35 dp of spacing, split between two square slots. For example,
            // a 1080 px screen at 3 px per dp gives (540 - 45 - 60) / 2 = 217 px with integer
            // division, so each inner image becomes 217 - 6 = 211 px.
            val valuableWidth = (ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dp2px(15) - ScreenUtils.dp2px(20)) / 2
            secondFrame?.setLayoutWidth(valuableWidth)
            secondFrame?.setLayoutHeight(valuableWidth)
            thirdFrame?.setLayoutWidth(valuableWidth)
            thirdFrame?.setLayoutHeight(valuableWidth)
            secondImage?.setLayoutWidth(valuableWidth - DensityUtil.dip2px(2))
            secondImage?.setLayoutHeight(valuableWidth - DensityUtil.dip2px(2))
            thirdImage?.setLayoutWidth(valuableWidth - DensityUtil.dip2px(2))
            thirdImage?.setLayoutHeight(valuableWidth - DensityUtil.dip2px(2))

            // Passing false flips which top corner is rounded, so the second and third slots round
            // opposite top corners.
            secondFrame?.background = buildCornerDrawable(valuableWidth / 2, false)
            thirdFrame?.background = buildCornerDrawable(valuableWidth / 2)

            // Clears old images first, so a rebind with a shorter list does not leave the previous
            // data's pictures in the unfilled slots.
            firstImage?.setImageDrawable(null)
            secondImage?.setImageDrawable(null)
            thirdImage?.setImageDrawable(null)
            if (isProduct) {
                firstLogo?.visibility = View.GONE
                secondLogo?.visibility = View.GONE
                thirdLogo?.visibility = View.GONE
                // Only the first three items are shown. With fewer than three, the unfilled slots
                // stay empty.
                data.prodList?.forEachIndexed { index, item ->
                    when (index) {
                        0 -> {
                            ImageLoaderHelper.loadImageWithOptions(context, item.picUrl, firstImage, RequestOptions().centerInside())
                        }
                        1 -> {
                            ImageLoaderHelper.loadImageWithOptions(context, item.picUrl, secondImage, RequestOptions().centerInside())
                        }
                        2 -> {
                            ImageLoaderHelper.loadImageWithOptions(context, item.picUrl, thirdImage, RequestOptions().centerInside())
                        }
                    }
                }
            } else {
                // Logos are cleared as well as shown, so a slot with no company entry shows an
                // empty logo rather than a stale one.
                firstLogo?.visibility = View.VISIBLE
                secondLogo?.visibility = View.VISIBLE
                thirdLogo?.visibility = View.VISIBLE
                firstLogo?.setImageDrawable(null)
                secondLogo?.setImageDrawable(null)
                thirdLogo?.setImageDrawable(null)
                // Indexes past 2 fall through the when without a branch, so extra companies are
                // ignored, the same as in product mode.
                data.comList?.forEachIndexed { index, item ->
                    when (index) {
                        0 -> {
                            ImageLoaderHelper.loadImageWithOptions(context, item.picUrl, firstImage, RequestOptions().centerInside())
                            ImageLoaderHelper.loadImageWithOptions(context, item.logoPicUrl, firstLogo, RequestOptions().centerInside())
                        }
                        1 -> {
                            ImageLoaderHelper.loadImageWithOptions(context, item.picUrl, secondImage, RequestOptions().centerInside())
                            ImageLoaderHelper.loadImageWithOptions(context, item.logoPicUrl, secondLogo, RequestOptions().centerInside())
                        }
                        2 -> {
                            ImageLoaderHelper.loadImageWithOptions(context, item.picUrl, thirdImage, RequestOptions().centerInside())
                            ImageLoaderHelper.loadImageWithOptions(context, item.logoPicUrl, thirdLogo, RequestOptions().centerInside())
                        }
                    }
                }
            }

            // Every slot click opens the same ranking page. Only the position argument ("1", "2",
            // "3") and the item ids differ between slots.
            firstFrame?.setOnClickListener {
                // Each listener captures this bind's data, so a later rebind replaces the listener
                // rather than adding a second one.
                IntentHelper.openWebPage(context, data.rankingUrl)
                val pageId = pageCode
                val pageType = if (isProduct) {
                    "prod_rank_search"
                } else {
                    "sup_rank_search"
                }
                val comId = if (isProduct) {
                    data.prodList?.getOrNull(0)?.comId ?: ""
                } else {
                    data.comList?.getOrNull(0)?.comId ?: ""
                }
                // In company mode prodId is null here and becomes "" through the ?: below. If the
                // slot's item is missing, comId and prodId are "" too, but the page still opens
                // and the click is still tracked.
                val prodId = if (isProduct) {
                    data.prodList?.getOrNull(0)?.prodId ?: ""
                } else {
                    null
                }
                val rankingId = data.rankingId ?: ""
                val catcd = data.catcd ?: ""
                val catlvl = data.catlvl ?: ""
                FASDataManager.trackAppClick(pageId, pageType, "1", comId, prodId
                        ?: "", rankingId, catcd, catlvl)
                // Only product mode records behaviour. The id is read again with the same index,
                // so an empty slot records "".
                if (isProduct) {
                    val prodId = data.prodList?.getOrNull(0)?.prodId ?: ""
                    BehaviorManager.insertRecord(plate, rankKey, prodId)
                }
            }
            secondFrame?.setOnClickListener {
                IntentHelper.openWebPage(context, data.rankingUrl)
                val pageId = pageCode
                val pageType = if (isProduct) {
                    "prod_rank_search"
                } else {
                    "sup_rank_search"
                }
                val comId = if (isProduct) {
                    data.prodList?.getOrNull(1)?.comId ?: ""
                } else {
                    data.comList?.getOrNull(1)?.comId ?: ""
                }
                val prodId = if (isProduct) {
                    data.prodList?.getOrNull(1)?.prodId ?: ""
                } else {
                    null
                }
                val rankingId = data.rankingId ?: ""
                val catcd = data.catcd ?: ""
                val catlvl = data.catlvl ?: ""
                FASDataManager.trackAppClick(pageId, pageType, "2", comId, prodId
                        ?: "", rankingId, catcd, catlvl)
                if (isProduct) {
                    val prodId = data.prodList?.getOrNull(1)?.prodId ?: ""
                    BehaviorManager.insertRecord(plate, rankKey, prodId)
                }
            }
            thirdFrame?.setOnClickListener {
                IntentHelper.openWebPage(context, data.rankingUrl)
                val pageId = pageCode
                val pageType = if (isProduct) {
                    "prod_rank_search"
                } else {
                    "sup_rank_search"
                }
                val comId = if (isProduct) {
                    data.prodList?.getOrNull(2)?.comId ?: ""
                } else {
                    data.comList?.getOrNull(2)?.comId ?: ""
                }
                val prodId = if (isProduct) {
                    data.prodList?.getOrNull(2)?.prodId ?: ""
                } else {
                    null
                }
                val rankingId = data.rankingId ?: ""
                val catcd = data.catcd ?: ""
                val catlvl = data.catlvl ?: ""
                FASDataManager.trackAppClick(pageId, pageType, "3", comId, prodId
                        ?: "", rankingId, catcd, catlvl)
                if (isProduct) {
                    val prodId = data.prodList?.getOrNull(2)?.prodId ?: ""
                    BehaviorManager.insertRecord(plate, rankKey, prodId)
                }
            }
            // Fires for taps on the card outside the three slots, which consume their own clicks.
            // It tracks with an empty position and empty item ids.
            rootView.setOnClickListener {
                IntentHelper.openWebPage(context, data.rankingUrl)
                val pageId = pageCode
                val pageType = if (isProduct) {
                    "prod_rank_search"
                } else {
                    "sup_rank_search"
                }

                val rankingId = data.rankingId ?: ""
                val catcd = data.catcd ?: ""
                val catlvl = data.catlvl ?: ""
                FASDataManager.trackAppClick(pageId, pageType, "", "", "", rankingId, catcd, catlvl)
            }

            // Runs on every bindRankInfo call with non-null data, so binding the same data twice
            // reports two exposures.
            val pageId = pageCode
            val pageType = if (isProduct) {
                "prod_rank_search"
            } else {
                "sup_rank_search"
            }
            val comId = if (isProduct) data.prodList?.getOrNull(0)?.comId ?: "" else data.comList?.getOrNull(0)?.comId ?: ""
            // Unlike the click handlers, company mode uses "" directly here, so trackAppExpoEvent
            // never gets null for the product id.
            val prodId = if (isProduct) data.prodList?.getOrNull(0)?.prodId ?: "" else ""
            val rankingId = data.rankingId ?: ""
            val catcd = data.catcd ?: ""
            val catlvl = data.catlvl ?: ""
            // Exposure is always reported as position "1" with the first item's ids, even when the
            // list is empty, in which case both ids are "".
            FASDataManager.trackAppExpoEvent(pageId, pageType, "1", comId, prodId, rankingId, catcd, catlvl)
        }
    }

    /**
     * A null argument clears that TextView, so missing fields do not keep the text from an earlier
     * bind.
     */
    private fun bindTexts(title: String?, subTitle: String?, desc: String?) {
        titleView?.text = title
        subtitleView?.text = subTitle
        descView?.text = desc
    }

    /**
     * The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. Exactly
     * one top corner is rounded, and both bottom corners always are. For example, with
     * isRight=true in a left-to-right layout, leftCorner is true, so top-left is rounded and
     * top-right is square. In a right-to-left layout it is the reverse.
     */
    private fun buildCornerDrawable(radius: Int, isRight: Boolean = true): GradientDrawable {
        return GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            // The fill colour is fixed for every slot and both modes. Only the corner shape
            // varies.
            this.setColor(Color.parseColor("#FFD979"))
            // Swap the rounded top corner when the layout is mirrored
            val leftCorner = if (FeatureUtils.isRtl()) !isRight else isRight
            setCornerRadii(floatArrayOf(
                    if (leftCorner) ScreenUtils.dp2px(radius).toFloat() else 0f,
                    if (leftCorner) ScreenUtils.dp2px(radius).toFloat() else 0f,
                    if (leftCorner) 0f else ScreenUtils.dp2px(radius).toFloat(),
                    if (!leftCorner) ScreenUtils.dp2px(radius).toFloat() else 0f,
                    ScreenUtils.dp2px(radius).toFloat(),
                    ScreenUtils.dp2px(radius).toFloat(),
                    ScreenUtils.dp2px(radius).toFloat(),
                    ScreenUtils.dp2px(radius).toFloat()
            ))
        }
    }

    /**
     * Product and company cards use different background drawables, and the choice follows the
     * isProduct field set by bindRankInfo.
     */
    private fun applyBackground() {
        val res = if (isProduct) R.drawable.bg_main_top_rank else R.drawable.bg_main_top_rank_company
        rootView.setBackgroundResource(res)
    }
}
