/*
 * Binds favorite products into a RecyclerView with three row kinds: product, loading and no-more.
 * Product rows show the image, price, supplier badges and counts, plus a selector that appears
 * only while the shared deleteMode flag is on. Each clickable view stores its layout position in
 * its tag, so the click handlers look the item up by that tag and forward it to
 * FavoriteItemClickListener. When a row is attached, a product row reports an exposure event, and
 * the trailing loading row calls loadMoreCallback.
 */
package com.britevik.buyers.person.favorite

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myfavorite.MyFavoriteAdapterData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.utils.AuditUtils
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.SpannableText
import com.britevik.components.view.setAbsoluteSizeSpan
import com.britevik.components.view.setForegroundColorSpan
import com.britevik.components.view.setStyleSpan
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.buyers.person.favorite.FavoriteItemClickListener

/**
 * When isFavoriteShareChooseProd is true, the inquiry and share buttons are hidden and click and
 * exposure tracking is skipped.
 */
class MyFavoritesListAdapter(dataList: List<MyFavoriteAdapterData>,
                             private val loadMoreCallback: () -> Unit,
                             private val itemClickCallback: FavoriteItemClickListener,
                             private val isFavoriteShareChooseProd: Boolean = false)
    : BaseMultiItemQuickAdapter<MyFavoriteAdapterData, BaseViewHolder>(dataList) {
    /**
     * Each item's itemType must be one of these three keys, because only they have layouts.
     */
    init {
        // 0: product item, 1: loading more, 2: no more
        this.addItemType(0, R.layout.item_my_favorite_list)
        this.addItemType(1, R.layout.components_recycler_loading)
        this.addItemType(2, R.layout.components_recycler_no_more)
    }

    // 判断是否是删除模式
    private var deleteMode = false

    /**
     * Only product rows need binding; the loading and no-more rows are static layouts.
     */
    override fun convert(helper: BaseViewHolder, item: MyFavoriteAdapterData) {
        when (item.itemType) {
            0 -> {
                // The selector icon is updated only when it is visible, and it follows
                // item.selected.
                helper.setVisible(R.id.my_favorite_select, deleteMode)
                if (deleteMode) {
                    if (item.selected) {
                        helper.setImageResource(R.id.my_favorite_select,R.drawable.ic_selected_new)// 选中的状态
                    } else {
                        helper.setImageResource(R.id.my_favorite_select,R.drawable.ic_choose_unselected_withxml)// 未选中的状态
                    }
                }
                // 商品图
                val productImage = helper.getView<ImageView>(R.id.iv_product_image)
                ImageLoaderHelper.loadUrlWithOptions(item.prod?.image,productImage)

                // 视频角标
                helper.setVisible(R.id.ic_video_tag, item.prod?.hasVideo == 1)
                // 商品名称
                helper.setText(R.id.tv_product_name, item.prod?.name)
                // 商品价格
                val price =item.prod?.unitPrice
                // The price view is hidden when unitPrice is null or blank.
                helper.setVisible(R.id.tv_price, !price.isNullOrBlank())
                if(!price.isNullOrBlank()){
                    // The part before the first slash is styled. For "US$ 10/Piece", "US$ 10"
                    // becomes bold, dark and larger, and "/Piece" stays plain. A price with no
                    // slash is shown unstyled.
                    val priceSplit = price.split('/')
                    if(priceSplit.size >=2){
                        val styledPrice = SpannableText(price)
                        styledPrice.setForegroundColorSpan(priceSplit[0], ContextCompat.getColor(mContext, R.color.color_222222))
                        styledPrice.setStyleSpan(priceSplit[0], Typeface.BOLD)
                        styledPrice.setAbsoluteSizeSpan(priceSplit[0], 18)
                        helper.setText(R.id.tv_price, styledPrice)
                    } else {
                        helper.setText(R.id.tv_price, price)
                    }
                }
                // 起订量
                helper.setVisible(R.id.tv_moq,!item.prod?.minOrder.isNullOrBlank())
                helper.setText(R.id.tv_moq, "${mContext.getString(R.string.Min_Order)} ${item.prod?.minOrder}")
                // 供应商logo
                helper.setVisible(R.id.prod_flag_container,true)
                val memberLogoImage = helper.getView<ImageView>(R.id.ic_member_type)
                // Gold is checked before diamond, so at most one member badge is shown.
                if (AuditUtils.isGoldMember(item.prod?.memberType)) {
                    memberLogoImage.visibility = View.VISIBLE
                    ImageLoaderHelper.loadResource(memberLogoImage, R.drawable.ic_supplier_gold_member)
                } else if (AuditUtils.isDiamondMember(item.prod?.memberType)) {
                    memberLogoImage.visibility = View.VISIBLE
                    ImageLoaderHelper.loadResource(memberLogoImage, R.drawable.ic_supplier_diamond_member)
                } else {
                    memberLogoImage.visibility = View.GONE
                }
                val auditLogoImage = helper.getView<ImageView>(R.id.ic_audit_type)
                if (AuditUtils.isAudited(item.prod?.auditType)) {
                    auditLogoImage.visibility = View.VISIBLE
                    ImageLoaderHelper.loadResource(auditLogoImage, R.drawable.ic_supplier_as)
                } else {
                    auditLogoImage.visibility = View.GONE
                }
                // A non-empty auditLogoUrl shows the audit view even when the audit check above
                // hid it, and the loaded URL replaces the drawable.
                val auditLogoUrl = item.prod?.auditLogoUrl
                if(!auditLogoUrl.isNullOrEmpty()){
                    auditLogoImage.visibility = View.VISIBLE
                    ImageLoaderHelper.loadImageWithOptions(mContext,auditLogoUrl,auditLogoImage)
                }
                if (memberLogoImage.visibility == View.GONE
                    && auditLogoImage.visibility == View.GONE) {
                    helper.setVisible(R.id.prod_flag_container,false)
                }
                // 发送询价
                if (!isFavoriteShareChooseProd) {
                    helper.setVisible(R.id.my_favorite_action_container,true)
                    // The position is stored in the tag so the listener can read it from the view
                    // instead of capturing this bind's item.
                    helper.getView<TextView>(R.id.btn_send_inquiry).tag = helper.layoutPosition
                    // Positions in the tracking data are one-based, so row 0 is reported as 1.
                    // Each control gets its own element code.
                    FASDataManager.makeClickProperties(mContext,
                            helper.getView(R.id.btn_send_inquiry), FASElementContent("prod_list",
                            helper.layoutPosition + 1,
                            "24", productId = item.prod?.productId,
                            companyId = item.prod?.comId))
                    helper.getView<TextView>(R.id.btn_send_inquiry).setOnClickListener {
                        itemClickCallback.onInquiry(getItem(it.tag as Int) as MyFavoriteAdapterData, it.tag as Int)
                    }
                    //分享icon
                    helper.setVisible(R.id.btn_my_favorite_share, FeatureUtils.isShareEnabled())
                    helper.getView<IconFontTextView>(R.id.btn_my_favorite_share).tag = helper.layoutPosition
                    FASDataManager.makeClickProperties(mContext,
                            helper.getView(R.id.btn_my_favorite_share), FASElementContent("prod_list",
                            helper.layoutPosition + 1,
                            "18", productId = item.prod?.productId,
                            companyId = item.prod?.comId))
                    helper.getView<IconFontTextView>(R.id.btn_my_favorite_share).setOnClickListener {
                        itemClickCallback.onEditPoster(getItem(it.tag as Int) as MyFavoriteAdapterData, it.tag as Int)
                    }
                } else {
                    helper.setVisible(R.id.my_favorite_action_container,false)
                }

                // The poster marker shows only when inPoster is exactly "1".
                helper.setVisible(R.id.my_favorite_share_container, item.prod?.inPoster == "1")
                helper.setVisible(R.id.my_favorite_zan_flag, !item.prod?.likeNum.isNullOrEmpty())
                // A non-numeric or missing count is shown as 0. For example, "abc" gives "0".
                helper.setText(R.id.my_favorite_zan_num, (item.prod?.likeNum?.toIntOrNull() ?: 0).toString())
                helper.setVisible(R.id.my_favorite_zan_inquiry, !item.prod?.inquiryNum.isNullOrEmpty())
                helper.setText(R.id.my_favorite_inquiry_num, (item.prod?.inquiryNum?.toIntOrNull() ?: 0).toString())

                // The whole row also carries its position for the click and long-click handlers
                // below.
                helper.itemView.tag = helper.layoutPosition

                if (!isFavoriteShareChooseProd) {
                    FASDataManager.makeClickProperties(mContext,
                            helper.itemView, FASElementContent("prod_list",
                            helper.layoutPosition + 1,
                            "30", productId = item.prod?.productId,
                            companyId = item.prod?.comId))
                }
                helper.itemView.setOnClickListener {
                    itemClickCallback.onItemClick(getItem(it.tag as Int) as MyFavoriteAdapterData, it.tag as Int)
                }
                // The listener's Boolean is returned, so it decides whether the long press is
                // consumed.
                helper.itemView.setOnLongClickListener {
                    return@setOnLongClickListener itemClickCallback.onItemLongClick(it,getItem(it.tag as Int) as MyFavoriteAdapterData,it.tag as Int)
                }
            }
        }
    }

    /**
     * 设置删除模式
     */
    fun setDeleteMode(isDeleteMode: Boolean) {
        // Every row is rebound so that all visible rows show or hide their selector at once.
        deleteMode = isDeleteMode
        notifyDataSetChanged()
    }


    /**
     * Exposure tracking and load-more triggering happen here, when a row becomes visible, not when
     * it is bound.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Call super first
        super.onViewAttachedToWindow(holder)

        val position = holder.layoutPosition
        // Guards against an unset position (-1) or a stale one beyond the current item count.
        if (position < 0 || position >= itemCount) return
        val item = getItem(position)

        // Exposure is reported only for product rows, and not in choose-product mode.
        if (item != null && item.itemType == 0 && !isFavoriteShareChooseProd) {
            FASDataManager.trackAppExpo(mContext,
                    FASElementContent("prod_list", holder.layoutPosition + 1,
                            productId = item.prod?.productId, companyId = item.prod?.comId))
        }
        // Load more fires only when the last data row is the loading row. For example, with 20
        // products plus a loading row (size 21), attaching position 20 invokes loadMoreCallback,
        // while a trailing no-more row does nothing.
        when(position){
            data.size -1 -> {
                if(item != null && item.itemType == 1 && position >data.size-2){
                    loadMoreCallback.invoke()
                }
            }
        }
    }
}
