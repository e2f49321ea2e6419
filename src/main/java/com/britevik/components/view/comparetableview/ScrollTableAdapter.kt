/*
 * Adapter for a comparison table: group title rows and property rows, whose values sit side by
 * side inside horizontal scroll views, plus a strip of product cards in topScorll above the list.
 * Every horizontal scroll view it binds goes into one shared set. Each view in the set gets a
 * scroll listener that moves all views in the set to the same x and stores that x in lastScrollX.
 * Each view also gets a touch listener that stops fling in all views. convert builds the top strip
 * on the first property row if bindTopItems has not registered topScorll yet, and
 * restoreScrollPosition reapplies the stored x.
 */
package com.britevik.components.view.comparetableview

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.OverScroller
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.BehaviorManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.comparetable.CompareTableResonse
import com.britevik.components.module.comparetable.ScrollTableData
import com.britevik.components.module.comparetable.ScrollTableDataGroup
import com.britevik.components.module.comparetable.ScrollTableItemType
import com.britevik.components.utils.CommonUtil2

import router.Router

class ScrollTableAdapter(
    data: List<ScrollTableItemType>,
    var topData: List<CompareTableResonse.ContentBean.ProdHeadInfoBean>?,
    var topScorll: ScrollTableHorizontalScrollView
) : BaseMultiItemQuickAdapter<ScrollTableItemType, BaseViewHolder>(data) {

    /**
     * convert switches on these same numbers: 1 is a group title row and 2 is a property row.
     */
    init {
        addItemType(1, R.layout.components_compare_table_content_item_group)
        addItemType(2, R.layout.components_compare_table_content_item)
    }

    /**
     * Maps a product id to the action run by the card's close icon. The default ignores the id and
     * returns a shared no-op.
     */
    var clickActionFactory: (String) -> (() -> Unit) = DefaultClickActionFactory.instance

    /**
     * Last x reported by any sync listener. restoreScrollPosition reads it.
     */
    private var lastScrollX: Int = 0

    private val contentLayout by lazy {
        // Throws ClassCastException if the content view in topScorll is not a LinearLayout.
        topScorll.findViewById<View>(R.id.content) as LinearLayout
    }

    // Track all HorizontalScrollViews for synchronization
    private var scrollViews = HashSet<ScrollTableHorizontalScrollView>()

    // 初始化顶部组件
    @SuppressLint("ClickableViewAccessibility")
    fun bindTopItems() {
        // Cleared first so repeated calls do not duplicate cards. A null topData still leaves the
        // strip empty.
        contentLayout.removeAllViews()
        val topItems = topData ?: return
        topItems.forEach { item ->
            val topItemView = LayoutInflater.from(mContext)
                .inflate(R.layout.components_compare_table_top_item, topScorll.findViewById(R.id.content), false)
            val ivProductImage = topItemView.findViewById<ImageView>(R.id.iv_product_image)
            val ivClose = topItemView.findViewById<ImageView>(R.id.iv_close)
            val tvProductName = topItemView.findViewById<TextView>(R.id.tv_product_name)
            val tvContactSupplier = topItemView.findViewById<TextView>(R.id.tv_contact_supplier)
            ImageLoaderHelper.loadImageWithOptions(ivProductImage.context, item.prodImg, ivProductImage)
            tvProductName.text = item.prodName
            // The close icon delegates to clickActionFactory, keyed by the product id.
            ivClose.setOnClickListener {
                // 点击关闭按钮的逻辑
                val action = clickActionFactory(item.prodId)
                action()
            }

            // Contact Supplier records a behavior entry and two analytics events and stores three
            // preferences before navigating. Null product and company fields are passed as "".
            // mContext must be an Activity for the cast to succeed.
            tvContactSupplier.setOnClickListener {
                BehaviorManager.insertRecord("F", item.comId)
                FASDataManager.trackPostInquiryDetail("询盘篮", "产品询盘", item.prodId, item.comId)
                FASDataManager.trackPostInquiryDetailed(
                    "询盘篮",
                    "产品询盘",
                    "Contact Supplier",
                    1,
                    1
                )
                FMFSharedPreferenceManager.putBoolean("isAddProductName", true)
                FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
                FMFSharedPreferenceManager.putString("thumbUri", item.prodImg)
                // 点击联系卖家按钮的逻辑
                Router.getInstance().buildRouteMeta("MailSendActivity")
                    .withParam("mailSendTarget", "productId")
                    .withParam("subject", item.prodName ?: "")
                    .withParam("companyName", item.comName ?: "")
                    .withParam("companyId", item.comId ?: "")
                    .withParam("productId", item.prodId ?: "")
                    .withParam("quiry_flag", "1")
                    .withBoolean("fromBasket", true)
                    .navigate(mContext as Activity)
            }

            // 设置点击事件
            topItemView.setOnClickListener {
                // 点击顶部item的逻辑
                Router.getInstance().buildRouteMeta("ProductDetailActivity")
                    .withParam("productId", item.prodId)
                    .navigate(mContext)
            }

            val companyId = item.comId
            val productId = item.prodId
            // One content object, holding the product and company ids, is used for both the card
            // and its Contact Supplier button.
            val fasElementContent = FASElementContent(null, null, "24", null, null, productId, companyId)

            // The unwrapped context must be a CompareTableActivity, or the cast throws.
            FASDataManager.postClickProperties(
                CommonUtil2.unwrapActivity(mContext) as CompareTableActivity,
                topItemView,
                fasElementContent.apply {
                    st = "30"
                }
            )

            FASDataManager.postClickProperties(
                CommonUtil2.unwrapActivity(mContext) as CompareTableActivity,
                tvContactSupplier,
                fasElementContent
            )

            contentLayout.addView(topItemView)
        }

        // Add topScorll to synchronization set if not present
        if (!scrollViews.contains(topScorll)) {
            scrollViews.add(topScorll)
            bindScrollListeners(topScorll)
        }
    }

    fun restoreScrollPosition() {
        // Runs only when the stored x is above 1 and more than two views are registered. Example:
        // with lastScrollX 240, views still at 0 jump to 240, and views already scrolled keep
        // their position.
        if (lastScrollX > 1 && scrollViews.size > 2) {
            scrollViews.forEach { scrollView ->
                if (scrollView.scrollX == 0) {
                    scrollView.scrollTo(lastScrollX, scrollView.scrollY)
                }
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: ScrollTableItemType) {
        when (item.itemType) {
            1 -> {
                // Type 1 items must be ScrollTableDataGroup, and type 2 items must be
                // ScrollTableData, or the casts throw.
                val groupData = item as ScrollTableDataGroup
                helper.setText(R.id.tv_group_name, groupData.groupName)
            }

            2 -> {
                val scrollTableData = item as ScrollTableData
                helper.setText(R.id.tv_header, scrollTableData.propName)
                val scrollView: LinearLayout = helper.getView(R.id.content)
                // Holders are recycled, so old cells are removed before the new values are added.
                scrollView.removeAllViews()
                scrollTableData.propValue.forEach {
                    val itemView = LayoutInflater.from(mContext)
                        .inflate(R.layout.components_compare_table_scrollview_item, scrollView, false)
                    val itemText = itemView.findViewById<TextView>(R.id.tv_item)
                    // In type "1" each value is a String. In type "0" each value is a list of
                    // lines. Null or empty values show R.string.NXA. Any other type leaves each
                    // cell with its layout's default text.
                    when (scrollTableData.type) {
                        "1" -> {
                            // 渲染item动态展示
                            var itemText1: CharSequence? = (it as? String)
                            if (TextUtils.isEmpty(itemText1)) {
                                itemText1 = mContext.resources.getText(R.string.NXA)
                            }
                            itemText.text = itemText1
                        }

                        "0" -> {
                            var item = it as? List<String>
                            val builder = StringBuilder()
                            // itemText1 points at the builder, so the emptiness check sees the
                            // lines appended below. Example: ["a", "", "b"] gives "a\nb\n".
                            var itemText1: CharSequence = builder
                            item?.forEach { line ->
                                if (!TextUtils.isEmpty(line)) {
                                    builder.append(line).append("\n")
                                }
                            }

                            if (TextUtils.isEmpty(itemText1)) {
                                itemText1 = mContext.resources.getText(R.string.NXA)
                            }

                            itemText.text = itemText1
                        }
                    }
                    scrollView.addView(itemView)
                }
                // The row's content layout must sit directly in a ScrollTableHorizontalScrollView.
                // The HashSet ignores recycled views that are already registered.
                val item = scrollView.parent as ScrollTableHorizontalScrollView

                if (!scrollViews.contains(item)) {
                    scrollViews.add(item)
                }
                if (scrollViews.size >= 2) {
                    // If a new item is added, synchronize scroll for all
                    item.post {
                        syncScrollPosition(item, this@ScrollTableAdapter)
                    }
                }
                // Listeners are bound again on every convert, each time with a new
                // ScrollSyncListener.
                bindScrollListeners(item)

                // 同步topItem
                if (!scrollViews.contains(topScorll)) {
                    bindTopItems()
                }
            }
        }
    }

    private inner class ScrollSyncListener : (Int, Int, Int, Int) -> Unit {
        /**
         * Moves every registered view, including the one that scrolled, to x while keeping each
         * view's own y.
         */
        override fun invoke(x: Int, y: Int, oldX: Int, oldY: Int) {
            // Synchronize the scroll of all views
            scrollViews.forEach { scrollView ->
                scrollView.scrollTo(x, scrollView.scrollY)
            }
            lastScrollX = x
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindScrollListeners(scrollView: ScrollTableHorizontalScrollView) {
        scrollView.setOnScrollChange(ScrollSyncListener())

        scrollView.setOnTouchListener { view, event ->
            stopFlingAnimations(this, view, event)
            // Returning false lets the view still handle the touch after the flings are stopped.
            false
        }
    }

    companion object {
        /**
         * In the companion object, so the adapter is passed in explicitly to reach its scroll view
         * set.
         */
        private fun syncScrollPosition(scrollView: ScrollTableHorizontalScrollView, scrollTableAdapter: ScrollTableAdapter) {
            val scrollX = scrollTableAdapter.scrollViews.firstOrNull { it.scrollX != 0 }?.scrollX ?: 0
            scrollView.scrollTo(scrollX, scrollView.scrollY)
        }

        private fun stopFlingAnimations(originAdapter: ScrollTableAdapter, view: View?, event: MotionEvent?) {
            originAdapter.scrollViews.forEach {
                // Reads HorizontalScrollView's private mScroller field by reflection, once per
                // view on every touch event. getDeclaredField throws NoSuchFieldException if the
                // field is absent.
                val field = Class.forName("android.widget.HorizontalScrollView")
                    .getDeclaredField("mScroller")
                field.isAccessible = true

                val scroller = field.get(it)
                // A value that is not an OverScroller is skipped. abortAnimation ends any running
                // fling, so the synced views stop together.
                if (scroller is OverScroller) {
                    scroller.abortAnimation() // 立即停止惯性
                }
            }
        }

    }

    /**
     * Singleton with a private constructor. Every id maps to the same NoOpClickAction instance.
     */
    private class DefaultClickActionFactory private constructor() : (String) -> (() -> Unit) {

        override fun invoke(name: String): (() -> Unit) {
            return NoOpClickAction.instance // 返回无操作的点击事件
        }

        // 默认无操作的 ClickAction
        private class NoOpClickAction : () -> Unit {
            override fun invoke() {
                // 默认的无操作
            }

            companion object {
                val instance = NoOpClickAction()
            }
        }

        companion object {
            val instance = DefaultClickActionFactory()
        }
    }

}
