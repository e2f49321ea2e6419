/*
 * Binds the daily-selection product cards in a RecyclerView. Each card gets an image carousel with
 * a background image, bar indicators, ranking, price, order minimum, company badges, and click
 * routes to product detail, company detail, inquiry and a "not interested" dialog. Background
 * bitmaps go through a URL-keyed soft-reference cache in DailySelectionHelper, and a view tag
 * stops a late load from landing on a recycled view. bannerLoopEnabled decides whether attach and
 * detach start and stop carousel looping, and whether convert sizes rows itself. Row positions are
 * kept in view tags so click handlers read the current item when tapped.
 */
package com.britevik.buyers.activity.home.daily

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import imageloader.ImageLoadCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.home.daily.DailySelectionItem
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.BitmapDrawableUtils
import com.youth.banner.Banner as FutureBanner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener as FutureOnPageChangeListener
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.widget.common.router.Router as RouteNavigator
import com.britevik.widget.common.router.RouteRequest
import listener.ButtonClickListener
import router.Router
import java.lang.ref.SoftReference

/**
 * 每日优选列表
 */
class DailySelectionListAdapter(
    dataList: ArrayList<DailySelectionItem>,
    private val itemMaxPadding:Int
) : BaseQuickAdapter<DailySelectionItem,BaseViewHolder>(R.layout.item_daily_selection,dataList) {

    /**
     * When true, attach and detach drive carousel auto-loop and convert leaves row layout params
     * alone; when false, convert sets row heights itself. Starts false, so only row 0 loops until
     * it is enabled.
     */
    private var bannerLoopEnabled = false

    /**
     * Shows the cached bitmap at once if its soft reference still holds it. On a miss, and only
     * when the context is a DailySelectionActivity that is not destroyed, it fetches after 400 ms,
     * processes and caches the bitmap, then shows it if the view still wants that URL. Any other
     * context leaves the view unchanged on a miss.
     */
    private fun loadBackgroundImage(backgroundImage:ImageView,url:String){
        // The tag records the most recently requested URL, so a delayed load for an older URL,
        // such as after a page change or row recycling, is not applied to this view.
        backgroundImage.setTag(R.id.iv_daily_background, url)
        if (DailySelectionHelper.getBitmapCache().containsKey(url)) {
            val bitmapCache = DailySelectionHelper.getBitmapCache()
            val bitmapCacheItem = bitmapCache[url]
            // The key can stay in the map after the garbage collector clears the soft reference,
            // so a present key alone is not a hit; a cleared entry falls through to a fresh fetch.
            if (bitmapCacheItem?.get() != null) {
                val tempHeadBitmapCache = DailySelectionHelper.getBitmapCache()
                val tempHeadBitmapCacheItem = tempHeadBitmapCache[url]
                backgroundImage.setImageBitmap(tempHeadBitmapCacheItem?.get())
                return
            }
        }
        if (mContext is DailySelectionActivity) {
            (mContext as DailySelectionActivity).let {
                if (!it.isDestroyed) {
                    backgroundImage.postDelayed({
                        ImageLoaderHelper.fetchBitmap(mContext,url,object :ImageLoadCallback<Bitmap>{
                            override fun onResult(resident: Bitmap?) {
                                if(resident !=null){
                                    val bitmap = BitmapDrawableUtils.processBitmap(mContext,resident,1,0.1F)
                                    // The cache is written before the tag check, so a bitmap
                                    // fetched for a view that has since moved on is still reused
                                    // on the next request for that URL.
                                    DailySelectionHelper.getBitmapCache()[url] = SoftReference(bitmap)
                                    if (bitmap != null && !bitmap.isRecycled && backgroundImage.getTag(R.id.iv_daily_background) == url) {
                                        backgroundImage.setImageBitmap(bitmap)
                                    }
                                }
                            }
                        })
                    },400)
                }
            }
        }
    }

    /**
     * Only binds and attach or detach events that come after this call see the new value; rows
     * already bound keep their layout params until rebound.
     */
    fun setBannerLoopEnabled(enabled:Boolean){
        this.bannerLoopEnabled = enabled
    }

    /**
     * Fills one card. Several views are set on every bind because recycled holders carry state
     * from the row they last showed.
     */
    override fun convert(helper: BaseViewHolder, item: DailySelectionItem) {
        val leaveDaysView = helper.getView<View>(R.id.daily_item_toppadding)
        // Row 0 gets the itemMaxPadding top spacer only while the spacer's height reads 0, so a
        // spacer that already has a height is left alone. Other rows reset it to 0 in case the
        // holder last showed row 0.
        if (helper.layoutPosition == 0 && leaveDaysView.height == 0) {
            leaveDaysView.layoutParams.height = itemMaxPadding
        } else if (helper.layoutPosition != 0) {
            leaveDaysView.layoutParams.height = 0
        }
        // When imgList is null, the background, carousel and indicator are not touched and keep
        // what the recycled holder last showed.
        val urlList = item.imgList
        if (urlList != null) {
            if (urlList.isNotEmpty()){
                val backgroundImage = helper.getView<ImageView>(R.id.iv_daily_background)
                // The background starts on the first image; onPageSelected switches it as the
                // carousel moves.
                loadBackgroundImage(backgroundImage, urlList[0])
            }
            val picBanner = helper.getView<FutureBanner<String, DailyProductImageListAdapter>>(R.id.daily_pic_list_view)
            val indicatorLayout = helper.getView<LinearLayout>(R.id.daily_pic_list_indicator)
            // A new image adapter is made on every bind and carries the row position and item, so
            // analytics on each image point back to this card.
            picBanner.setAdapter(DailyProductImageListAdapter(mContext,urlList,helper.layoutPosition,item)).setIntercept(false)
            // Looks up the item at the holder's position when tapped and opens product detail; a
            // null productId is sent as an empty string.
            picBanner.setOnBannerListener { _, _ ->
                val adapterItem = getItem(helper.layoutPosition)
                if (adapterItem != null) {
                    val builder = Router.getInstance().buildRouteMeta("ProductDetailActivity")
                    builder.withParam("productId", adapterItem.productId ?: "")
                        .navigate(mContext)
                }
            }
            picBanner.addOnPageChangeListener(object : FutureOnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Shows the selected page's image as the background and colours its bar red, with
                // the rest translucent white. For example, with 3 images and page 1 selected,
                // child 1 turns red and children 0 and 2 turn white.
                override fun onPageSelected(position: Int) {
                    loadBackgroundImage(helper.getView<ImageView>(R.id.iv_daily_background), urlList[position])

                    for (index in 0 until indicatorLayout.childCount) {
                        if (index == position) {
                            indicatorLayout.getChildAt(index).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_e64545))
                        } else {
                            indicatorLayout.getChildAt(index).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_80FFFFFF))
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // The indicator and looping apply only with two or more images; a single image hides
            // the indicator.
            if (urlList.size > 1) {
                indicatorLayout.visibility = View.VISIBLE
                val tag = indicatorLayout.tag

                // Indicator dots are rebuilt only when the layout was last bound to another position
                // or holds a different number of dots than this row has images
                if (tag !is Int? || tag != helper.layoutPosition || indicatorLayout.childCount != urlList.size) {
                    indicatorLayout.removeAllViews()
                    urlList.forEachIndexed { index, _ ->
                        val dotView = View(mContext)
                        // Each bar is 0 wide with weight 1, so bars share the width equally at 2dp
                        // tall. Inner sides get 3dp, which leaves 6dp between neighbours and the
                        // outer ends flush. With 3 images: the first has a right margin, the
                        // middle has both, the last has a left margin.
                        val params = LinearLayout.LayoutParams(0, DensityUtil.dp(2))
                        params.weight = 1f
                        if (index == 0) {
                            params.rightMargin = DensityUtil.dp(3)
                        } else if (index == urlList.size - 1) {
                            params.leftMargin = DensityUtil.dp(3)
                        } else {
                            params.rightMargin = DensityUtil.dp(3)
                            params.leftMargin = DensityUtil.dp(3)
                        }
                        dotView.layoutParams = params
                        // Newly built bars start with the first one red to match page 0; reused
                        // bars keep their existing colours.
                        if (index == 0) {
                            dotView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_e64545))
                        } else {
                            dotView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_80FFFFFF))

                        }
                        indicatorLayout.addView(dotView)
                    }
                }
                // Stored after any rebuild, so the next bind at this position with the same image
                // count reuses the bars.
                indicatorLayout.tag = helper.layoutPosition
                // Pages advance every 3000 ms. Only row 0 starts looping here; other rows start in
                // onViewAttachedToWindow, and only when bannerLoopEnabled is true.
                picBanner.setLoopTime(3000)
                if (helper.layoutPosition ==0){
                    picBanner.isAutoLoop(true)
                    picBanner.start()
                }
            }
            else{
                indicatorLayout.visibility = View.GONE
            }
        }
        val rankingInfo  = item.rankingInfo
        // Ranking shows only when its text is non-empty. INVISIBLE keeps the space so the card
        // layout does not shift. A null rankImage passes resource 0.
        if (!TextUtils.isEmpty(rankingInfo?.ranking)){
            helper.getView<View>(R.id.daily_top_rank_container).visibility = View.VISIBLE
            helper.getView<View>(R.id.iv_rank).visibility = View.VISIBLE
            helper.setImageResource(R.id.iv_rank,item.rankingInfo?.rankImage?:0)
            helper.setText(R.id.tv_rank,item.rankingInfo?.getTopdesc(mContext))
            helper.setText(R.id.tv_desc,item.rankingInfo?.getRankdesc(mContext))
        }
        else{
            helper.getView<View>(R.id.daily_top_rank_container).visibility = View.INVISIBLE
            helper.getView<View>(R.id.iv_rank).visibility = View.INVISIBLE
        }

        helper.setText(R.id.tv_product_name,item.productName)

        val textView = helper.getView<TextView>(R.id.tv_prod_price)
        // An empty price shows the Negotiable string and hides the unit; otherwise the unit is
        // shown prefixed with "/ ".
        if (TextUtils.isEmpty(item.price)) {
            textView.text = mContext.getString(R.string.Negotiable)
            helper.setVisible(R.id.tv_prod_price_unit, false)
        } else {
            textView.text = item.price
            helper.setText(R.id.tv_prod_price_unit, "/ " + item.priceUnit)
            helper.setVisible(R.id.tv_prod_price_unit, true)
        }
        textView.requestLayout()

        // The order minimum is hidden when empty, and when present the XMOQX string is appended to
        // it.
        helper.setVisible(R.id.tv_prod_moq,!TextUtils.isEmpty(item.minOrderInfo))
        helper.setText(R.id.tv_prod_moq,item.minOrderInfo?.let { it + mContext.getString(R.string.XMOQX) })
        helper.setVisible(R.id.company_logo_container,!TextUtils.isEmpty(item.logo))
        ImageLoaderHelper.loadUrl(item.logo,helper.getView<ImageView>(R.id.iv_company_logo))
        helper.setText(R.id.tv_company_name,item.companyName)
        // Gold is checked before diamond, so a type matching both shows the gold badge.
        if (AuditUtils.isGoldMember(item.memberType)) {
            helper.setVisible(R.id.iv_member_type,true)
            helper.setImageResource(R.id.iv_member_type,R.drawable.ic_gold_member_daily_selection)
        }
        else if (AuditUtils.isDiamondMember(item.memberType)) {
            helper.setVisible(R.id.iv_member_type,true)
            helper.setImageResource(R.id.iv_member_type,R.drawable.ic_diamond_member_daily_selection)
        }else{
            helper.setVisible(R.id.iv_member_type,false)
        }

        // Audited cards first show the bundled audit icon, which is replaced by auditLogoUrl when
        // that is non-blank.
        if (AuditUtils.isAudited(item.auditType)) {
            helper.setVisible(R.id.iv_audit_type,true)
            helper.setImageResource(R.id.iv_audit_type,R.drawable.ic_supplier_as_new)
            item.auditLogoUrl?.let {
                if (!it.isBlank()) {
                    ImageLoaderHelper.loadUrl(
                        item.auditLogoUrl,
                        helper.getView<ImageView>(R.id.iv_audit_type)
                    )
                }
            }
        }else{
            helper.setVisible(R.id.iv_audit_type,false)
        }

        // With looping disabled, the last row is given MATCH_PARENT height and every other row
        // WRAP_CONTENT. These new params replace the ones from the inflated layout.
        if (!bannerLoopEnabled){
            if (helper.layoutPosition == itemCount-1){
                helper.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            }
            else{
                helper.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        // The footer layout appears only on the last row.
        helper.setVisible(R.id.daily_last_item_layout,helper.layoutPosition == itemCount - 1 || false)

        // The dialog names the category of the item at the current position. Button index 0
        // (Cancel) only dismisses; index 1 (Confirm) records the catCode through
        // DailySelectionHelper.addUnLikeCatCode and then dismisses. The list itself is not changed
        // here.
        helper.getView<ImageView>(R.id.btn_unlike).setOnClickListener {
            FutureCommonDialog.FutureCommonDialogBuilder(mContext)
                .setCenterDescriptionContent( mContext.getString(R.string.If_you_click_ConfirmX_XXsX_will_no_longer_be_recommended_from_tomorrowX,getItem(helper.layoutPosition)?.catName))
                .setTwoButtons(mContext.getString(R.string.Cancel), mContext.getString(R.string.Confirm), object : ButtonClickListener {
                    override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                        when(index){
                            0->{
                                dialog?.dismiss()
                            }
                            1->{
                                DailySelectionHelper.addUnLikeCatCode(getItem(helper.layoutPosition)?.catCode)
                                dialog?.dismiss()
                            }
                        }
                    }

                }).show()
        }
        helper.itemView.let {
            // Attaches click analytics to the whole card; position is reported 1-based.
            FASDataManager.makeClickProperties(mContext,it,FASElementContent().apply {
                module = "prod_card"
                st = "30"
                position = helper.layoutPosition + 1
                productId = item.productId
                companyId = item.companyId
            })
        }

        // The click handler reads this tag when tapped and casts it to Int; the null check skips
        // navigation when there is no item at that index.
        helper.itemView.tag = helper.layoutPosition

        helper.itemView.setOnClickListener {
            val tag = it.tag as Int
            val adapterItem = getItem(tag)
            if (adapterItem != null) {
                val builder = Router.getInstance().buildRouteMeta("ProductDetailActivity")
                builder.withParam("productId", adapterItem.productId ?: "")
                    .navigate(mContext)
            }
        }

        helper.getView<View>(R.id.daily_company_info).let {
            FASDataManager.makeClickProperties(mContext,it,
                FASElementContent().apply {
                    module = "supplier_name"
                    st = "3"
                    position = helper.layoutPosition + 1
                    companyId = item.companyId
                }
            )
        }

        // The company route receives a CompanyBasicContent that carries only the companyId.
        helper.getView<RelativeLayout>(R.id.daily_company_info).tag = helper.layoutPosition
        helper.getView<RelativeLayout>(R.id.daily_company_info).setOnClickListener {
            val tag = it.tag as Int
            val adapterItem = getItem(tag)
            if (adapterItem != null) {
                val company = CompanyBasicContent()
                company.companyId = adapterItem.companyId
                Router.getInstance().buildRouteMeta("CompanyDetailActivity")
                    .withParam("company", company)
                    .navigate(mContext)
            }
        }
        helper.getView<View>(R.id.btn_send_inquiry).let {
            FASDataManager.makeClickProperties(mContext,it,
                FASElementContent().apply {
                    module = "sendInquiry"
                    st = "24"
                    position = helper.layoutPosition + 1
                    companyId = item.companyId
                }
            )
        }

        helper.getView<View>(R.id.btn_send_inquiry).tag = helper.layoutPosition
        // Opens the inquiry form with the product name as subject, company and product IDs, and
        // the first image as thumbnail, or an empty string when there are no images.
        helper.getView<View>(R.id.btn_send_inquiry).setOnClickListener {
            val tag = it.tag as Int
            val adapterItem = getItem(tag)
            if (adapterItem != null) {
                RouteNavigator.open(
                    mContext, RouteRequest.Builder()
                        .path("Inquiry/SendForProduct")
                        .param("subject", adapterItem.productName)
                        .param(
                            "companyName",
                            adapterItem.companyName
                        )
                        .param("companyId", adapterItem.companyId)
                        .param("productId", adapterItem.productId)
                        .param(
                            "thumbUri",
                            if (adapterItem.imgList.isNullOrEmpty()) "" else adapterItem.imgList?.get(
                                0
                            ) ?: ""
                        )
                        .build()
                )
            }
        }
    }

    fun getBannerLoopEnabled():Boolean{
        return bannerLoopEnabled
    }

    /**
     * Positions outside the data, such as -1 after a removal, are ignored. With looping enabled, a
     * carousel that goes off screen is stopped and its auto-loop turned off.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.layoutPosition
        if (position < 0 || position >= data.size){
            return
        }
        if (bannerLoopEnabled){
            val bannerView = holder.itemView.findViewById<FutureBanner<*, *>>(R.id.daily_pic_list_view)
            bannerView?.stop()
            bannerView?.isAutoLoop(false)
        }
    }

    /**
     * With looping enabled, restarts auto-loop on reattach when the carousel has more than one
     * page. Exposure is then recorded with DailySelectionHelper and FASDataManager on every
     * attach, so a row scrolled back into view is reported again.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

        super.onViewAttachedToWindow(holder)
        val position = holder.layoutPosition
        if (position < 0 || position >= data.size){
            return
        }

        if (bannerLoopEnabled){
            val bannerView = holder.itemView.findViewById<FutureBanner<*, *>>(R.id.daily_pic_list_view)
            if (bannerView?.adapter != null) {
                if (bannerView.adapter?.itemCount ?: 0 > 1) {
                    bannerView.isAutoLoop(true)
                    bannerView.start()
                }
            }
        }
        DailySelectionHelper.addProductExpo(getItem(position)?.productId)
        mContext.let {
            FASDataManager.trackAppExpo(it, FASElementContent().apply {
                module = "prod_card"
                st = "30"
                this.position = position + 1
                productId = getItem(position)?.productId
                companyId = getItem(position)?.companyId
            })
        }
    }

    /**
     * Supplies carousel pages, one per image URL. Each page inflates the image layout, loads its
     * URL and attaches click analytics with the card's 1-based position and its product and
     * company IDs, so a tap on any image counts toward the card.
     */
    class DailyProductImageListAdapter(private val context:Context?,picList:ArrayList<String>,private val cardPosition:Int,private val dailyItem:DailySelectionItem) : BannerAdapter<String, DailyProductImageListAdapter.BannerViewHolder>(picList){
        class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            val picView: ImageView = itemView.findViewById(R.id.daily_product_pic)
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.item_daily_selection_pic,parent,false)
            return BannerViewHolder(itemView)
        }

        override fun onBindView(holder: BannerViewHolder, item: String, position: Int, size: Int) {
            ImageLoaderHelper.loadUrl(item,holder.picView)
            context.let {
                FASDataManager.makeClickProperties(it, holder.itemView, FASElementContent().apply {
                    module = "prod_card"
                    st = "30"
                    this.position = cardPosition + 1
                    productId = dailyItem.productId
                    companyId = dailyItem.companyId
                })
            }
        }
    }

}
