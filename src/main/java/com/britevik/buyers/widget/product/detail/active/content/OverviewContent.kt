/*
 * Binds the overview block of a product detail screen. The block holds an image/video banner with
 * its media switch and counter, the product name and tags, favorite and compare controls, trade
 * info, coupons, an activity countdown, the order-sample entry and a rank strip. Every view is
 * fetched once from the BaseViewHolder. initialize() attaches a ProductFavoritePresenter with this
 * object as its view, then runs bindBanner, bindProductDetail and updateOrderSample; updateProduct
 * reruns those three only for a product that is not equal to the current one. Favorite state lives
 * in product.favorite: toggleFavorite asks the presenter to add or remove, and the presenter
 * callbacks write the result back into the product, both heart icons and onFavoriteChanged.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.active.ActiveProductDetailActions
import com.britevik.buyers.widget.product.detail.active.ActiveProductDetailFragment
import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.buyers.widget.product.detail.module.http.ProductRankInfo
import com.britevik.buyers.widget.product.detail.view.ProductTradeInfoLayout
import com.britevik.buyers.widget.product.http.ProductRequestCenter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.favorite.FavoriteContract
import com.britevik.components.favorite.ProductFavoritePresenter
import com.britevik.components.manager.CouponDialogManager
import com.britevik.components.manager.IconFontHolder
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.ProductCoupon
import com.britevik.components.module.ProductCouponInfoRsp
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.utils.DateFormatter
import com.youth.banner.Banner as FutureBanner
import com.youth.banner.listener.OnPageChangeListener as FutureOnPageChangeListener
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.dialog.CommonProgressDialog

import app.util2.ToastUtil
import imageloader.ImageLoadCallback
import productdetail.ProductDialogs
import router.Router
import expand.ProductExpand

import org.jetbrains.anko.backgroundDrawable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.abs

/**
 * Every view field below is looked up from viewHolder when the object is constructed, so the
 * holder's layout must contain all of these ids. product is a var so updateProduct can replace it;
 * the lambdas handed to the banner adapter read it at call time.
 */
class OverviewContent(
    private val fragment: BaseCacheViewFragment,
    private val context: Context,
    private val viewHolder: BaseViewHolder,
    private var product: ProductContent,
    private val sampleActivityId: String?,
    private val eventImpl: ActiveProductDetailActions,
    private val fromFavorite: Boolean,
    private val startOrderSampleClick: View.OnClickListener? = null

) : FavoriteContract.FavoriteView {

    companion object {
        private const val BASE_URL = "https://portal.example"

        /**
         * Returns the private constant unchanged; nothing else in this class reads it.
         */
        fun getBaseUrl(): String = BASE_URL
    }

    /**
     * Null until initialize(); every call goes through ?., so favorite requests made before then
     * do nothing. release() detaches the presenter but leaves this reference set.
     */
    private var favoritePresenter: FavoriteContract.BaseFavoritePresenter? = null
    /**
     * Only bindRankInfo writes this, and only for a non-null argument, so a later null call keeps
     * the previous value.
     */
    private var rankInfo: ProductRankInfo? = null
    /**
     * Invoked with the new state after every successful or duplicate favorite callback; release()
     * clears it.
     */
    var onFavoriteChanged: ((Boolean) -> Unit)? = null
    // banner 回调的界面可见状态
    var favoriteSynced = false
    /**
     * Replaced on each bindBanner; the favorite callbacks use it to mirror the heart icon shown
     * inside the banner.
     */
    private var bannerAdapter: OverviewBannerAdapter? = null
    private val banner: FutureBanner<String, OverviewBannerAdapter> =
        viewHolder.getView<FutureBanner<String, OverviewBannerAdapter>>(R.id.widget_product_banner)
    private val maskView = viewHolder.getView<View>(R.id.view_mask)
    private val indicatorRoot = viewHolder.getView<LinearLayout>(R.id.ll_indicator_root)

    val favoriteText = viewHolder.getView<TextView>(R.id.tv_favorite)
    val compareIconText = viewHolder.getView<TextView>(R.id.tv_icon_compare)
    val compareLayout = viewHolder.getView<View>(R.id.ll_compare)
    val compareStatusView = viewHolder.getView<View>(R.id.tv_compare_status)
    val compareAddText = viewHolder.getView<TextView>(R.id.tv_add_compare)
    private val indicatorLayout = viewHolder.getView<ConstraintLayout>(R.id.cl_indicator)
    private val slideView = viewHolder.getView<View>(R.id.view_slide)
    private val videoIconView = viewHolder.getView<ImageView>(R.id.iv_icon_video)
    private val videoText = viewHolder.getView<TextView>(R.id.tv_video)
    private val imageIconView = viewHolder.getView<ImageView>(R.id.iv_icon_img)
    private val indicatorText = viewHolder.getView<TextView>(R.id.tv_indicator)
    private val tradeInfoLayout =
        viewHolder.getView<ProductTradeInfoLayout>(R.id.widget_product_detail_trade_info_layout)
    private val imageLayout = viewHolder.getView<View>(R.id.ll_image)
    private val videoLayout = viewHolder.getView<View>(R.id.ll_video)
    private var tagScroll = viewHolder.getView<View>(R.id.tag_scroll)
    private var tagLayout = viewHolder.getView<LinearLayout>(R.id.tag_layout)
    private var liveView = viewHolder.getView<View>(R.id.widget_product_live)
    private var couponList = viewHolder.getView<LinearLayout>(R.id.ll_coupon_list)
    private var couponLayout = viewHolder.getView<View>(R.id.ll_coupon)

    private var activeTagView: View = viewHolder.getView<View>(R.id.fl_active_tag)
    private var activeBanner: ImageView = viewHolder.getView<ImageView>(R.id.iv_active_banner)
    private var activeCountText: TextView = viewHolder.getView<TextView>(R.id.tv_active_count)
    private var dayText: TextView = viewHolder.getView<TextView>(R.id.tv_day)
    private var hourText: TextView = viewHolder.getView<TextView>(R.id.tv_hour)
    private var minuteText: TextView = viewHolder.getView<TextView>(R.id.tv_minute)
    private val orderSampleParent = viewHolder.getView<LinearLayout>(R.id.ll_order_sample_parent)
    private val toOrderSampleLayout = viewHolder.getView<LinearLayout>(R.id.ll_to_order_sample)
    private val orderSampleInfoText = viewHolder.getView<TextView>(R.id.tv_order_sample_info)
    private val orderSampleTipText = viewHolder.getView<TextView>(R.id.tv_order_sample_tip)
    private val currencyLayout = viewHolder.getView<RelativeLayout>(R.id.modify_currency_layout)

    /**
     * At most one pending tick is kept, because updateCountDown cancels the old job before it
     * schedules the next one.
     */
    var countDownJob: Job? = null // 倒计时

    private fun resetFavoriteState() {
        // 在执行收藏或取消收藏时调用
    }

    private fun hideFavoriteLoading() {
    }

    // 显示或隐藏banner视图
    private fun postBannerVisibility(visible: Boolean) {
        // post defers the work to the UI queue, so banner.currentItem is read when the block runs,
        // not when the flag arrives. Only page 0 reacts: visible hides the indicator and compare
        // controls, and not visible restores them through updateMediaVisibility.
        videoIconView.post {
            if (banner.currentItem == 0) {
                if (visible) {
                    indicatorLayout.visibility = View.GONE
                    compareLayout.visibility = View.GONE
                } else {
                    updateMediaVisibility()
                }
            }
        }
    }

    // 更新订单样本
    private fun updateOrderSample() {
        // The entry is shown only when the product flags a sample and the ProductExpand listener
        // is enabled; otherwise the whole parent is hidden.
        if (product.isShowOrderSample && ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isEnabled()) {
            // Analytics click properties go on the inner layout, while the click listener below is
            // set on the parent.
            FASDataManager.makeClickProperties(context, toOrderSampleLayout, FASElementContent(st = "122"))

            // The listener comes from the constructor and defaults to null.
            orderSampleParent.setOnClickListener(startOrderSampleClick)

            val sampleInfo = product.productSampleInfo

            // Missing sample info turns into empty strings, so the formatted line still renders,
            // only with blanks.
            val price = sampleInfo?.price ?: ""
            val unit = sampleInfo?.pricePackingUnit ?: ""

            // The unit fills two placeholders, which is why it is passed twice.
            orderSampleInfoText.text = context.getString(R.string.US_X1s_X_X2s_1_X3sXMinXOrderX, price, unit, unit)

            val text = sampleInfo?.description
            // The tip line shows only for a non-empty description; null and "" both hide it.
            if (!text.isNullOrEmpty()) {
                orderSampleTipText.text = text
                orderSampleTipText.visibility = View.VISIBLE
            } else {
                orderSampleTipText.visibility = View.GONE
            }

            orderSampleParent.visibility = View.VISIBLE
        } else {
            orderSampleParent.visibility = View.GONE
        }
    }

    // 更新媒体显示状态（根据产品是否有视频调整视图可见性）
    private fun updateMediaVisibility() {
        // A null or empty image list hides the image switch but still shows the indicator.
        if (product.productImage.isNullOrEmpty()) {
            // A null or empty image list hides the image switch.
            imageLayout.visibility = View.GONE
        } else {
            imageLayout.visibility = View.VISIBLE
        }
        // The video switch follows hasVideo().
        videoLayout.visibility = if (product.hasVideo()) View.VISIBLE else View.GONE
        indicatorLayout.visibility = View.VISIBLE

        // The compare layout follows the global compare flag. It must be set before
        // updateIndicatorAlignment, which reads this visibility.
        if (CompareProductManager.isCompareEnabled()) {
            compareLayout.visibility = View.VISIBLE
        } else {
            compareLayout.visibility = View.GONE
        }
        // The alignment is picked from compareLayout's visibility, so this call has to come last.
        updateIndicatorAlignment()
    }

    // 更新收藏图标的状态（改变图标字体、文本及颜色）
    private fun updateFavoriteIcon(isFavorite: Boolean) {
        // The text is an icon-font glyph, so the typeface is set before each glyph change.
        favoriteText.typeface = IconFontHolder.getTypeface()
        if (isFavorite) {
            // Favorited shows the filled heart in red; otherwise the outline heart in white.
            favoriteText.text = context.getString(R.string.icon_heart_f)
            favoriteText.setTextColor(ContextCompat.getColor(context, R.color.color_e64545))
        } else {
            favoriteText.text = context.getString(R.string.icon_heart)
            favoriteText.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    // 设置商品信息
    @SuppressLint("ClickableViewAccessibility")
    private fun bindProductDetail() {
        // The HTML in the name is parsed first. When the product has a main tag, the two branches
        // below overwrite this text.
        viewHolder.setText(R.id.widget_product_detail_name, Html.fromHtml(product.productName))
        //有mainTag
        if (product.hasMainTag()) {
            //先设置默认的
            viewHolder.setText(
                R.id.widget_product_detail_name,
                ComponentsUtils.buildIconImageText(context, R.drawable.ic_active_tag_default, product.productName)
            )
            //加载到图片之后替换
            product.getMainTag()?.let {
                // The fetched drawable replaces the default only when it is non-null; on a null
                // result the default icon stays.
                ImageLoaderHelper.fetchDrawable(context, it.url, object : ImageLoadCallback<Drawable> {
                    override fun onResult(result: Drawable?) {
                        result?.let {
                            viewHolder.setText(R.id.widget_product_detail_name, ComponentsUtils.buildImageTextSpan(it, product.productName))
                        }
                    }
                })
            }
        }
        // 即时到账按钮-online trade
        if (ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isEnabled()) {
            // The online-trade badge needs the expand listener enabled and comOnlineTradeAble
            // exactly true; null counts as false.
            viewHolder.getView<View>(R.id.widget_product_detail_online_trade).visibility = if (product.comOnlineTradeAble == true) View.VISIBLE else View.GONE
        } else {
            viewHolder.getView<View>(R.id.widget_product_detail_online_trade).visibility = View.GONE
        }

        //tag相关
        tagLayout.removeAllViews()
        // Hidden on every bind; nothing in this class shows it again.
        liveView.visibility = View.GONE
        // Null or empty secondary tags leave tagLayout empty, and the visibility check below then
        // hides tagScroll.
        product.getSecondTags()?.let {
            if (it.isNotEmpty()) {
                for (tag in it) {
                    // Inflating with a null parent means the root's layout_* attributes are not
                    // applied when the view is added.
                    val tagParent = LayoutInflater.from(context).inflate(R.layout.item_tag_view, null) // 从布局文件加载视图
                    tagParent.findViewById<TextView>(R.id.tv_content).text = tag.content // 设置文本内容
                    tagLayout.addView(tagParent) // 将标签视图添加到布局中
                    // The count is checked after each add, so the loop stops after the third view.
                    // For example, 5 tags produce 3 chips, and the rest appear only in the dialog.
                    if (tagLayout.childCount >= 3) // 只显示前三个标签
                        break
                }
            }
        }
        // 点击tags时显示弹窗
        tagScroll.setOnClickListener {
            // A click on the scroll container and a tap on its content both open the same dialog.
            showTagsDialog()
        }

        // This one Point is captured by both touch listeners in this method, the tag row and the
        // coupon row, so the two listeners share the recorded down position.
        val lastDownPoint = Point() // 记录触摸按下时的位置
        // 为 tagLayout 的父视图设置触摸监听器
        (tagLayout.parent as View).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 保存按下时的坐标
                lastDownPoint.x = event.x.toInt()
                // Coordinates are truncated to ints, and the comparison at ACTION_UP runs against
                // the raw float.
                lastDownPoint.y = event.y.toInt()
            }
            // This counts as a tap only when both axes moved under 5 px. For example, down at
            // (100, 40) and up at (103, 44) opens the dialog; up at (110, 40) is treated as a
            // scroll.
            if (event.action == MotionEvent.ACTION_UP) {
                // 计算移动的距离，确保是轻微触摸
                if (abs(lastDownPoint.x - event.x) < 5 && abs(lastDownPoint.y - event.y) < 5) {
                    showTagsDialog()
                }
            }
            // Returning false lets the event continue to the view's own handling, so horizontal
            // scrolling still works.
            false
        }
        //显示处理
        tagScroll.visibility = if (tagLayout.childCount > 0) View.VISIBLE else View.GONE

        // 检查是否可以显示收藏按钮
        if (!AuditUtils.isEmptyMemberType(product.companyInfo?.memberType) && ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isAvailable()) {
            // The heart shows only for a company with a non-empty member type and an available
            // ProductExpand listener.
            favoriteText.visibility = View.VISIBLE
            updateFavoriteIcon(product.favorite)
            favoriteText.setOnClickListener {
                FASDataManager.trackKeyClick("收藏", "产品详情页")
                // Passing a null view means the banner adapter's mirrored icon update receives
                // null as its target.
                toggleFavorite(null) // 执行收藏或取消收藏的操作
            }
        } else {
            favoriteText.visibility = View.GONE
        }


        if (CompareProductManager.isCompareEnabled()) {
            compareIconText.typeface = IconFontHolder.getTypeface()
            // The glyph shows whether this product is already in the compare list.
            if (product.isCompared) {
                compareIconText.text = context.getString(R.string.widget_product_icon_yes)
            } else {
                compareIconText.text = context.getString(R.string.widget_product_icon_add)
            }
            compareLayout.visibility = View.VISIBLE
            // The badge follows the global compare count. Zero or less hides the number and uses
            // the grey background; a positive count, such as 2, shows "2" on the red background.
            if (CompareProductManager.getCompareSize() <= 0) {
                compareAddText.visibility = View.GONE
                compareStatusView.setBackgroundResource(R.drawable.bg_99222222_16_radius)
            } else if (CompareProductManager.getCompareSize() > 0) {
                compareAddText.visibility = View.VISIBLE
                compareAddText.text = CompareProductManager.getCompareSize().toString()
                compareStatusView.setBackgroundResource(R.drawable.bg_cce64545_16_radius)
            }

            // The status view is shown whenever compare is enabled, whatever the count.
            compareStatusView.visibility = View.VISIBLE
        } else {
            compareLayout.visibility = View.GONE
            compareStatusView.visibility = View.GONE
            compareAddText.visibility = View.GONE
        }

        // 与最近价格相关
        if (!hasSampleActivity() && isMemberCompany()) {
            // The latest-price entry needs no sample activity id and a VIP or premium company.
            updateLatestPrice(true)
        } else {
            updateLatestPrice(false)
        }
        // 与付款、发货相关
        product.tradeInfo?.let {
            // With null tradeInfo this whole block is skipped, and currencyLayout keeps whatever
            // visibility it had before.
            tradeInfoLayout.setTradeInfo(it)

            // 不可议价时显示修改货币模块
            if (!it.isNegotiable && !CommonUtil2.isNotDomesticChannel()) {
                // The currency switch appears only for non-negotiable trade info when
                // isNotDomesticChannel() is false.
                currencyLayout.visibility = View.VISIBLE
            } else {
                currencyLayout.visibility = View.GONE
            }
        }

        // 优惠券
        couponList.removeAllViews()
        // One row is added per coupon, with no cap, unlike the tags. Each row's format receives
        // discountAmount, then fullAmount.
        product.newCoupons?.let {
            if (it.isNotEmpty()) {
                for (coupon in it) {
                    val couponItem = LayoutInflater.from(context).inflate(R.layout.widget_product_coupon_item, null) // 从布局文件加载视图
                    val couponTextView = couponItem.findViewById<TextView>(R.id.tv_coupon_text) // 设置文本内容
                    couponTextView.text = context.getString(R.string.XXX1Xs_off_X2XsX, coupon.discountAmount, coupon.fullAmount)

                    couponList.addView(couponItem)
                }
            }
        }
        // The coupon section is hidden when no rows were added, whether the list was null or
        // empty.
        couponLayout.visibility = if (couponList.childCount <= 0) View.GONE else View.VISIBLE
        couponLayout.setOnClickListener {
            // A click on the section and a tap on the inner row both request the full coupon list
            // from the server.
            showCouponDialog(fragment)
        }
        (couponList.parent as View).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 保存按下时的坐标
                lastDownPoint.x = event.x.toInt()
                lastDownPoint.y = event.y.toInt()
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // 计算移动的距离，确保是轻微触摸
                if (abs(lastDownPoint.x - event.x) < 5 && abs(lastDownPoint.y - event.y) < 5) {
                    // This uses the same 5 px tap test as the tag row and the shared
                    // lastDownPoint.
                    showCouponDialog(fragment)
                }
            }
            false
        }

        // 优惠券end

        // 点击 modify 修改货币
        currencyLayout.setOnClickListener {
            // The currency dialog is opened from a context only; nothing is passed back here.
            ProductDialogs.showCurrencyDialog(context)
        }
        // One element object is reused; st is changed before each registration below.
        val baseClickBean = FASElementContent()
        baseClickBean.module = "main_product"

        baseClickBean.st = "17"
        // fragment must be an ActiveProductDetailFragment at this point, or the cast throws.
        FASDataManager.makeFragmentClickProperties(fragment as ActiveProductDetailFragment, favoriteText, baseClickBean)

        baseClickBean.st = "6"
        FASDataManager.makeFragmentClickProperties(fragment, compareLayout, baseClickBean)

        baseClickBean.st = "41"
        FASDataManager.makeFragmentClickProperties(fragment, compareStatusView, baseClickBean)
    }

    /**
     * Builds a bottom sheet with one row per secondary tag, showing the tag's content and
     * noteDesc. Rows are added after show(), into the dialog that is already showing.
     * getSecondTags() must be non-null here, or the !! throws.
     */
    private fun showTagsDialog() {
        val parentDialogView = LayoutInflater.from(context).inflate(R.layout.widget_product_tags_info_list, null)
        val tagsContainer = parentDialogView.findViewById<LinearLayout>(R.id.ll_container)
        val closeDialog = parentDialogView.findViewById<View>(R.id.tv_close)
        val scrollView = tagsContainer.parent as ScrollView
        val dialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
            .setCustomView(parentDialogView)
            .setGravity(0)
            .show()
        closeDialog.setOnClickListener {
            dialog.dismiss()
        }
        // 循环遍历 secondTags 中的每个标签信息
        for (tag in product.getSecondTags()!!) {
            val tagInfoDialogView = LayoutInflater.from(context).inflate(R.layout.widget_product_detail_tags_dialog_item, null) // 加载每个标签的布局
            // 找到套布局中的标签名称和描述
            val tagName = tagInfoDialogView.findViewById<TextView>(R.id.tv_tag_name)
            val tagDesc = tagInfoDialogView.findViewById<TextView>(R.id.tv_tag_desc)
            // 设置标签的名称和描述
            tagName.text = tag.content
            tagDesc.text = tag.noteDesc
            tagsContainer.addView(tagInfoDialogView)
        }
    }

    // 检查是否有样本活动
    private fun hasSampleActivity(): Boolean {
        // Returns false for a null id as well as for an empty one.
        return !TextUtils.isEmpty(sampleActivityId)
    }

    // 判断公司是否是会员
    private fun isMemberCompany(): Boolean {
        // A null companyInfo makes let return null, and null == true is false, so a missing
        // company counts as not a member.
        return product.companyInfo?.let {
            AuditUtils.isVipMember(it.memberType) ||
                    AuditUtils.isPremiumMemberType(it.memberType)
        } == true
    }

    /**
     * 滑动图片时指示器的位置左右调整
     */
    private fun updateIndicatorAlignment() {
        // addRule picks start alignment when compare is visible and horizontal centering
        // otherwise. A non-RelativeLayout parameter object makes the cast yield null.
        val layoutParams = indicatorRoot.layoutParams as? RelativeLayout.LayoutParams

        if (compareLayout.visibility == View.VISIBLE) {
            layoutParams?.addRule(RelativeLayout.ALIGN_PARENT_START)
        } else {
            layoutParams?.addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        indicatorRoot.layoutParams = layoutParams
    }

    /**
     * 展示产品优惠券弹窗
     */
    private fun showCouponDialog(fragment: Fragment) {
        // A non-cancelable loading dialog covers the request; both the success and the failure
        // callbacks dismiss it.
        val dialog = CommonProgressDialog.getInstance()
        dialog.showMessageNotCancelable(context, context.getString(R.string.loading))
        // A null product id is sent as an empty string.
        ProductRequestCenter.fetchProdCouponList(product.productId
                ?: "", false, object : DefaultCallback<ProductCouponInfoRsp>() {
            override fun onMicSuccess(rspObj: ProductCouponInfoRsp) {
                CommonProgressDialog.getInstance().dismiss()

                val couponInfo = rspObj.content
                if (couponInfo != null) {
                    // The two lists are merged only to test for emptiness. The dialog still
                    // receives them separately, so available and unavailable coupons stay apart.
                    val allList = ArrayList<ProductCoupon>().apply {
                        couponInfo.availableCoupons?.let { addAll(it) }
                        couponInfo.notAvailableCoupons?.let { addAll(it) }
                    }
                    // A null content or two empty lists just dismisses the loading dialog and
                    // shows nothing.
                    if (allList.isNotEmpty()) {
                        CouponDialogManager.showProductCoupons(fragment, context, couponInfo.availableCoupons, couponInfo?.notAvailableCoupons, product.productId)
                    }
                }
            }

            override fun onFailure(errCode: String, errMsg: String?) {
                CommonProgressDialog.getInstance().dismiss()
                // On failure the server message is shown as a toast.
                ToastUtil.showText(context, errMsg)
            }
        })
    }


    /**
     * Shows the time left as two-digit day, hour and minute parts from getCountdownParts, then
     * reschedules itself every 60 s until endTime has passed. For example, parts [3, 5, 7] display
     * as 03, 05 and 07. Once the end is reached it shows zeros and schedules nothing more.
     */
    private fun updateCountDown(endTime: Long, dayText: TextView, hourText: TextView, minuteText: TextView) {
        val currentTimeMillis = System.currentTimeMillis()
        if (endTime > currentTimeMillis) {
            val times = DateFormatter.getCountdownParts(endTime)
            dayText.text = String.format("%02d", times[0])
            hourText.text = String.format("%02d", times[1])
            minuteText.text = String.format("%02d", times[2])
        } else {
            dayText.text = String.format("%02d", 0)
            hourText.text = String.format("%02d", 0)
            minuteText.text = String.format("%02d", 0)
            return
        }
        // Any earlier tick is cancelled first, so repeated binds do not stack countdown loops.
        countDownJob?.cancel()
        countDownJob = null
        countDownJob = GlobalScope.launch {
            // The wait runs off the main thread; the redraw and the next scheduling switch to Main
            // because they touch views.
            delay(60 * 1000)
            withContext(Dispatchers.Main) {
                updateCountDown(endTime, dayText, hourText, minuteText)
            }
        }
        countDownJob?.start()
    }

    private fun bindBanner() {
        // 添加渐变遮罩
        val shape = DrawableBuilder.build(
            0f, intArrayOf(
                ColorUtils.setAlphaComponent(Color.BLACK, 92), // 对应透明度 36%
                ColorUtils.setAlphaComponent(Color.BLACK, 0) // 对应透明度 0%
            ), GradientDrawable.Orientation.TOP_BOTTOM
        )
        maskView.backgroundDrawable = shape
        // 广告图大小 w：h = 1：1
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.getScreenWidth()
        )
        banner.layoutParams = layoutParams
        // 收藏参数
        val adapter = OverviewBannerAdapter(
            fragment,
            context,
            product.productId ?: "",
            product.companyInfo?.companyId ?: "",
            product.productImage ?: arrayListOf(),
            product.hasVideo(),
            product.azurePlayUrl,
            createFavoriteSupplier(), createMemberSupplier(), product.videoPicUrl ?: ""
        )
        bannerAdapter = adapter
        // 设置收藏按钮点击事件
        adapter.run {
            // The adapter's visibility flag both drives the overlay controls and is stored for
            // replay on page 0.
            onUiVisibleChange = {
                postBannerVisibility(it)
                favoriteSynced = it
            }
            // The tapped star is passed along so the presenter callbacks can update that same
            // icon.
            starClickListener = View.OnClickListener {
                toggleFavorite(it as ImageView)
            }
            contactClickListener = eventImpl.contactClickListener
        }
        banner.setAdapter(adapter)
        // Auto-looping is turned off when the product has a video.
        banner.isAutoLoop(!product.hasVideo())
        banner.addOnPageChangeListener(object : FutureOnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The counter shows position + 1 over the image count. With a video, pages past 0 show
            // the position itself, so page 1 reads "1/N". Without a video, page 2 reads "3/N".
            override fun onPageSelected(position: Int) {
                adapter.onPageChanged(position)
                indicatorText.text = "${position + 1}/${product.productImage?.size}"
                // Page 0 replays the stored visibility flag and moves the slider to the video
                // side.
                if (position == 0) { //第0个视图是否可见
                    //视图发生变化时执行的回调
                    postBannerVisibility(favoriteSynced)
                    updateVideoLayout(true)
                } else {
                    updateMediaVisibility()
                    if (product.hasVideo())
                        indicatorText.text = "$position/${product.productImage?.size}"
                    updateVideoLayout(false)
                }
            }
        })

        // 活动标 start
        val hasActiveTag = product.hasActivityTag()
        // The activity tag shows the banner image, the content text and a countdown to the tag's
        // endTime.
        if (hasActiveTag) {
            activeTagView.visibility = View.VISIBLE

            product.getActiveTag()?.let {
                ImageLoaderHelper.loadImage(
                    context,
                    it.url,
                    activeBanner
                )

                activeCountText.text = it.content
                // Starts the minute countdown; an endTime already in the past just shows zeros.
                updateCountDown(it.endTime.toLong(), dayText, hourText, minuteText)
            }
        } else {
            activeTagView.visibility = View.GONE
        }

        // 活动标 end
        videoLayout.visibility = if (product.hasVideo()) View.VISIBLE else View.GONE
        // The counter starts at "1/N" only when the image list is non-null.
        product.productImage?.let { indicatorText.text = "1/${it.size}" }
        updateMediaVisibility()

        // With the default isStart true, the slider starts on the video side.
        updateVideoLayout()

        imageLayout.setOnClickListener {
            // The image switch acts only on page 0 with a video and at least one image, jumping to
            // page 1, which is the first image.
            if (banner.currentItem == 0 && product.hasVideo()) {
                product.productImage?.let {
                    if (it.size > 0) {
                        banner.currentItem = 1
                    }
                }
            }
        }

        videoLayout.setOnClickListener {
            // The video switch always returns to page 0.
            banner.currentItem = 0
        }

    }

    /**
     * Without a video, the slider and video switch are hidden and a light indicator style is used.
     * With a video, isStart moves the slider under the video switch (true) or the image switch
     * (false) and swaps the icon and text colours.
     */
    private fun updateVideoLayout(isStart: Boolean = true) {
        if (!product.hasVideo()) { // 判断是否含有video
            slideView.visibility = View.GONE
            videoLayout.visibility = View.GONE
            imageIconView.setImageResource(R.drawable.icon_image_black)
            indicatorText.setTextColor(ContextCompat.getColor(context, R.color.color_222222))
            indicatorLayout.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius)
        } else {
            slideView.visibility = View.VISIBLE
            videoLayout.visibility = View.VISIBLE
            indicatorLayout.setBackgroundResource(R.drawable.bg_99222222_10_radius)
            val slideViewLayoutParams = slideView.layoutParams as ConstraintLayout.LayoutParams

            // 判断是 start 还是 end
            if (isStart) {
                // post waits until layout has run, so the target's measured width is available.
                // The slider copies that width and moves by swapping its start and end
                // constraints.
                videoLayout.post {
                    //设置滑块的宽度
                    slideViewLayoutParams.width = videoLayout.width
                    // 将滑块移动到视频布局
                    slideViewLayoutParams.startToStart = ConstraintSet.PARENT_ID
                    slideViewLayoutParams.endToEnd = ConstraintSet.UNSET
                    slideView.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius)
                    videoIconView.setImageResource(R.drawable.icon_video_black)
                    videoText.setTextColor(ContextCompat.getColor(context, R.color.color_222222))
                    imageIconView.setImageResource(R.drawable.icon_image_grey)
                    indicatorText.setTextColor(Color.parseColor("#CACACA"))
                    slideView.layoutParams = slideViewLayoutParams
                }
            }
            if (!isStart) {
                imageLayout.post {
                    //设置滑块的宽度
                    slideViewLayoutParams.width = imageLayout.width
                    //将滑块移动到图片布局
                    slideViewLayoutParams.startToStart = ConstraintSet.UNSET
                    slideViewLayoutParams.endToEnd = ConstraintSet.PARENT_ID
                    slideView.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius)
                    videoIconView.setImageResource(R.drawable.icon_video_grey)
                    videoText.setTextColor(Color.parseColor("#CACACA"))
                    imageIconView.setImageResource(R.drawable.icon_image_black)
                    indicatorText.setTextColor(ContextCompat.getColor(context, R.color.color_222222))
                    slideView.layoutParams = slideViewLayoutParams
                }
            }
        }
    }

    /**
     * The presenter is attached before any bind, so a favorite click right after binding reaches
     * it.
     */
    fun initialize() {
        favoritePresenter = ProductFavoritePresenter().also {
            it.attachView(this)
        }
        bindBanner() // 绑定Banner
        bindProductDetail() // 绑定商品信息
        updateOrderSample() // 更新样本
    }

    /**
     * Cancelling the job stops the countdown from calling back into the views.
     */
    fun release() {
        favoritePresenter?.detachView()
        countDownJob?.cancel()
        onFavoriteChanged = null
    }

    /**
     * The check uses equals, so an equal product triggers no rebind at all.
     */
    fun updateProduct(newProduct: ProductContent) {
        if (product != newProduct) {
            product = newProduct
            bindBanner()
            bindProductDetail()
            updateOrderSample()
        }
    }

    /**
     * Only the glyph changes here; the compare count badge is not refreshed.
     */
    fun refreshCompareText() {
        compareIconText.text = context.getString(if (product.isCompared) R.string.widget_product_icon_yes else R.string.widget_product_icon_add)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * A duplicate reply is treated as "already favorited": the state becomes true on the product,
     * on both icons and for the listener, with no toast.
     */
    override fun onFavoriteDuplicate(tag: View?) {
        hideFavoriteLoading()

        product.favorite = true
        updateFavoriteIcon(true)
        // The tag must be an ImageView or null, or the cast throws.
        bannerAdapter?.updateFavoriteIcon(true, (tag as ImageView?))
        onFavoriteChanged?.invoke(true)
    }

    /**
     * 收藏失败
     */
    override fun onFavoriteError(errCode: String?, errMsg: String?) {
        // The product's favorite flag was never changed before the request, so redrawing from it
        // restores the pre-click icon.
        ToastUtil.showLongText(context, errMsg)
        hideFavoriteLoading()
        updateFavoriteIcon(product.favorite)
    }

    override fun getContext(): Context? {
        return context
    }

    /**
     * 收藏成功
     */
    override fun onFavoriteChanged(isFavorite: Boolean, tagView: View?) {
        // The toast wording follows the direction of the change.
        if (!isFavorite) {
            ToastUtil.showLongResource(context, R.string.Remove_from_my_favorites_successfullyX)
        } else {
            ToastUtil.showLongResource(context, R.string.Add_to_my_favorites_successfullyX)
        }
        hideFavoriteLoading()
        product.favorite = isFavorite
        updateFavoriteIcon(isFavorite)
        bannerAdapter?.updateFavoriteIcon(isFavorite, (tagView as ImageView?))
        onFavoriteChanged?.invoke(isFavorite)
    }

    /**
     * Both lambdas capture this, so after updateProduct they read the new product.
     */
    private fun createFavoriteSupplier(): () -> Boolean {
        return { product.favorite }
    }

    private fun createMemberSupplier(): () -> Boolean {
        return { isMemberCompany() }
    }

    private fun updateLatestPrice(showLatestPrice: Boolean) {
        // The click listener is set whether or not the entry is visible.
        tradeInfoLayout.setLatestPriceVisible(showLatestPrice)
        tradeInfoLayout.setOnLatestPriceClickListener(eventImpl.tradeInfoListener)
    }

    /**
     * A logged-out user triggers a retry registration and the login route with request code 98. A
     * logged-in user sends add or remove, chosen from the current product.favorite; the flag
     * itself changes only in the presenter callbacks.
     */
    private fun toggleFavorite(tagView: ImageView?) {
        if (UserManager.getCurrentUser() == null) {

            // After login the same call is retried with the same tagView.
            fragment.registerAfterLogin({ toggleFavorite(tagView) })

            Router.getInstance().buildRouteMeta("LoginActivity")
                .withString("loginTarget", "clickForFavorite")
                .navigateForResult(fragment, 98)
        } else {
            updateMediaVisibility()
            if (fromFavorite) {
                // Opened from favorites, the host activity's result is set to RESULT_OK before the
                // request is sent.
                fragment.activity?.let {
                    it.setResult(Activity.RESULT_OK)
                }
            }

            resetFavoriteState()
            if (!product.favorite) {
                favoritePresenter?.addFavorite(product.productId, product.productName, tagView)
            } else {
                favoritePresenter?.removeFavorite(product.productId, tagView)
            }

        }
    }

    @Suppress("ReplaceAssociateFunction")
    fun bindRankInfo(rankinfo: ProductRankInfo?) {
        rankinfo?.let {
            rankInfo = it
        }

        FASDataManager.trackAppExpoCacheFragment(
            fragment, FASElementContent(
                ele_catcd = rankinfo?.catcd
                    ?: "",
                ele_catlvl = rankinfo?.catlvl
                    ?: "",
                module = "rank",
                ele_tabnm = "rank",
                itemId = rankinfo?.rankingId
                    ?: "",
                productId = product.productId
                    ?: "",
                position = rankinfo?.ranking?.toIntOrNull()
                    ?: null,
                companyId = product.companyInfo?.companyId
                    ?: ""
            )
        )

        if (rankinfo != null) {
            viewHolder.setVisible(R.id.include_top_rank, true)
            viewHolder.setImageResource(R.id.iv_rank, rankinfo.rankImage)
            viewHolder.setText(R.id.tv_rank, rankinfo.getTopdesc(context))
            viewHolder.setText(R.id.tv_desc, rankinfo.getRankdesc(context))
            // The click tracking repeats the exposure fields, so clicks and exposures carry the
            // same identifiers.
            viewHolder.getView<ConstraintLayout>(R.id.include_top_rank).apply {
                FASDataManager.makeFragmentClickProperties(
                    fragment, this, FASElementContent(
                        ele_catcd = rankinfo.catcd
                            ?: "",
                        ele_catlvl = rankinfo.catlvl
                            ?: "",
                        module = "rank",
                        ele_tabnm = "rank",
                        itemId = rankinfo.rankingId
                            ?: "",
                        productId = product.productId
                            ?: "",
                        position = rankinfo.ranking?.toIntOrNull()
                            ?: null,
                        companyId = product.companyInfo?.companyId
                            ?: ""
                    )
                )

                setOnClickListener {
                    // The outer context is named explicitly because inside apply, this is the
                    // ConstraintLayout.
                    IntentHelper.openWebPage(this@OverviewContent.context, rankinfo.rankingUrl)
                }
            }
        }
    }
}
