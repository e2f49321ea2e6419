/*
 * Shows image-search results as a multi-type grid list of product cards, an RFQ prompt, a loading
 * footer and a no-more-data footer, each mapped from an item type code to its own layout. Paging
 * works in a loop: the host passes each new page to appendMoreData, which keeps a single footer at
 * the end of the list, and onViewAttachedToWindow calls loadMoreAction when a view near the end is
 * attached while the loading footer is last. convert binds product cards and sends user actions
 * out through the public callback properties, and attach events send exposure tracking. Both kinds
 * of tracking use imgId, totalNum and the fragment given through setFragment.
 */
package com.britevik.buyers.search.picsearch.result.content

import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.PicSearchResultAdapterType
import com.britevik.buyers.search.module.pic.PicSearchResultItem
import com.britevik.buyers.search.module.pic.PicSearchResultLoadingItem
import com.britevik.buyers.search.module.pic.PicSearchResultNoMoreDataItem
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IconFontHolder
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.CompareProductManager
import com.britevik.widget.common.fragment.BaseFragment

/**
 * 以图搜图结果页--产品列表Adapter
 */
class PicSearchResultContentAdapter(
    dataList: ArrayList<PicSearchResultAdapterType>,
    var imgId: String,
    var totalNum: String,
    var isCanTrade: Boolean = false,
    var isTradeSearch: Boolean = false,
    private val loadMoreAction: () -> Unit
) : BaseMultiItemQuickAdapter<PicSearchResultAdapterType, BaseViewHolder>(
    dataList
) {

    /**
     * Stays null until setFragment is called; it is passed as is to every FASDataManager call, so
     * cards bound before setFragment are tracked without a fragment.
     */
    private var fragment: BaseFragment? = null
    //点击商品
    var onItemClick: (PicSearchResultItem) -> Unit = {}
    //点击询盘
    var onInquiryClick: (PicSearchResultItem) -> Unit = {}
    //发起下单
    var onStartOrderClick: (PicSearchResultItem) -> Unit = {}
    //点击对比
    var onCompareChanged: (IntArray, PicSearchResultItem) -> Unit = { _, _ -> }
    //搜索提示栏的点击回调
    var onSearchTipClick: () -> Unit = {}

    init {
        // The codes 1 to 4 must match the itemType values of the list items, because convert and
        // getSpanSize switch on the same numbers.
        dataList.also {
            // 产品内容视图
            addItemType(
                1,
                R.layout.item_pic_search_result_product_grid_list
            )

            // 搜索不到结果推荐RFQ视图
            addItemType(2, R.layout.widget_search_result_item_rfq)

            //正在加载刷新视图
            addItemType(
                3,
                R.layout.components_recycler_loading
            )
            // 加载完毕视图
            addItemType(
                4,
                R.layout.components_recycler_no_more
            )
        }
    }

    /**
     * Call this before rows are bound or attached, so click and exposure tracking can use the
     * fragment.
     */
    fun setFragment(fragment: BaseFragment) {
        this.fragment = fragment
    }


    /**
     * 返回每个ITEM的列Span
     */
    fun getSpanSize(position: Int): Int {
        // RFQ, loading and no-more rows take two spans and product cards take one. A position
        // outside data throws.
        return when (data[position].itemType) {
            2 -> 2 // RFQ
            3 -> 2 // 正在加载
            4 -> 2 // 加载完毕
            else -> 1   // 产品内容
        }
    }


    /**
     * 分页数据
     * @param moreDataList
     */
    fun appendMoreData(moreDataList: ArrayList<PicSearchResultItem>) {
        // Removes any loading or no-more footer from the end first, so that after the new page is
        // added the list still ends with exactly one footer.
        if (data.isNotEmpty()) {
            //删除最后一条
            if (data.last() is PicSearchResultLoadingItem || data.last() is PicSearchResultNoMoreDataItem) {
                // The list is known to be non-empty here, so the last index is always valid.
                data.takeIf { it.size > 0 }?.also { data.removeAt(data.size - 1) }
            }
        }
        data.addAll(moreDataList)
        // An empty page ends paging: the no-more footer replaces the loading footer, and
        // onViewAttachedToWindow only asks for more while a loading footer is last.
        if (moreDataList.isNotEmpty()) {
            //本次请求数据大于0 显示正在加载更多视图
            data.add(PicSearchResultLoadingItem())
        } else {
            // 显示加载完毕视图
            data.add(PicSearchResultNoMoreDataItem())
        }
    }


    /**
     * item视图绑定及点击事件处理
     */
    override fun convert(helper: BaseViewHolder, item: PicSearchResultAdapterType) {
        // The tag is set again on every bind because holders are recycled; onViewAttachedToWindow
        // reads it to find the bean that the view shows now.
        helper.itemView.tag = item
        when (item.itemType) {
            //item type 是内容
            1 -> {
                // Smart-casts for the rest of the branch; a type 1 item that is not a
                // PicSearchResultItem throws ClassCastException.
                item as PicSearchResultItem
                helper.setText(R.id.product_item_name, item.name)
                helper.setVisible(R.id.onlie_trade, item.isSupportOnlineTrade)
                // The online-trade badge can show the service logo from its URL; when the URL is
                // blank the view keeps whatever image its layout gives it.
                if (!item.stServiceLogoUrl.isNullOrBlank()) {
                    ImageLoaderHelper.loadImageWithOptions(
                        mContext, item.stServiceLogoUrl,
                        helper.getView<ImageView>(R.id.onlie_trade)
                    )
                }
                helper.setVisible(R.id.iv_tag_video, item.hasProductVideo())
                ImageLoaderHelper.loadImageWithOptions(
                    mContext, item.image.trim(),
                    helper.getView<ImageView>(R.id.product_item_image)
                )
                val supplierLogo = helper.getView<ImageView>(R.id.product_item_image2)
                // Audited suppliers get the local badge; a non-blank auditLogoUrlV2 then replaces
                // it and shows the logo even for suppliers that are not audited.
                if (AuditUtils.isAudited(item.auditType)) {
                    supplierLogo.visibility = VISIBLE
                    supplierLogo.setImageResource(R.drawable.ic_supplier_as_new)
                } else {
                    supplierLogo.visibility = INVISIBLE
                }
                if (!item.auditLogoUrlV2.isNullOrBlank()) {
                    supplierLogo.visibility = VISIBLE
                    ImageLoaderHelper.loadImageWithOptions(
                        mContext,
                        item.auditLogoUrlV2,
                        supplierLogo
                    )
                }
                // The supplier-type row follows the logo, so it is hidden exactly when neither an
                // audit badge nor a logo URL applies.
                val supplierTypeLayout = helper.getView<LinearLayout>(R.id.product_item_supplier_type_linearLayout)
                if (supplierLogo.visibility == INVISIBLE)
                    supplierTypeLayout.visibility = INVISIBLE
                else supplierTypeLayout.visibility = VISIBLE
                val productPrice = helper.getView<TextView>(R.id.product_price)
                val llProductOther = helper.getView<View>(R.id.ll_product_other)
                //先设为不可见
                productPrice.visibility = INVISIBLE
                llProductOther.visibility = INVISIBLE
                // Priority for the price line: a price with its unit, then minimum order, then
                // trade terms (trade terms only when unitPrice is empty). INVISIBLE keeps the
                // row's height so that cards stay aligned in the grid, while GONE removes it.
                if (!TextUtils.isEmpty(item.unitPrice)) {
                    // A unit without a price cannot be shown alone, so the card falls back to
                    // minimum order or an empty, space-keeping row.
                    if (item.price.isBlank()) {
                        //没有价格
                        productPrice.visibility = View.GONE
                        //MinOrder是否存在
                        if (!TextUtils.isEmpty(item.minOrder)) {
                            helper.setText(R.id.product_other_name, mContext.getString(R.string.MinXOrderXXu0020))
                            helper.setText(R.id.product_other_value, item.minOrder)
                            llProductOther.visibility = VISIBLE
                        } else {
                            llProductOther.visibility = View.INVISIBLE
                        }
                    } else {
                        //有price显示
                        productPrice.visibility = VISIBLE
                        llProductOther.visibility = View.GONE
                        // Builds two styled font tags: a bold 18 size dark price followed by a
                        // non-breaking space, then a smaller grey unit. For example, price "US$ 5"
                        // and unit "Piece" render as "US$ 5 / Piece". Flag 0 is
                        // Html.FROM_HTML_MODE_LEGACY.
                        productPrice.text = Html.fromHtml(
                            CommonUtil2.buildStyledFontTag(
                                item.price + "\u00A0",
                                "#222222",
                                18,
                                Typeface.DEFAULT_BOLD
                            )
                                .append(CommonUtil2.buildStyledFontTag("/ " + item.prodPriceUnit, "#555555", 14))
                                .toString(),
                            0
                        )
                    }
                } else {
                    //没有价格
                    productPrice.visibility = View.GONE
                    // With no unit price the row is hidden at first and shown only when minimum
                    // order or trade terms fill it; if neither exists it stays INVISIBLE.
                    llProductOther.visibility = View.INVISIBLE
                    //MinOrder是否存在
                    if (!TextUtils.isEmpty(item.minOrder)) {
                        helper.setText(
                            R.id.product_other_name,
                            mContext.getString(R.string.MinXOrderXXu0020)
                        )
                        helper.setText(R.id.product_other_value, item.minOrder)
                        llProductOther.visibility = VISIBLE
                    } else {
                        //TradeTerm 是否存在
                        if (!TextUtils.isEmpty(item.tradeTerm)) {
                            helper.setText(
                                R.id.product_other_name,
                                mContext.getString(R.string.Trade_TermsXXu0020)
                            )
                            helper.setText(R.id.product_other_value, item.tradeTerm)
                            llProductOther.visibility = VISIBLE
                        }
                    }
                }
                helper.getView<TextView>(R.id.product_item_contact_supplier).apply {
                    setText(R.string.Send_Inquiry)

                    setOnClickListener {
                        onInquiryClick(item)
                    }
                }

                // totalNum must parse as an integer, because toInt throws otherwise. The page
                // number assumes 20 items per page: an item at data index 45 is reported as page
                // 45 / 20 + 1 = 3, with position 45.
                helper.itemView.setOnClickListener {
                    onItemClick(item)
                    AnalyticsManager.trackClick("C", item.productId)
                    FASDataManager.trackSearchResultClick(
                        "2",
                        "products",
                        "",
                        imgId,
                        "",
                        "",
                        totalNum.toInt(),
                        "", item.productId, item.comId,
                        data.indexOf(item) / 20 + 1, 20, data.indexOf(item),
                        trade_type = if (item.isSupportOnlineTrade) "1" else "2"
                    )
                }
                //添加对比
                helper.getView<TextView>(R.id.product_item_add_compare).also {
                    it.typeface = IconFontHolder.getTypeface()
                    // Compare is offered only when it is turned on globally and this is not a
                    // trade search; otherwise the icon is GONE and has no click handler.
                    if (CompareProductManager.isCompareEnabled() && !isTradeSearch) {
                        if (item.isCompared) {
                            it.text = mContext.getString(R.string.icon_add_compare_selected)
                            it.setTextColor(ContextCompat.getColor(mContext, R.color.color_e64545))
                        } else {
                            it.text = mContext.getString(R.string.icon_add_compare)
                            it.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888))
                        }
                        it.setOnClickListener {
                            if (item.isCompared) {
                                // Inside the callback, it is still the clicked compare view, so
                                // the reported window location is the icon's position on screen.
                                // The flag is flipped only after CompareProductManager reports the
                                // change, so a failed request leaves the card unchanged.
                                CompareProductManager.removeProductFromCompare(it.context, item.productId, object : CompareProductManager.DeleteCallback {
                                    override fun onCompareChanged() {
                                        item.setCompared("0")
                                        // get View location
                                        val location = IntArray(2)
                                        it.getLocationInWindow(location)
                                        onCompareChanged(location, item)
                                        // A full refresh rebinds every card, so the icon glyph and
                                        // colour follow the new isCompared value.
                                        notifyDataSetChanged()
                                    }
                                })
                            } else {
                                CompareProductManager.addProductToCompare(it.context, item.productId, object : CompareProductManager.DeleteCallback {
                                    override fun onCompareChanged() {
                                        item.setCompared("1")
                                        // get View location
                                        val location = IntArray(2)
                                        it.getLocationInWindow(location)
                                        onCompareChanged(location, item)
                                        notifyDataSetChanged()
                                    }
                                })
                            }
                        }
                        it.visibility = VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }

                helper.getView<TextView>(R.id.product_item_contact_supplier_icon).apply {
                    // The inquiry icon appears only in trade search, where it replaces the hidden
                    // Send Inquiry text button; both call onInquiryClick.
                    helper.setVisible(R.id.product_item_contact_supplier_icon, isTradeSearch)
                    typeface = IconFontHolder.getTypeface()
                    text = mContext.getString(R.string.icon_send_inquiry)
                    setOnClickListener {
                        onInquiryClick(item)
                    }
                }

                if (isTradeSearch) {
                    //如果是可交易搜索的情况 下面的入口要切换
                    helper.setVisible(R.id.product_item_contact_supplier, false)
                    // The start-order button needs both the user's trading permission and the
                    // product's online-trade support.
                    helper.setVisible(R.id.product_item_start_order, (isCanTrade && item.isSupportOnlineTrade))
                    helper.getView<TextView>(R.id.product_item_start_order)
                        .setOnClickListener {
                            onStartOrderClick(item)
                        }
                } else {
                    helper.setVisible(R.id.product_item_contact_supplier, true)
                    helper.setVisible(R.id.product_item_start_order, false)
                }

                //点击埋点
                FASElementContent().apply {
                    // Position is the item's index in the whole data list, including any
                    // non-product rows before it.
                    module = "prod_list"
                    position = data.indexOf(item)
                    st = "6"
                    productId = item.productId
                    companyId = item.comId
                    searchType = "pic"
                }.run {
                    // A single content object is shared by both calls: st is 6 for the compare
                    // view's call and is then set to 24 before the inquiry icon's call, so the
                    // order of these lines decides which view gets which value.
                    FASDataManager.makeBaseFragmentClickProperties(this@PicSearchResultContentAdapter.fragment, helper.getView<TextView>(R.id.product_item_add_compare), this)
                    st = "24"
                    FASDataManager.makeBaseFragmentClickProperties(this@PicSearchResultContentAdapter.fragment, helper.getView<TextView>(R.id.product_item_contact_supplier_icon), this)
                }
            }
            // Only the tip bar is wired here; loading and no-more rows need no binding.
            2 -> {//item type 是RQF
                helper.getView<View>(R.id.search_tip_LinearLayout).setOnClickListener {
                    onSearchTipClick()
                }
            }
            else -> {
            }
        }
    }

    // 统计目标位置之前非产品、非加载状态item的数量
    fun getDataIndex(targetPosition: Int): Int {
        // Counts rows before targetPosition that are not products, loading footers or no-more
        // footers, such as RFQ rows. It returns 0 when targetPosition is not below itemCount.
        var index = 0
        if (targetPosition < itemCount) {
            for (i in 0 until targetPosition) {
                val item = data[i]
                if (item is PicSearchResultLoadingItem || item is PicSearchResultNoMoreDataItem || item is PicSearchResultItem) {
                    continue
                }
                index++
            }
        }
        return index
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The tag is set by convert; rows other than product cards carry other types and skip
        // tracking.
        val bean = holder.itemView.tag

        //分页加载更多
        val curPosition = holder.layoutPosition
        if (bean is PicSearchResultItem) {
            // Exposure is reported each time a card is attached, so scrolling a card out of view
            // and back reports it again. It uses the same page and position rule as the click
            // tracking.
            FASDataManager.trackSearchResultExposure(
                "2",
                "products",
                "",
                imgId,
                "",
                "",
                totalNum.toInt(),
                "", bean.productId, bean.comId,
                data.indexOf(bean) / 20 + 1, 20, data.indexOf(bean),
                trade_type = if (bean.isSupportOnlineTrade) "1" else "2"
            )

            //曝光
            FASElementContent().apply {
                module = "prod_list"
                position = data.indexOf(bean)
                st = "30"
                productId = bean.productId
                companyId = bean.comId
                searchType = "pic"
            }.let {
                //base fragment
                FASDataManager.makeBaseFragmentClickProperties(this@PicSearchResultContentAdapter.fragment, holder.itemView, it)
                // The same content object, with st 30, is first attached to the item view and then
                // sent as a fragment exposure.
                FASDataManager.trackAppExpoFragment(this@PicSearchResultContentAdapter.fragment, it)
            }
        }

        // Loading starts when the attached row is one of the last two in data. For example, with
        // 40 products plus a loading footer (size 41), positions 39 and 40 trigger it. Once a
        // no-more footer is last, nothing more is requested.
        if (data[data.size - 1] is PicSearchResultLoadingItem) {
            //滑动到列表末尾附近时 就开始加载
            if (curPosition > data.size - 3) {
                //加载更多
                loadMoreAction()
            }
        }
    }


}
