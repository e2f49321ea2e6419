/*
 * Renders the shipping and freight part of a product detail list item and lets the buyer pick a
 * different logistics carrier from a bottom sheet. refresh() shows the freight rows only for
 * online-trade items, and bindFreight() fills them in. The carrier text in the freight line is a
 * clickable span that opens showLogisticList(). Choosing a row there writes the new index into the
 * shared LogisticListContent.selected and calls bindFreight() again, so the text follows the
 * choice.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailShippingInfo
import com.britevik.buyers.widget.product.detail.module.http.LogisticListContent
import com.britevik.buyers.widget.product.detail.view.ProductPropertyListView
import com.britevik.components.manager.IconFontHolder
import com.britevik.components.view.SpannableText
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.future.tips.view.FutureTips
import com.britevik.components.view.flowlayout.FlowLayout

class ShippingInfoContent(private val fragment: Fragment,
                          private val context: Context,
                          private val viewHolder: BaseViewHolder,
                          private var shippingInfo: ProductDetailShippingInfo) {

    /**
     * Looked up once when the object is built; every refresh() hides it again.
     */
    private val propertyListView = viewHolder.getView<ProductPropertyListView>(R.id.property_view)

    private fun showLogisticList(logisticListContent: LogisticListContent) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.widget_product_logistic_list, null)
        val flLogistics = contentView.findViewById<FlowLayout>(R.id.fl_container)
        // This cast only works if the FlowLayout's direct parent in the inflated layout is a
        // ScrollView; any other parent throws ClassCastException.
        val scrollView = flLogistics.parent as ScrollView
        // The dialog reference is kept so that each row's click listener can dismiss the sheet
        // after a pick.
        val bottomSheetDialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(
            context
        )
            .setContentView(contentView).setGravity(0).show()

        logisticListContent.logistics.forEachIndexed { index, logisticInfo ->
            val view =
                LayoutInflater.from(context).inflate(R.layout.widget_product_logistic_item, flLogistics, false)
            val line = view.findViewById<View>(R.id.line)
            val tvLogistic = view.findViewById<TextView>(R.id.tv_logistic)
            val llPartnerTag = view.findViewById<View>(R.id.ll_partner_tag)
            val ivSelect = view.findViewById<ImageView>(R.id.iv_select)
            // The divider is hidden on the first row, so lines appear only between carriers.
            line.visibility = if (index == 0) View.GONE else View.VISIBLE
            tvLogistic.text = logisticInfo.logisticCarrier
            llPartnerTag.visibility = if (logisticInfo.logisticPartner) View.VISIBLE else View.GONE
            // The radio icon shows the selection as it stands when the sheet opens.
            ivSelect.setImageResource(
                if (logisticListContent.selected == index) R.drawable.ic_choose_selected
                else R.drawable.ic_choose_unselected
            )
            view.setOnClickListener {
                // Relies on the child index in flLogistics matching the list index, because rows
                // are added in list order and nothing else is added. For example, with selected 2,
                // tapping row 0 clears child 2's icon and sets selected to 0. Tapping the row that
                // is already selected skips the swap but still rebinds and closes the sheet.
                if (logisticListContent.selected != index) {
                    // 将上一个选中项标记为未选中
                    flLogistics.getChildAt(logisticListContent.selected)
                        .findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.ic_choose_unselected)
                    // 标记当前选中
                    logisticListContent.selected = index
                    ivSelect.setImageResource(R.drawable.ic_choose_selected)
                }
                // bindFreight() reads shippingInfo.logistics, the same object whose selected index
                // was just changed, so the freight line now shows the chosen carrier.
                bindFreight()
                bottomSheetDialog.dismiss()
            }
            flLogistics.addView(view)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindFreight() {
        // This is reached only from refresh() when online trade is supported, or from a carrier
        // pick.
        viewHolder.setVisible(R.id.ll_freight, true)
        viewHolder.setVisible(R.id.title_line, true)
        val tvFreightMoneyContent = viewHolder.getView<TextView>(R.id.tv_freight_money_content)
        val ivFreightMoneyTip = viewHolder.getView<View>(R.id.iv_freight_money_tip)
        val tvFreightTimeContent = viewHolder.getView<TextView>(R.id.ll_freight_time_content)
        val llFreightTime = viewHolder.getView<View>(R.id.ll_freight_time)
        val clReturn = viewHolder.getView<View>(R.id.cl_return)
        // Flat-price samples hide the return section.
        clReturn.visibility = if (shippingInfo.isFlatPriceSample()) View.GONE else View.VISIBLE
        val logistics = shippingInfo.logistics
        if (logistics != null) {
            // When logistics is null, the tip icon, the freight texts and the time row keep
            // whatever state they already had.
            ivFreightMoneyTip.visibility = View.VISIBLE

            ivFreightMoneyTip.setOnClickListener {
                FutureTips(context)
                    .setLayout(R.layout.widget_product_logistic_tips)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.lib_widget_common_color_222222))
                    .setAnchorView(ivFreightMoneyTip)
                    .setPosition(1)
                    .show()
            }
            // An empty carrier list is treated like a negotiable one. This keeps the indexing
            // below from running on an empty list.
            if (logistics.negotiable || shippingInfo.logistics?.logistics.isNullOrEmpty()) {
                tvFreightMoneyContent.text = context.getString(R.string.Negotiable)
                llFreightTime.visibility = View.GONE
            } else {
                // Requires selected to be a valid index into the list; an out-of-range value
                // throws here.
                val logisticInfo = logistics.logistics[logistics.selected]
                // The icon font is needed so that the appended arrow string draws as a glyph.
                tvFreightMoneyContent.typeface = IconFontHolder.getTypeface()
                val icon = context.getString(R.string.widget_product_icon_arrow_down)
                tvFreightMoneyContent.text =
                    context.getString(
                        R.string.Xs_to_Xs_by_Xs,
                        logisticInfo.getCost(context),
                        logistics.country,
                        logisticInfo.logisticCarrier
                    ) + icon
                val text= SpannableText(tvFreightMoneyContent.text);
                // Finds the first case-sensitive match of the cost in the formatted text, so that
                // only the price gets the dark color.
                val priceIndex = text.indexOf(logisticInfo.getCost(context), 0, false);
                text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222)),priceIndex,priceIndex+logisticInfo.getCost(context).length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // The clickable range runs from the carrier name through the appended arrow. For
                // example, in "$5 to US by DHL▼" it covers "DHL" plus the icon, 3 + 1 characters.
                text.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            showLogisticList(logistics)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(context, R.color.color_1470cc)
                            //去除下划线
                            ds.isUnderlineText = false
                        }
                    },
                    text.indexOf(logisticInfo.logisticCarrier, 0, false),
                    text.indexOf(logisticInfo.logisticCarrier, 0, false) +
                            logisticInfo.logisticCarrier.length + icon.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Without LinkMovementMethod the TextView never sends taps to the ClickableSpan.
                tvFreightMoneyContent.movementMethod = LinkMovementMethod.getInstance()
                tvFreightMoneyContent.text = text
                // getOrNull means a missing entry passes null into the format instead of throwing.
                tvFreightTimeContent.text = context.getString(
                    R.string.Xs_Days, logistics.logistics.getOrNull(logistics.selected)?.estimatedTime
                )
                // Even when the list as a whole is not negotiable, a negotiable selected carrier
                // hides the delivery-time row.
                llFreightTime.visibility = if (!logisticInfo.isNegotiable()) View.VISIBLE else View.GONE
            }

        }
    }

    /**
     * Hides the freight rows and title line for items without online trade, so a reused view
     * holder does not show stale freight.
     */
    fun refresh() {
        propertyListView.visibility = View.GONE
        if (shippingInfo.isSupportOnlineTrade()) {
            bindFreight()
        } else {
            viewHolder.setVisible(R.id.ll_freight, false)
            viewHolder.setVisible(R.id.title_line, false)
        }
    }

    /**
     * Replaces the data and redraws right away, so callers need no separate refresh() call.
     */
    fun setShippingInfo(shippingInfo: ProductDetailShippingInfo) {
        this.shippingInfo = shippingInfo
        refresh()
    }
}
