/*
 * Builds and shows a bottom-sheet dialog that lists product coupons and lets the user claim them
 * through network requests. showProductCoupons inflates one layout and fills a RecyclerView from
 * the first list with a local adapter. It also adds one static, non-clickable row to a container
 * for each entry of the second list. Tapping Claim on an eligible row runs a login check and then
 * claimCoupon, whose success callback marks the coupon received, reorders the caller's list in
 * place and rebinds the adapter. Because this is a singleton object, statusView keeps a view
 * reference between calls.
 */
package com.britevik.components.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.Coupon
import com.britevik.components.module.ProductCoupon
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.widget.dialog.CommonProgressDialog
import router.Router
import com.britevik.components.manager.UserManager

/**
 * 优惠券对话框管理类
 */
@SuppressLint("StaticFieldLeak")
object CouponDialogManager {
    /**
     * Holds the status TextView of the most recently built row in the not-enabled list; the detach
     * listener below clears it only if it still points at that row.
     */
    var statusView: TextView? = null
    var coupon: Coupon? = null

    /**
     * Each constant carries a string code in value, from "1" to "5".
     */
    enum class CouponScene(val value: String) {
        PROD_DETAIL("1"),
        PAY("2"),
        NEGOTIATED_PAY("3"),
        EXPO_MAIN("4"),
        EXPO_SUB("5")
    }

    /**
     * Shows a non-cancelable progress dialog and then requests the coupon with the given scene
     * codes. On success it dismisses the dialog, toasts and runs s. On failure it toasts and
     * dismisses but never runs s, so callers only see success.
     */
    private fun acquisitionCoupon(context: Context, couponCode: String, sceneValue: String, subScene: String, s: () -> Unit) {
        CommonProgressDialog.getInstance().showMessageNotCancelable(context, context.getString(R.string.loading))
        ComponentsRequestCenter.fetchCoupon(couponCode, sceneValue, subScene, object : LambdaCallback<BaseResponse>(null, successListener = {
            CommonProgressDialog.getInstance().dismiss()
            ToastUtil.showText(context, context.getString(R.string.Get_successfully))
            s()
        }, failListener = { _, t ->
            ToastUtil.showText(context, context.getString(R.string.Failed_to_get_coupon))
            CommonProgressDialog.getInstance().dismiss()
        }) {})
    }

    /**
     * 领取优惠券
     */
    private fun claimCoupon(context: Context, couponCode: String, s: () -> Unit) {
        // Works like acquisitionCoupon but calls receiveCoupon with just the code. The progress
        // dialog is dismissed on both paths, and s runs only on success.
        CommonProgressDialog.getInstance().showMessageNotCancelable(context, context.getString(R.string.loading))
        ComponentsRequestCenter.receiveCoupon(couponCode, object : LambdaCallback<BaseResponse>(null, successListener = {
            CommonProgressDialog.getInstance().dismiss()
            ToastUtil.showText(context, context.getString(R.string.Claimed_Succeefully))
            s()
        }, failListener = { _, t ->
            ToastUtil.showText(context, context.getString(R.string.Claimed_Failed))
            CommonProgressDialog.getInstance().dismiss()
        }) {})
    }

    /**
     * 显示 Product Coupons 对话框
     */
    @SuppressLint("SetTextI18n")
    fun showProductCoupons(fragment: Fragment, context: Context, coupons: ArrayList<ProductCoupon>?, couponsNotEnableList: ArrayList<ProductCoupon>?, productId: String? = null) {
        // The root is inflated with no parent; it gets its parent when the bottom sheet takes it
        // as content view.
        val view = LayoutInflater.from(context).inflate(R.layout.components_coupons_info_list_new, null)

        val flContainer = view.findViewById<LinearLayout>(R.id.fl_container)
        val rvCoupon = view.findViewById<RecyclerView>(R.id.rv_coupon)
        val tvNote = view.findViewById<TextView>(R.id.tv_note)

        // The sheet is shown before the adapter and the extra rows are filled, so the content is
        // populated while the sheet is already visible.
        val builder = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context).setContentView(view).setGravity(0).show()

        rvCoupon.layoutManager = LinearLayoutManager(context)
        // The class is local so convert can capture fragment, context, coupons and productId from
        // the enclosing call.
        class CouponListAdapter : BaseQuickAdapter<ProductCoupon, BaseViewHolder>(R.layout.widget_components_coupons_dialog_item) {

            // Rows are recycled, so every branch below must reset what an earlier binding may have
            // set: text size, alpha and click listener.
            override fun convert(helper: BaseViewHolder?, item: ProductCoupon?) {
                val tvCouponValue = helper?.itemView?.findViewById<TextView>(R.id.tv_coupon_value)
                val tvCouponOrderMin = helper?.itemView?.findViewById<TextView>(R.id.tv_coupon_order_min)
                val tvCouponCondition = helper?.itemView?.findViewById<TextView>(R.id.tv_coupon_condition)
                val tvExpiresDate = helper?.itemView?.findViewById<TextView>(R.id.tv_expires_date)
                val tvCouponStatus = helper?.itemView?.findViewById<TextView>(R.id.tv_coupon_status)

                tvCouponValue?.text = "\$${item?.discountAmount}"
                // The first binding of a view caches its layout text size, in pixels, in a tag
                // keyed by the same id. A recycled row that once showed a long amount can then get
                // its original size back.
                val defaultValueSize = tvCouponValue?.let { v -> (v.getTag(R.id.tv_coupon_value) as? Float) ?: v.textSize.also { v.setTag(R.id.tv_coupon_value, it) } }
                // A null amount counts as length 0. For example, "12345" (5 > 4) drops to 18sp,
                // while "100" restores the cached pixel size.
                if (item !=null && item.discountAmount?.length?:0>4){
                    tvCouponValue?.textSize = 18f
                } else if (defaultValueSize != null) {
                    tvCouponValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultValueSize)
                }
                tvCouponOrderMin?.text = context.getString(R.string.For_order_over_XX1Xs, item?.fullAmount)
                tvCouponCondition?.text = item?.couponActivityName
                tvExpiresDate?.text = "${item?.useStartTime}-${item?.useEndTime}"
                // Once a coupon can no longer be claimed, the label reads Claimed at half opacity.
                tvCouponStatus?.text = context.getString(if (item?.canGetCoupon() == true) R.string.claim else R.string.Claimed)
                tvCouponStatus?.alpha = if (item?.canGetCoupon() == true) 1.0f else 0.5f

                // Only rows that are both claimable and enabled get a listener; the else branch
                // clears any listener left by a recycled view.
                if (item?.canGetCoupon() == true && item.couponEnable() == true) {
                    tvCouponStatus?.setOnClickListener {
                        fun handleClick() {
                            // 领取优惠券
                            claimCoupon(context, item.couponCode ?: "") {
                                // Marking the item received makes canGetCoupon false on the next
                                // bind, assuming it derives from received, so the row rebinds as
                                // Claimed.
                                item.received = true
                                // The caller's list is reordered in place, so it is the same
                                // instance passed to setNewData.
                                if (!coupons.isNullOrEmpty() && coupons.size > 0) {
                                    fun compareByDiscountAmount(a: ProductCoupon, b: ProductCoupon): Int {
                                        val valueB = b.discountAmount?.toDoubleOrNull() ?: 0.0
                                        val valueA = a.discountAmount?.toDoubleOrNull() ?: 0.0
                                        // Only the sign of b minus a is used, so the order is
                                        // descending. With a=5 and b=10 the result is 1, and 10
                                        // sorts ahead of 5. Amounts that are non-numeric or null
                                        // sort as 0.0.
                                        return (valueB - valueA).let {
                                            if (it < 0) -1 else if (it > 0) 1 else 0
                                        }
                                    }
                                    // Rows not yet received keep their original relative order and
                                    // come first. Received rows follow, largest discount first;
                                    // the sort is stable, so ties keep their order.
                                    val claimedCoupons = coupons.filter { it.received == false }
                                    val unclaimedCoupons = coupons.filter { it.received == true }
                                    val sortedClaimedCoupons = unclaimedCoupons.sortedWith(
                                        Comparator(::compareByDiscountAmount)
                                    )
                                    coupons.clear()
                                    coupons.addAll(claimedCoupons)
                                    coupons.addAll(sortedClaimedCoupons)
                                    setNewData(coupons)
                                }
                            }
                        }

                        // 检查用户是否已登录
                        if (UserManager.isNotLoggedIn()) {
                            // The deferred block waits for login. A trade buyer then claims
                            // directly; any other user is sent to the product detail screen with
                            // CLEAR_TOP and productId, or "" when it is null.
                            fragment.registerAfterLogin {
                                if (UserManager.isTradeBuyer()) {
                                    handleClick()
                                } else {
                                    Router.getInstance().buildRouteMeta("ProductDetailActivity")
                                        .withString("productId", productId?:"")
                                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .navigate(context)
                                }
                            }
                            // The deferred block is registered before the login screen opens, so
                            // it is in place when login completes.
                            Router.getInstance().buildRouteMeta("LoginActivity").navigate(context)
                            return@setOnClickListener
                        } else {
                            // 已登录状态下直接处理领取逻辑
                            handleClick()
                        }
                    }
                } else {
                    // Clears any listener inherited from a recycled view.
                    tvCouponStatus?.setOnClickListener(null)
                }
            }
        }
        val adapter = CouponListAdapter()
        rvCoupon.adapter = adapter
        // A null coupons list gives the adapter no data; the second list is handled independently
        // below.
        adapter.setNewData(coupons)

        // A null second list leaves the note at its layout visibility. An empty list hides the
        // note and adds no rows.
        if (couponsNotEnableList != null) {
            tvNote.visibility = if(couponsNotEnableList.size > 0) View.VISIBLE else View.GONE
            for (i in couponsNotEnableList) {
                // Each row is freshly inflated, so unlike the adapter it needs no size or listener
                // reset.
                val couponView = LayoutInflater.from(context).inflate(R.layout.widget_components_coupons_dialog_item, null)
                val tvCouponValue = couponView.findViewById<TextView>(R.id.tv_coupon_value)
                val tvCouponOrderMin = couponView.findViewById<TextView>(R.id.tv_coupon_order_min)
                val tvCouponCondition = couponView.findViewById<TextView>(R.id.tv_coupon_condition)
                val tvExpiresDate = couponView.findViewById<TextView>(R.id.tv_expires_date)
                val tvCouponStatus = couponView.findViewById<TextView>(R.id.tv_coupon_status)
                val couponLeft = couponView.findViewById<View>(R.id.coupon_left)
                val couponRight = couponView.findViewById<View>(R.id.coupon_right)

                tvCouponValue.text = "\$${i?.discountAmount}"
                // The threshold here is more than 3 characters. For example, "1000" gets 22sp,
                // while shorter amounts keep the layout size.
                if (i!=null && i.discountAmount?.length?:0>3){
                    tvCouponValue.textSize = 22f
                }
                tvCouponOrderMin.text = context.getString(R.string.For_order_over_XX1Xs, i?.fullAmount)
                tvCouponCondition.text = i?.couponActivityName
                tvExpiresDate.text = "${i?.useStartTime}-${i?.useEndTime}"
                tvCouponStatus.text = context.getString(if (i?.canGetCoupon() == true) R.string.claim else R.string.Claimed)
                tvCouponStatus.alpha = if (i?.canGetCoupon() == true) 1.0f else 0.5f
                // Each loop pass overwrites statusView, so after the loop it refers to the last
                // row.
                statusView = tvCouponStatus
                couponView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}
                    override fun onViewDetachedFromWindow(v: View) {
                        if (statusView === tvCouponStatus) statusView = null
                    }
                })

                // Rows whose coupon is null or not enabled get greyed drawables and lowered alpha
                // on every text. Enabled rows keep the layout styling but still have no click
                // handling.
                if (i == null || !i.couponEnable()) {
                    couponLeft.setBackgroundResource(R.drawable.ic_coupon_unavailable_left)
                    couponRight.setBackgroundResource(R.drawable.ic_coupon_unavailable_right)
                    tvCouponValue.setTextColor(ContextCompat.getColor(context, R.color.color_222222))
                    tvCouponValue.alpha = 0.3f

                    tvCouponOrderMin.setTextColor(ContextCompat.getColor(context, R.color.color_888888))
                    tvCouponOrderMin.alpha = 0.5f
                    tvCouponCondition.setTextColor(ContextCompat.getColor(context, R.color.color_222222))
                    tvCouponCondition.alpha = 0.3f

                    tvExpiresDate.setTextColor(ContextCompat.getColor(context, R.color.color_888888))
                    tvExpiresDate.alpha = 0.5f

                    tvCouponStatus.setTextColor(ContextCompat.getColor(context, R.color.color_888888))
                    tvCouponStatus.alpha = 0.3f

                    tvCouponStatus.setBackgroundResource(R.drawable.bg_eeeeee_14_radius)
                }

                flContainer.addView(couponView)
            }
        }
    }

}
