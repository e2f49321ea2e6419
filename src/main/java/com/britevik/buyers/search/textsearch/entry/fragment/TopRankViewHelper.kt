/*
 * Builds a search-page panel of ranking cards and fills it from the server. The constructor
 * inflates the layout and finds its views, and init(isProduct) must then run, because it sets the
 * mode, wires the outer list and the refresh icon, and starts the first load. Each response fills
 * an outer adapter that shows up to six cards. Each card builds its own three-cell grid adapter of
 * product or company entries. Both adapters read the shared isProduct flag at bind time, open the
 * card's ranking URL on click, and attach tracking data through FASDataManager.
 */
package com.britevik.buyers.search.textsearch.entry.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.search.R
import com.britevik.buyers.search.http.SearchRequestCenter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.toprank.CompanyRankInfo
import com.britevik.components.module.toprank.ProductRankInfo
import com.britevik.components.module.toprank.TopRankInfo
import com.britevik.components.module.toprank.TopRankResponse
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.ViewUtils
import com.britevik.widget.common.util.setEndIcon
import com.britevik.widget.common.util.setStartIcon
import com.britevik.widget.common.util.show
import com.sensorsdata.analytics.android.sdk.util.AopUtil

class TopRankViewHelper(var context: Context, val fragment: BaseFragment) {

    /**
     * Mode flag set by init and read at bind time by both adapters and by loadRankData; true means
     * product rankings, false means supplier rankings.
     */
    protected var isProduct: Boolean = true
    protected var refreshIcon: IconFontTextView? = null
    protected var rankRecyclerView: RecyclerView? = null
    protected var topLayout: FrameLayout? = null
    var rootView: View? = null

    /**
     * Built in setupRefreshAnimation; cancelled when a request succeeds or fails, so the icon
     * keeps spinning until a response arrives.
     */
    private var rotateAnimation: RotateAnimation? = null
    // 每次刷新递增，用于循环选取产品排行榜类型
    private var refreshIndex = -1

    /**
     * Supplier-mode request type: starts at "-1", then becomes the rankingType of the first card
     * of the last successful response, or "" when that response has no cards.
     */
    private var lastRankingType = "-1"

    // 产品排行榜类型
    private var prodRankTypes = arrayListOf<String>("-1", "1", "2", "4", "3")

    // 供应商排行榜类型
    private var supRankTypes = arrayListOf<String>("-1", "101", "102", "103", "104")

    /**
     * The layout is inflated with a null parent, so the root's own layout_ attributes are not
     * applied until a caller adds rootView to a container; the three views are looked up once here
     * and stay null if an id is absent.
     */
    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_search_top_rank, null)

        refreshIcon = rootView?.findViewById(R.id.iv_refresh)
        rankRecyclerView = rootView?.findViewById(R.id.rv_ranks)
        topLayout = rootView?.findViewById(R.id.fl_top)

    }

    /**
     * Builds a grey rectangle whose cornerRadii holds x/y pairs for top-left, top-right,
     * bottom-right and bottom-left. With adjustIsRight true the array is [r, r, 0, 0, r, r, r, r],
     * so only the top-right corner is square; with false it is [0, 0, r, r, r, r, r, r], so only
     * the top-left is square. In RTL the flag is inverted, which moves the square corner to the
     * mirrored side. For example, dpSize 44 gives r = 44dp converted to pixels.
     */
    private fun createCornerDrawable(dpSize: Int, isRight: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#D9D9D9"))
            var adjustIsRight = isRight
            if (FeatureUtils.isRtl()) {
                adjustIsRight = !adjustIsRight
            }
            cornerRadii = floatArrayOf(
                if (adjustIsRight) ScreenUtils.dpToPxFloat(dpSize.toFloat()) else 0f,
                if (adjustIsRight) ScreenUtils.dpToPxFloat(dpSize.toFloat()) else 0f,
                if (adjustIsRight) 0f else ScreenUtils.dpToPxFloat(dpSize.toFloat()),
                if (!adjustIsRight) ScreenUtils.dpToPxFloat(dpSize.toFloat()) else 0f,
                ScreenUtils.dpToPxFloat(dpSize.toFloat()),
                ScreenUtils.dpToPxFloat(dpSize.toFloat()),
                ScreenUtils.dpToPxFloat(dpSize.toFloat()),
                ScreenUtils.dpToPxFloat(dpSize.toFloat())
            )
        }
    }

    /**
     * Outer card adapter; each card is a TopRankInfo with a title, a total value and a nested list
     * of products or companies.
     */
    private var adapter = object : BaseQuickAdapter<TopRankInfo, BaseViewHolder>(R.layout.item_search_top_rank) {
        override fun convert(helper: BaseViewHolder, item: TopRankInfo) {
            // Holders are marked non-recyclable, and every bind installs a fresh grid layout
            // manager, inner adapter and listeners on that holder.
            helper.setIsRecyclable(false)
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerview)
            recyclerView?.layoutManager = GridLayoutManager(context, 3)

            // Copies the card's rankingType onto each of its products so the cells carry the type
            // of the card they belong to.
            item.prodList?.forEach {
                it.rankingType = item.rankingType
            }

            val itemAdapter = createItemAdapter(item)
            recyclerView?.adapter = itemAdapter

            // The mode decides which nested list feeds the grid: prodList for products, comList
            // for suppliers; the cast only widens the element type for the Any-typed inner
            // adapter.
            if (isProduct) {
                itemAdapter.setNewData(item.prodList as List<Any>?)
            } else {
                itemAdapter.setNewData(item.comList as List<Any>?)
            }

            // Background art depends on the mode and is mirrored for right-to-left layouts.
            helper.getView<ImageView>(R.id.rank_back).let {
                it.setImageResource(if(isProduct) R.drawable.bg_search_product_most else R.drawable.bg_search_suppliers_most)
                ViewUtils.mirrorForRtl(it)
            }


            helper.setText(R.id.tv_title, item.getTitle(isProduct, mContext))
            helper.setText(R.id.tv_subtitle, item.getSubTitle(mContext))
            helper.setText(R.id.tv_desc, item.rankingTotalValue)


            // 子列表的触摸事件交给整个item处理
            recyclerView?.setOnTouchListener { v, event ->
                handleTouch(helper, v, event)
            }

            helper.itemView.setOnClickListener {
                onItemClick(item)
            }
            // Posting defers the fragment lookup until after the holder view has been added to the
            // list, so that a fragment can be found from the view.
            helper.itemView.post {
                trackItemExposure(helper, this@TopRankViewHelper, item)
            }
        }

        // Caps the visible cards at six: a response with 8 cards shows 6, and one with 4 shows 4.
        override fun getItemCount(): Int {
            return if (data.size <= 6) data.size else 6
        }

        // Hands the grid's touch event to the card's itemView and returns whether the card
        // consumed it, so touches the grid itself receives reach the card's click handling.
        private fun handleTouch(helper: BaseViewHolder, v: View?, event: MotionEvent?): Boolean {
            return helper.itemView.onTouchEvent(event)
        }

        private fun onItemClick(info: TopRankInfo) {
            IntentHelper.openWebPage(context, info.rankingUrl)
        }

        // Attaches click properties to the card view when the view belongs to a BaseFragment; both
        // branches send module "rank", st "48", the card's rankingId and its category codes, with
        // null codes sent as "". The itemType resolves to "prod_rank_search" in the product branch
        // and "sup_rank_search" otherwise.
        private fun trackItemExposure(
            holder: BaseViewHolder, topRankViewHelper: TopRankViewHelper, item: TopRankInfo
        ) {
            val parentFragment = AopUtil.getFragmentFromView(holder.itemView)
            if (parentFragment != null && parentFragment is BaseFragment) {
                if (topRankViewHelper.isProduct) {
                    FASDataManager.makeBaseFragmentClickProperties(
                        parentFragment,
                        holder.itemView,
                        FASElementContent(
                            itemType = if (topRankViewHelper.isProduct) "prod_rank_search" else "sup_rank_search",
                            st = "48",
                            module = "rank",
                            itemId = item.rankingId,
                            ele_catcd = item.catcd ?: "",
                            ele_catlvl = item.catlvl ?: ""
                        )
                    )
                } else {
                    FASDataManager.makeBaseFragmentClickProperties(
                        parentFragment,
                        holder.itemView,
                        FASElementContent(
                            itemType = if (topRankViewHelper.isProduct) "prod_rank_search" else "sup_rank_search",
                            st = "48",
                            module = "rank",
                            itemId = item.rankingId,
                            ele_catcd = item.catcd ?: "",
                            ele_catlvl = item.catlvl ?: ""
                        )
                    )

                }
            }

        }
    }

    /**
     * Cards stack in a vertical linear list backed by the single outer adapter.
     */
    private fun setupRecycler() {
        rankRecyclerView?.layoutManager = LinearLayoutManager(context)
        rankRecyclerView?.adapter = adapter
    }

    /**
     * Spins the refresh icon around its centre, one full turn per second at constant speed,
     * repeating until cancelled; fillAfter keeps the final transform applied.
     */
    private fun setupRefreshAnimation() {
        rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            fillAfter = true
            repeatCount = Animation.INFINITE
            duration = 1000
            interpolator = LinearInterpolator()
        }

        // Each tap restarts the spin and sends a new request, which also advances the product type
        // cycle.
        refreshIcon?.setOnClickListener {
            refreshIcon?.startAnimation(rotateAnimation)
            rotateAnimation?.start()  // 重新开始动画
            loadRankData()
        }
    }


    /**
     * Chooses the ranking type for the request. In product mode the counter rises before use, so
     * the first call (index 0) asks for "-1", then "1", "2", "4", "3", and the sixth call (5 % 5 =
     * 0) wraps to "-1" again; an index outside the list falls back to "". In supplier mode the
     * counter is untouched and lastRankingType from the previous response is sent.
     */
    private fun loadRankData() {
        // 循环累计
        if(isProduct) {
            refreshIndex += 1
        }
        SearchRequestCenter.getTopRankList(
            isProduct, if(isProduct) (prodRankTypes.getOrNull(refreshIndex % 5) ?: "") else lastRankingType,
            object : DefaultCallback<TopRankResponse>() {
                // Stops the spin first. Cards are replaced and the top layout is shown only when
                // content is non-empty, so an empty or null result leaves the previous cards on
                // screen.
                override fun onMicSuccess(rspObj: TopRankResponse) {
                    rotateAnimation?.cancel()

                    if (rspObj.content.isNullOrEmpty().not()) {
                        topLayout?.show()
                        adapter.setNewData(rspObj.content)
                    }

                    // Only supplier mode chains the type from the response; product mode relies on
                    // the counter instead.
                    if (!isProduct) {
                        lastRankingType = (rspObj.content?.getOrNull(0)?.rankingType?.toString()) ?: ""
                    }
                }

                // A failure stops the spin and leaves the current cards and counters as they were.
                override fun onFailure(errorCode: String, errorMsg: String?) {
                    super.onFailure(errorCode, errorMsg)
                    rotateAnimation?.cancel()
                }

            })
    }

    /**
     * Builds the three-cell grid for one card. Every cell, whatever its entry, opens the card's
     * ranking URL, and tracking combines the cell's ids with the card's rankingId and category
     * codes.
     */
    fun createItemAdapter(topRankInfo: TopRankInfo): BaseQuickAdapter<Any, BaseViewHolder> {
        return object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_top_rank_info) {
            override fun convert(helper: BaseViewHolder, item: Any) {
                val frameLayout = helper.getView<FrameLayout>(R.id.fl_pic)
                // A new corner drawable with a 44dp radius is created on every bind.
                frameLayout.background = createCornerDrawable(44, true)
                helper.setIsRecyclable(false)

                // Medal icon by cell position: 0 gets icon_rank_gold, 1 gets icon_rank_sliver, and
                // every later position gets icon_rank_bronze.
                if (helper.layoutPosition == 0) {
                    helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_gold)
                } else if (helper.layoutPosition == 1) {
                    helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_sliver)
                } else {
                    helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_bronze)
                }

                // Product cells show the name text with an icon on the trailing side (start in
                // RTL, end otherwise) and hide the logo. Any other entry is treated as a company:
                // the name is hidden and the logo is shown.
                if (item is ProductRankInfo) {
                    helper.setVisible(R.id.tv_product_name, true)
                    helper.setVisible(R.id.iv_logo, false)

                    val info = item
                    helper.setText(R.id.tv_product_name, info.rankingValue)
                    val prodName = helper.getView<TextView>(R.id.tv_product_name)
                    if (FeatureUtils.isRtl()) {
                        prodName.setStartIcon(info.rightIcon)
                    } else {
                        prodName.setEndIcon(info.rightIcon)
                    }

                    ImageLoaderHelper.loadUrlWithOptions(
                        info.picUrl,
                        helper.getView(R.id.iv_pic), RequestOptions().centerInside()
                    )
                } else {
                    helper.setVisible(R.id.tv_product_name, false)
                    helper.setVisible(R.id.iv_logo, true)

                    // The cast yields null for a non-company entry, and the image loads then
                    // receive null URLs.
                    val info = item as? CompanyRankInfo
                    ImageLoaderHelper.loadUrlWithOptions(
                        info?.picUrl,
                        helper.getView(R.id.iv_pic), RequestOptions().centerInside()
                    )
                    ImageLoaderHelper.loadUrlWithOptions(
                        info?.logoPicUrl,
                        helper.getView(R.id.iv_logo), RequestOptions().centerInside()
                    )
                }

                // Clicks go to the parent card's URL, not to an address of the individual entry.
                helper.itemView.setOnClickListener {
                    onItemClick(topRankInfo)
                }

                // Posted like the outer adapter so the fragment lookup runs after the cell view
                // has been added to the grid.
                helper.itemView.post {
                    trackItemExposure(helper, this@TopRankViewHelper, item, topRankInfo)
                }

            }

            /**
             * Always reports three cells, regardless of how many entries the data list holds.
             */
            override fun getItemCount(): Int {
                return 3
            }

            private fun onItemClick(info: TopRankInfo) {
                IntentHelper.openWebPage(context, info.rankingUrl)
            }

            /**
             * Sends an exposure event each time a cell is attached to the window, so scrolling a
             * cell back into view reports it again. The entry is fetched by layout position with
             * getOrNull, so a missing entry sends empty ids; supplier mode always sends an empty
             * productId.
             */
            override fun onViewAttachedToWindow(holder: BaseViewHolder) {
                super.onViewAttachedToWindow(holder)
                if (isProduct) {
                    val info = data.getOrNull(holder.layoutPosition) as? ProductRankInfo
                    FASDataManager.trackAppExpoFragment(
                        fragment = fragment,
                        content = FASElementContent(
                            itemType = if (isProduct) "prod_rank_search" else "sup_rank_search",
                            position = holder.layoutPosition,
                            companyId = info?.comId ?: "",
                            productId = info?.prodId ?: "",
                            module = "rank",
                            itemId = topRankInfo.rankingId ?: "",
                            ele_catcd = topRankInfo.catcd ?: "",
                            ele_catlvl = topRankInfo.catlvl ?: ""
                        )
                    )
                } else {
                    val info = data.getOrNull(holder.layoutPosition) as? CompanyRankInfo
                    FASDataManager.trackAppExpoFragment(
                        fragment = fragment,
                        content = FASElementContent(
                            itemType = if (isProduct) "prod_rank_search" else "sup_rank_search",
                            position = holder.layoutPosition,
                            companyId = info?.comId ?: "",
                            productId = "",
                            module = "rank",
                            itemId = topRankInfo.rankingId ?: "",
                            ele_catcd = topRankInfo.catcd ?: "",
                            ele_catlvl = topRankInfo.catlvl ?: ""
                        )
                    )
                }
            }

            /**
             * Attaches click properties to the cell view; position is fixed at 1 for every cell,
             * while the company and product ids come from the cell's own entry, with "" when the
             * cast fails.
             */
            private fun trackItemExposure(
                holder: BaseViewHolder, topRankViewHelper: TopRankViewHelper, item: Any, info: TopRankInfo
            ) {
                val parentFragment = AopUtil.getFragmentFromView(holder.itemView)
                if (topRankViewHelper.isProduct) {
                    val prod = item as? ProductRankInfo
                    if (parentFragment != null && parentFragment is BaseFragment) {
                        FASDataManager.makeBaseFragmentClickProperties(
                            parentFragment,
                            holder.itemView,
                            FASElementContent(
                                itemType = if (topRankViewHelper.isProduct) "prod_rank_search" else "sup_rank_search",
                                position = 1,
                                st = "48",
                                companyId = prod?.comId ?: "",
                                productId = prod?.prodId ?: "",
                                module = "rank",
                                itemId = info.rankingId,
                                ele_catcd = info.catcd ?: "",
                                ele_catlvl = info.catlvl ?: ""
                            )
                        )
                        //上报这个图片的点击事件
                    }
                } else {
                    val com = item as? CompanyRankInfo
                    if (parentFragment != null && parentFragment is BaseFragment) {
                        FASDataManager.makeBaseFragmentClickProperties(
                            parentFragment,
                            holder.itemView,
                            FASElementContent(
                                itemType = if (topRankViewHelper.isProduct) "prod_rank_search" else "sup_rank_search",
                                position = 1,
                                st = "48",
                                productId = "",
                                companyId = com?.comId ?: "",
                                module = "rank",
                                itemId = info.rankingId,
                                ele_catcd = info.catcd ?: "",
                                ele_catlvl = info.catlvl ?: ""
                            )
                        )
                        //上报这个公司图片的点击事件
                    }
                }
            }
        }
    }

    /**
     * Order matters: the mode is stored before setupRecycler, setupRefreshAnimation and
     * loadRankData, since all three read it.
     */
    fun init(isProduct: Boolean) {
        this.isProduct = isProduct
        setupRecycler()
        setupRefreshAnimation()
        loadRankData()
    }
}
