/*
 * Builds each page of the top-rank banner from one TopRankInfo: it inflates the three-product grid
 * layout, sizes the second and third product frames from the screen width, and fills in the
 * ranking title, subtitle, total value and up to three product images. Rounded yellow backgrounds
 * come from createBackground, which mirrors its corner pattern between the second and third
 * frames. Analytics click tags are attached through whichever helper matches the fragment type.
 * Every clickable part shares one listener that opens the ranking's web page.
 */
package com.britevik.buyers.home.main.content.toprank

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ms.banner.holder.BannerViewHolder as BannerPageViewCreator
import com.bumptech.glide.request.RequestOptions
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.buyers.home.R
import com.britevik.buyers.home.module.TopRankInfo
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.makeBaseFragmentClickProperties
import com.britevik.components.analytics.fas.makeFragmentClickProperties
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.common.util.setViewHeight
import com.britevik.widget.common.util.setViewWidth

/**
 * The fragment is used only to pick the analytics helper. It may be null, in which case the pages
 * get no click tags.
 */
class TopRankBannerViewHolder constructor(val fragment: Fragment?) : BannerPageViewCreator<TopRankInfo> {

    override fun createView(context: Context, position: Int, topRank: TopRankInfo): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_grid_top_rank, null)
        val flFirst = view.findViewById<FrameLayout>(R.id.fl_first)
        val flSecond = view.findViewById<FrameLayout>(R.id.fl_second)
        val flThird = view.findViewById<FrameLayout>(R.id.fl_third)
        val ivFirst = view.findViewById<ImageView>(R.id.iv_first)
        val ivSecond = view.findViewById<ImageView>(R.id.iv_second)
        val ivThird = view.findViewById<ImageView>(R.id.iv_third)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvSubtitle = view.findViewById<TextView>(R.id.tv_subtitle)
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)

        // createBackground treats 42 as dp, so the first frame gets 42dp radii at the top-left and
        // both bottom corners and a square top-right corner.
        flFirst.background = createBackground(42)

        // This is a quarter of the screen width less 35dp, using integer division. On a
        // 1080px-wide screen at density 3, (540 - 45 - 60) / 2 = 217px, which becomes both the
        // width and height of the square frames.
        val edgeLength: Int = (ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dp2px(15) - ScreenUtils.dp2px(20)) / 2
        flSecond.setViewWidth(edgeLength)
        flSecond.setViewHeight(edgeLength)
        flThird.setViewWidth(edgeLength)
        flThird.setViewHeight(edgeLength)
        // Each of the two smaller images is 2dp narrower and shorter than its frame.
        ivSecond.setViewWidth(edgeLength - DensityUtil.dp2px(2))
        ivSecond.setViewHeight(edgeLength - DensityUtil.dp2px(2))
        ivThird.setViewWidth(edgeLength - DensityUtil.dp2px(2))
        ivThird.setViewHeight(edgeLength - DensityUtil.dp2px(2))
        // The second frame takes the mirrored shape, square at the top-left and rounded at the
        // top-right, while the third keeps the default shape. Both pass half the edge length as
        // the size.
        flSecond.background = createBackground(edgeLength / 2, false)
        flThird.background = createBackground(edgeLength / 2)

        tvTitle.text = topRank.rankingTypeName
        tvSubtitle.text = topRank.getSubTitle(context)
        tvDesc.text = topRank.rankingTotalValue

        // Only positions 0 to 2 load an image. Extra products are ignored, a shorter list leaves
        // the later image views unset, and a null list loads no images.
        topRank.prodList?.forEachIndexed { index, productRankInfo ->
            when (index) {
                0 -> ImageLoaderHelper.loadImageWithOptions(context, productRankInfo.picUrl, ivFirst, RequestOptions().centerInside())
                1 -> ImageLoaderHelper.loadImageWithOptions(context, productRankInfo.picUrl, ivSecond, RequestOptions().centerInside())
                2 -> ImageLoaderHelper.loadImageWithOptions(context, productRankInfo.picUrl, ivThird, RequestOptions().centerInside())
            }
        }
        // The whole page is tagged with no position. Each frame is tagged with its 1-based rank
        // plus that product's prodId and comId, falling back to an empty string when the product
        // is missing. A fragment of neither type, or a null fragment, gets no tags.
        when (fragment) {
            is BaseFragment -> {
                fragment.makeBaseFragmentClickProperties(
                    view, FASElementContent("rank", null, "48", null, null, null, null, null, null, null, topRank.rankingId)
                )
                fragment.makeBaseFragmentClickProperties(
                    flFirst, FASElementContent(
                        "rank", 1, "48",
                        null, null, topRank.prodList?.getOrNull(0)?.prodId ?: "", topRank.prodList?.getOrNull(0)?.comId ?: "",
                        null, null, null, topRank.rankingId
                    )
                )
                fragment.makeBaseFragmentClickProperties(
                    flSecond, FASElementContent(
                        "rank", 2, "48",
                        null, null, topRank.prodList?.getOrNull(1)?.prodId ?: "", topRank.prodList?.getOrNull(1)?.comId ?: "",
                        null, null, null, topRank.rankingId
                    )
                )
                fragment.makeBaseFragmentClickProperties(
                    flThird, FASElementContent(
                        "rank", 3, "48",
                        null, null, topRank.prodList?.getOrNull(2)?.prodId ?: "", topRank.prodList?.getOrNull(2)?.comId ?: "",
                        null, null, null, topRank.rankingId
                    )
                )
            }
            is BaseCacheViewFragment -> {
                // These are the same four tags as in the branch above, sent through the helper for
                // BaseCacheViewFragment.
                fragment.makeFragmentClickProperties(
                    view, FASElementContent("rank", null, "48", null, null, null, null, null, null, null, topRank.rankingId)
                )
                fragment.makeFragmentClickProperties(
                    flFirst, FASElementContent(
                        "rank", 1, "48",
                        null, null, topRank.prodList?.getOrNull(0)?.prodId ?: "", topRank.prodList?.getOrNull(0)?.comId ?: "",
                        null, null, null, topRank.rankingId
                    )
                )
                fragment.makeFragmentClickProperties(
                    flSecond, FASElementContent(
                        "rank", 2, "48",
                        null, null, topRank.prodList?.getOrNull(1)?.prodId ?: "", topRank.prodList?.getOrNull(1)?.comId ?: "",
                        null, null, null, topRank.rankingId
                    )
                )
                fragment.makeFragmentClickProperties(
                    flThird, FASElementContent(
                        "rank", 3, "48",
                        null, null, topRank.prodList?.getOrNull(2)?.prodId ?: "", topRank.prodList?.getOrNull(2)?.comId ?: "",
                        null, null, null, topRank.rankingId
                    )
                )
            }
        }

        // One listener serves the page and all three frames, so a tap anywhere opens the same
        // rankingUrl rather than a product page.
        val topRankClickListener = TopRankClickListener(context, topRank)
        flFirst.setOnClickListener(topRankClickListener)
        flSecond.setOnClickListener(topRankClickListener)
        flThird.setOnClickListener(topRankClickListener)
        view.setOnClickListener(topRankClickListener)
        return view
    }

    /**
     * Keeps the context passed to createView and the page's ranking, so the link is read from that
     * TopRankInfo at tap time.
     */
    class TopRankClickListener(private val context: Context, private val topRank: TopRankInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            IntentHelper.openWebPage(context, topRank.rankingUrl)
        }
    }

    /**
     * isRight：为 true 时左上角为圆角、右上角为直角，为 false 时相反；下方两角始终为圆角
     */
    private fun createBackground(size: Int, isRight: Boolean = true): GradientDrawable {
        // Each corner takes an x and a y radius in the eight-value array, ordered top-left,
        // top-right, bottom-right, bottom-left. The size is converted from dp for every radius.
        return GradientDrawable().apply {
            setShape(GradientDrawable.RECTANGLE)
            // The fill colour is the same for every shape; only the corner radii vary.
            setColor(Color.parseColor("#FFD979"))
            setCornerRadii(
                floatArrayOf(
                    //top left radius in pixels
                    (if (isRight) ScreenUtils.dp2px(size) else 0).toFloat(),
                    (if (isRight) ScreenUtils.dp2px(size) else 0).toFloat(),
                    //top right radius
                    (if (isRight) 0 else ScreenUtils.dp2px(size)).toFloat(),
                    (if (isRight) 0 else ScreenUtils.dp2px(size)).toFloat(),
                    //bottom right radius
                    ScreenUtils.dp2px(size).toFloat(),
                    ScreenUtils.dp2px(size).toFloat(),
                    //bottom left radius
                    ScreenUtils.dp2px(size).toFloat(),
                    ScreenUtils.dp2px(size).toFloat()
                )
            )
        }
    }
}
