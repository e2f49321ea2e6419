/*
 * Shows a visitor inquiry mail in a bottom-anchored dialog that can be dragged down to close.
 * onViewCreated wires the done button, marks the message read when a messageId is given, attaches
 * the web view child fragment, switches to the loading state and requests the detail.
 * VisitorDetailCallback hands a success to the binding lambda and a failure to showErrorStatusFor,
 * whose retry tap runs loadMailDetail again with the same lambda and views. onStart sizes the
 * window and installs the drag handler on ll_drag. A close through onCancel or onDismiss reaches
 * finishWithInquiry, which runs at most once and may post an inquiry event before notifying
 * MailDetailDialogManager.
 */
package com.britevik.buyers.inquiry.detail

import android.os.Parcelable
import android.view.View
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.inquiry.module.detail.MailDetails
import com.britevik.components.listener.AppNavigator
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.widget.common.manager.ComponentsExpandManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.prirator.britevik.webview.WebViewConfig
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.MailDetail
import com.britevik.components.module.MessageDetailProduct
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.webview.CommonJsActionImpl
import com.britevik.components.view.webview.addReMeasureHeight
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.nineoldandroids.animation.ValueAnimator
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import router.Router
import toast.util.FutureToast
import app.util2.ToastUtil

/**
 * Every invoke asks ComponentsExpandManager for the registered AppNavigator; webHandler calls it
 * once and caches the result.
 */
internal object VisitorListenerFactory : () -> AppNavigator {
    override fun invoke(): AppNavigator = ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
}

/**
 * Creates a fresh MailDetailWebViewFragment on each call; the lazy webViewFragment keeps the first
 * one for the dialog's life.
 */
internal object VisitorWebViewFactory : () -> MailDetailWebViewFragment {
    override fun invoke(): MailDetailWebViewFragment = MailDetailWebViewFragment()
}

/** 详情的数据回调：成功时交给 onSuccess，失败时在页面仍有效（会判断 getContext() == null 等）时展示错误状态 */
class VisitorDetailCallback(
    private val onSuccess: (data: MailDetails) -> Unit,
    private val fragment: MailDetailDialogForVisitorFragment,
    private val mailId: String,
    private val action: String,
    private val progressView: View,
    private val contentView: View,
    private val statusView: BuyerPageEmptyView
) : LambdaCallback<MailDetails>(null) {

    /**
     * No lifecycle check happens here: the lambda from onViewCreated checks context, view and
     * detachment itself before touching any view.
     */
    override fun onMicSuccess(data: MailDetails) {
        onSuccess(data)
    }

    /**
     * A failure that arrives after the fragment lost its context or view, or was detached, is
     * dropped, so no error state is drawn on a torn-down layout.
     */
    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (fragment.context != null && fragment.view != null && !fragment.isDetached) {
            fragment.showErrorStatusFor(mailId, action, onSuccess, progressView, contentView, statusView, errorCode)
        }
    }
}

@NBSInstrumented
class MailDetailDialogForVisitorFragment : DialogFragment() {
    /**
     * First resolved when the web view asks whether to override a URL, inside the lambda built by
     * setupWebView.
     */
    val webHandler: AppNavigator by lazy {
        VisitorListenerFactory()
    }
    /**
     * Each argument is read once on first access; with no arguments bundle or no such key the
     * value is the empty string, which is still passed on to the request.
     */
    val mailId: String by lazy {
        arguments?.getString("mailId") ?: ""
    }
    val action: String by lazy {
        arguments?.getString("action") ?: ""
    }
    /**
     * An empty messageId makes onViewCreated skip markMessageRead.
     */
    val messageId: String by lazy {
        arguments?.getString("messageId") ?: ""
    }
    val visitorId: String by lazy {
        arguments?.getString("visitorId") ?: ""
    }
    val toDomainUserId: String by lazy {
        arguments?.getString("toDomainUserId") ?: ""
    }
    /**
     * These lookups must first run after onCreateView has returned a view; a null view or a
     * missing id makes the cast throw. The lazy keeps the first result, so if the view is
     * recreated these still point at the old views.
     */
    val titleText: TextView by lazy {
        view?.findViewById<View>(R.id.tv_mail_detail_title) as TextView
    }
    val doneView: TextView by lazy {
        view?.findViewById<View>(R.id.tv_done) as TextView
    }
    val mailTitleView: TextView by lazy {
        view?.findViewById<View>(R.id.tv_mail_title) as TextView
    }
    val userLogo: ImageView by lazy {
        view?.findViewById<View>(R.id.iv_head_logo) as ImageView
    }
    val senderView: TextView by lazy {
        view?.findViewById<View>(R.id.tv_sender_name) as TextView
    }
    val sendTimeView: TextView by lazy {
        view?.findViewById<View>(R.id.tv_send_time) as TextView
    }
    val receiverView: TextView by lazy {
        view?.findViewById<View>(R.id.tv_receive_name) as TextView
    }
    val attachmentFlag: LinearLayout by lazy {
        view?.findViewById<View>(R.id.ll_attachment_tag) as LinearLayout
    }
    val attachmentNumView: TextView by lazy {
        view?.findViewById<View>(R.id.tv_attachment_num) as TextView
    }
    val productLayout: LinearLayout by lazy {
        view?.findViewById<View>(R.id.ll_product) as LinearLayout
    }
    val productLayoutUnderLine: View by lazy {
        view?.findViewById<View>(R.id.ll_product_under_line) as View
    }

    val sampleLayout: LinearLayout by lazy {
        view?.findViewById<View>(R.id.ll_sample) as LinearLayout
    }
    val sampleImage: ImageView by lazy {
        view?.findViewById<View>(R.id.sample_img) as ImageView
    }
    val sampleTitle: TextView by lazy {
        view?.findViewById<View>(R.id.sample_title) as TextView
    }
    val samplePrice: TextView by lazy {
        view?.findViewById<View>(R.id.sample_price) as TextView
    }
    val sampleQuantity: TextView by lazy {
        view?.findViewById<View>(R.id.sample_quantity) as TextView
    }
    val sampleTotal: TextView by lazy {
        view?.findViewById<View>(R.id.sample_total) as TextView
    }

    val mailContentView: TextView by lazy {
        view?.findViewById<View>(R.id.tv_mail_content) as TextView
    }
    /**
     * One child fragment per dialog; setupWebView attaches it and the success lambda gives it its
     * URL.
     */
    val webViewFragment: ComponentsWebViewFragment by lazy {
        VisitorWebViewFactory()
    }
    val webViewParent: View by lazy {
        view?.findViewById<View>(R.id.web_view) as View
    }
    val attachment: View by lazy {
        view?.findViewById<View>(R.id.ll_attachment) as View
    }
    val virusesTipsView: TextView by lazy {
        view?.findViewById<View>(R.id.tv_viruses_tips) as TextView
    }
    val progress: View by lazy {
        view?.findViewById<View>(R.id.progress) as View
    }
    val contentLayout: View by lazy {
        view?.findViewById<View>(R.id.ll_content) as View
    }
    val statusView: BuyerPageEmptyView by lazy {
        view?.findViewById<View>(R.id.page_status) as BuyerPageEmptyView
    }

    /**
     * Set by the success lambda; finishWithInquiry posts the inquiry event only when this is
     * non-null.
     */
    var detail: MailDetail? = null
    /**
     * Last y seen by the drag listener; 0 marks no reference point and is set again on up or
     * cancel, so the next move computes an offset of 0 instead of jumping.
     */
    var touchY = 0f
    /**
     * Change in y since the previous event, positive when the finger moves down.
     */
    var dragOffset = 0f
    /**
     * Guards finishWithInquiry so that cancel and dismiss for one close post the event and notify
     * the manager only once.
     */
    private var inquiryFinished = false


    /**
     * Adds one inflated row per product and a 5dp blank view before every row except the first;
     * three products give five children: row, gap, row, gap, row. Each row's click goes to
     * onProductClick.
     */
    private fun addProductItems(context: Context, productLayout: LinearLayout, products: List<MessageDetailProduct>) {
        products.forEachIndexed { index, product ->
            val pView = LayoutInflater.from(context).inflate(R.layout.item_inquiry_product, null)
            val piv = pView.findViewById<ImageView>(R.id.iv_product_image)
            val ptv = pView.findViewById<TextView>(R.id.tv_product_name)
            ImageLoaderHelper.loadUrl(product.productImageUrl, piv)
            ptv.text = product.productName
            if (index != 0) {
                val lp = LinearLayout.LayoutParams(MATCH_PARENT, DensityUtil.dip2px(5.0f))
                val lp5f5 = View(context).apply {
                    layoutParams = lp
                }
                productLayout.addView(lp5f5)
            }
            productLayout.addView(pView)
            pView.setOnClickListener { onProductClick(product, context) }
        }
    }

    /**
     * A product that passes productNormal opens ProductDetailActivity with its productId;
     * otherwise its productStatus text is shown as a short toast.
     */
    private fun onProductClick(product: MessageDetailProduct, context: Context) {
        if (product.productNormal()) {
            Router.getInstance().buildRouteMeta("ProductDetailActivity").withString("productId", product.productId).navigate(context)
        } else {
            FutureToast.showShort(context, product.productStatus)
        }
    }

    /**
     * The target URL starts empty; the real page is set later by the success lambda through setUrl
     * when the mail is rich.
     */
    private fun setupWebView() {
        val builder = WebViewConfig()
        builder.withTargetUrl("")
        builder.withProgressType(WebViewProgressType.CENTER_FULL)
        builder.withCommonJsAction(CommonJsActionImpl(activity, this))
        builder.withWebViewOverrideUrlLoading { activity, request, view ->
            webHandler.shouldOverrideWebUrl(activity, request, view)
        }
        // Ties the child fragment's height re-measuring to webViewParent before the fragment is
        // added.
        webViewFragment.addReMeasureHeight(webViewParent)
        webViewFragment.setBuilder(builder)
        // Replaces whatever sits in the web_view container with this fragment; commit is
        // asynchronous, so the fragment attaches after this method returns.
        childFragmentManager.beginTransaction().replace(R.id.web_view, webViewFragment).commit()
    }

    private fun loadMailDetail(mailId: String, action: String, success: (MailDetails) -> Unit,
                               progress: View, contentLayout: View, statusView: BuyerPageEmptyView) {
        // On failure the same callback and views are passed on so that a retry from the error page
        // re-runs this exact load.
        InquiryRequestCenter.getVisitorInquiryDetail(visitorId, toDomainUserId, mailId,
                VisitorDetailCallback(success, this, mailId, action, progress, contentLayout, statusView))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onStart() {
        super.onStart()
        // Runs on every start, so window size, gravity and the drag listener are reapplied each
        // time the dialog becomes visible.
        if (dialog != null) {
            val dialogWindow: Window? = dialog?.window
            dialogWindow?.let {
                val lp = it.attributes
                lp.width = MATCH_PARENT // 宽度
                // 95 percent of screen height, truncated; for example a 2000 px screen gives 1900.
                lp.height = (ScreenUtils.getScreenHeight() * 0.95).toInt() // 高度
                lp.gravity = Gravity.BOTTOM
                lp.windowAnimations = R.style.BottomDialogAnimation // 添加动画
                it.attributes = lp
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                val dm = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(dm)
                // Width comes from the activity's display metrics and height repeats lp.height, so
                // the layout matches the attributes just set.
                it.setLayout(dm.widthPixels, lp.height) // 这里设置布局的宽度，高度要和窗口一样

                // Color 0 is fully transparent, so only the dialog's own layout is drawn over the
                // dim.
                it.setBackgroundDrawable(ColorDrawable(0))
                val container = it.decorView.findViewById<View>(R.id.ll_drag)
                // Dragging the handle down scrolls it and fades the dim; far enough dismisses the dialog
                container.setOnTouchListener { _, event ->
                    val action = event.action
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            touchY = event.y
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // With no reference point the offset is 0, so the first move after an
                            // up or cancel does not jump.
                            dragOffset = if (touchY == 0f) {
                                0f
                            } else {
                                event.y - touchY
                            }
                            // The handle only scrolls into negative scrollY, which moves the
                            // content down: scrollY 0 and a 30 px drag down gives 0 - 30 < 0, so
                            // scrollBy(0, -30) leaves scrollY at -30. A drag back above the start
                            // snaps to 0.
                            if (container.scrollY - dragOffset < 0) {
                                container.scrollBy(0, -dragOffset.toInt())
                            } else {
                                container.scrollTo(0, 0)
                            }
                            touchY = event.y
                            // Any positive scroll is animated back to 0 with full dim; otherwise
                            // the dim fades with distance, e.g. scrollY -950 on a 1900 px window
                            // gives (1 - 0.5) * 0.6 = 0.3.
                            if (container.scrollY > 0) {
                                animateScrollTo(container, container.scrollY, 0)
                                it.setDimAmount(0.6f)
                            } else {
                                it.setDimAmount((1 - container.scrollY.toFloat() / (-it.attributes.height)) * 0.6f)
                            }
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Closes once dragged more than a quarter of the window height; with
                            // 1900 px the threshold is scrollY below -475. The view animates back
                            // to 0 and the dim returns to 0.6 whether or not the dialog closed.
                            if (container.scrollY < (-it.attributes.height / 4)) {
                                dismiss()
                            }
                            touchY = 0f
                            animateScrollTo(container, container.scrollY, 0)
                            it.setDimAmount(0.6f)
                        }
                    }
                    // Returning true consumes every event, so the handle keeps the whole gesture.
                    true
                }
            }
        }
    }

    override fun onResume() {
        // The resume tracker runs before super.onResume and the screen view is recorded after it,
        // with fixed page type and subtype values.
        ViewScreenTracker.trackFragmentResume(this)
        super.onResume()
        FasTrackViewScreenHelper.trackViewScreen(this,
                FASDataManager.buildPageContentJson(FasEventParams(pgType = "105", pgSubtype = "10520")))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_mail_detail_visitor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done closes through dismiss, which reaches finishWithInquiry via onDismiss.
        doneView.setOnClickListener {
            dismiss()
        }
        if (!TextUtils.isEmpty(messageId)) {
            ComponentsRequestCenter.markMessageRead(messageId)

        }
        // The web view fragment is attached and loading is shown before the request starts, so the
        // success lambda finds both in place.
        setupWebView()
        showLoading(progress, contentLayout, statusView)
        loadMailDetail(mailId, action,
                { result ->
                    if (context == null || this@MailDetailDialogForVisitorFragment.view == null || isDetached) return@loadMailDetail
                    // Null content counts as a failed load: a centered toast, then the dialog
                    // closes.
                    if (result.content != null) {
                        showContent(progress, contentLayout, statusView)
                        detail = result.content
                        //标题用mailTitleView
                        mailTitleView.text = detail?.subject
                        sendTimeView.text = CommonUtil2.formatDate(detail?.date)
                        senderView.text = detail?.senderFullName
                        // The receiver name is formatted into the ToX_Xs string resource.
                        receiverView.text = getString(R.string.ToX_Xs, detail?.receiverFullName)
                        ImageLoaderHelper.loadImageWithOptions(context, detail?.avatar, userLogo, ImageLoaderHelper.fullPlaceholder(R.drawable.ic_head_default))
                        val products = detail?.products
                        // Three layouts: no products hides the product list, a sample request
                        // shows the sample card built from the first product, and anything else
                        // lists every product.
                        if (products.isNullOrEmpty()) {
                            productLayout.visibility = View.GONE
                            productLayoutUnderLine.visibility = View.GONE
                        } else {
                            if (detail != null && detail!!.isSampleRequest()) {
                                productLayout.visibility = View.GONE
                                productLayoutUnderLine.visibility = View.GONE
                                sampleLayout.visibility = View.VISIBLE
                                var sample: MessageDetailProduct? = null
                                // products is non-empty in this branch, so index 0 exists.
                                if (detail != null && detail!!.products != null) {
                                    sample = detail!!.products[0]
                                }
                                if (sample != null) {
                                    sampleTitle.text = if (TextUtils.isEmpty(sample.productName)) {
                                        ""
                                    } else {
                                        sample.productName
                                    }
                                    ImageLoaderHelper.loadUrl(sample.productImageUrl, sampleImage)
                                    // An empty extendPrice shows as US $0.
                                    samplePrice.text = "US $"+if (TextUtils.isEmpty(detail!!.extendPrice)) {
                                        "0"
                                    } else {
                                        detail!!.extendPrice
                                    }
                                    // Quantity and its unit fall back to 0 separately; quantity 5
                                    // with an empty unit shows as 5 0.
                                    sampleQuantity.text = (if (TextUtils.isEmpty(detail!!.extendPurchaseQuantity)) {
                                        "0"
                                    } else {
                                        detail!!.extendPurchaseQuantity
                                    }) + " " + (if (!TextUtils.isEmpty(detail!!.extendPurchaseQuantityType)) detail!!.extendPurchaseQuantityType else "0")
                                    sampleTotal.text = "US $"+detail!!.getFreeSampleTotal()
                                    // The card behaves like a product row: productNormal opens the
                                    // product page, otherwise the status is toasted.
                                    sampleLayout.setOnClickListener {
                                        if (sample!!.productNormal()) {
                                            Router.getInstance().buildRouteMeta("ProductDetailActivity").withString("productId", sample!!.productId).navigate(context)
                                        } else {
                                            FutureToast.showShort(context, sample!!.productStatus)
                                        }
                                    }
                                }
                            } else {
                                productLayout.visibility = View.VISIBLE
                                productLayoutUnderLine.visibility = View.VISIBLE
                                // Rows are added only while a context exists; without one the list
                                // stays empty but visible.
                                context?.let { addProductItems(it, productLayout, detail!!.products) }
                            }
                        }
                        // Rich mail is rendered in the web view from pageUrl, or about:blank when
                        // that is empty; plain mail shows mailContent as text.
                        if (detail != null && detail!!.isRich) {
                            webViewParent.visibility = View.VISIBLE
                            webViewFragment.setUrl(if (TextUtils.isEmpty(detail?.pageUrl))
                                "about:blank"
                            else
                                detail!!.pageUrl)
                            mailContentView.visibility = View.GONE
                        } else {
                            webViewParent.visibility = View.GONE
                            mailContentView.visibility = View.VISIBLE
                            mailContentView.text = detail?.mailContent
                        }
                        // Only the count from attachCount, the attachment section and the virus
                        // tip are shown; a count of 0 or less hides all three.
                        if (detail != null && detail!!.attachCount > 0) {
                            attachmentFlag.visibility = View.VISIBLE
                            attachmentNumView.text = detail?.attachCount.toString()
                            attachment.visibility = View.VISIBLE
                            virusesTipsView.visibility = View.VISIBLE
                        } else {
                            attachmentFlag.visibility = View.GONE
                            attachment.visibility = View.GONE
                            virusesTipsView.visibility = View.GONE
                        }
                    } else {
                        //失败了
                        ToastUtil.showCenteredResource(context, R.string.Failed_to_get_message_detailsX)
                        // dismiss leads to finishWithInquiry, which posts no inquiry event while
                        // detail is null.
                        dismiss()
                    }
                }, progress, contentLayout, statusView)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Replaces loading and content with the status view, configured by error code. The deleted and
     * reported codes show a fixed large image and a message with no action. Any other code shows a
     * small reload icon and makes the whole status view a retry target.
     */
    internal fun showErrorStatusFor(mailId: String, action: String, success: (MailDetails) -> Unit,
                                   progress: View, contentLayout: View, statusView: BuyerPageEmptyView, errorCode: String) {
        progress.visibility = View.GONE
        contentLayout.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        // Deleted inquiry: a 220dp image cropped to fill, with the text 20dp below it.
        if (ERROR_CODE_DELETED == errorCode) {
            statusView.setAdapter { _, statusImageView, subTextView, mainTextView, btnView ->
                btnView.visibility = View.GONE
                mainTextView.visibility = View.VISIBLE
                statusImageView.visibility = View.VISIBLE
                statusImageView.setImageResource(R.drawable.ic_inquiry_status_deleted)
                statusImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val layoutParams = statusImageView.layoutParams
                layoutParams.width = DensityUtil.dip2px(220.0f)
                layoutParams.height = DensityUtil.dip2px(220.0f)
                statusImageView.layoutParams = layoutParams
                subTextView.visibility = View.GONE
                val mainViewContentLayoutParams = mainTextView.layoutParams
                (mainViewContentLayoutParams as? MarginLayoutParams)?.setMargins(0, DensityUtil.dip2px(20.0f), 0, 0)
                mainTextView.layoutParams = mainViewContentLayoutParams
                context?.let {
                    mainTextView.setTextColor(ContextCompat.getColor(it, R.color.color_222222))
                }
                mainTextView.text = getString(R.string.Inquiry_Deleted)
            }
        } else if (ERROR_CODE_REPORTED == errorCode) {
            statusView.setAdapter { _, statusImageView, subTextView, mainTextView, btnView ->
                btnView.visibility = View.GONE
                mainTextView.visibility = View.VISIBLE
                statusImageView.visibility = View.VISIBLE
                statusImageView.setImageResource(R.drawable.ic_inquiry_status_reported)
                statusImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                val layoutParams = statusImageView.layoutParams
                layoutParams.width = DensityUtil.dip2px(220.0f)
                layoutParams.height = DensityUtil.dip2px(220.0f)
                statusImageView.layoutParams = layoutParams
                subTextView.visibility = View.GONE
                val mainViewContentLayoutParams = mainTextView.layoutParams
                (mainViewContentLayoutParams as? MarginLayoutParams)?.setMargins(0, DensityUtil.dip2px(20.0f), 0, 0)
                mainTextView.layoutParams = mainViewContentLayoutParams
                context?.let {
                    mainTextView.setTextColor(ContextCompat.getColor(it, R.color.color_222222))
                }
                mainTextView.text = getString(R.string.Inquiry_Invalid)
            }
        } else {
            // Any other code gets a 32dp reload icon with the text 15dp below it.
            statusView.setAdapter { _, statusImageView, subTextView, mainTextView, btnView ->
                btnView.visibility = View.GONE
                mainTextView.visibility = View.VISIBLE
                statusImageView.visibility = View.VISIBLE
                statusImageView.setImageResource(R.drawable.ic_tap_load)
                statusImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                subTextView.visibility = View.GONE
                val mainViewContentLayoutParams = mainTextView.layoutParams
                (mainViewContentLayoutParams as? MarginLayoutParams)?.setMargins(0, DensityUtil.dip2px(15.0f), 0, 0)
                mainTextView.layoutParams = mainViewContentLayoutParams
                val imgLayoutParams = statusImageView.layoutParams
                imgLayoutParams.width = DensityUtil.dip2px(32.0f)
                imgLayoutParams.height = DensityUtil.dip2px(32.0f)
                statusImageView.layoutParams = imgLayoutParams
                // A tap shows loading again and repeats the same request with the same success
                // lambda and views. The listener is cleared right after, so taps during the new
                // request send nothing until the next failure sets it again.
                statusView.setOnClickListener {
                    showLoading(progress, contentLayout, statusView)
                    loadMailDetail(mailId, action, success, progress, contentLayout, statusView)
                    statusView.setOnClickListener(null)
                }
                context?.let {
                    mainTextView.setTextColor(ContextCompat.getColor(it, R.color.color_222222))
                }
                mainTextView.text = getString(R.string.Load_failed_click_to_try_it_again)
            }
        }
    }

    /**
     * Progress, content and status views are shown one at a time; these two helpers and
     * showErrorStatusFor each pick one.
     */
    private fun showContent(progress: View, contentLayout: View, statusView: BuyerPageEmptyView) {
        progress.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        statusView.visibility = View.GONE
    }

    private fun showLoading(progress: View, contentLayout: View, statusView: BuyerPageEmptyView) {
        progress.visibility = View.VISIBLE
        contentLayout.visibility = View.GONE
        statusView.visibility = View.GONE
    }

    /**
     * A single close can trigger both onCancel and onDismiss, so the flag lets the body run only
     * once per dialog.
     */
    private fun finishWithInquiry() {
        if (inquiryFinished) return
        inquiryFinished = true
        var inquiryInfo: InquiryInfo? = null
        // The inquiry event is posted only when the host activity's intent carries an InquiryInfo
        // under inquiryChatInfo and a detail has loaded.
        activity?.intent?.let {
            inquiryInfo = it.getParcelableExtra<Parcelable>("inquiryChatInfo") as? InquiryInfo
        }
        if (inquiryInfo != null && detail != null) {
            // The messaging-side InquiryInfo takes this mail's id, its subject or an empty string,
            // and the first product URL.
            val inquiry = com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo()
            inquiry.setInquiryId(mailId)
            inquiry.setInquiryTitle(this.detail?.subject ?: "")
            inquiry.setInquiryPic(if (this.detail != null) this.detail!!.getFirstProductUrl() else null)
            MessageUtils.postInquiryEvent(inquiry)
        }
        // The manager is notified on every first close, whether or not an event was posted.
        MailDetailDialogManager.dismissDialog(activity)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        finishWithInquiry()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        finishWithInquiry()
    }

    /**
     * Animates scrollY from fromY to toY over 200 ms; the update listener also calls scrollTo with
     * each value.
     */
    private fun animateScrollTo(view: View, fromY: Int, toY: Int) {
        val animator = ObjectAnimator.ofInt(view, "scrollY", fromY, toY)
        animator.setDuration(200)
        animator.addUpdateListener { updateScrollY(view, it) }
        val builder = AnimatorSet()
        builder.play(animator)
        builder.start()
    }

    private fun updateScrollY(view: View, animator: ValueAnimator) {
        // ofInt yields Int values, so the cast holds.
        val value = animator.animatedValue as Int
        view.scrollTo(0, value)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        // Visibility changes are reported to both trackers.
        super.onHiddenChanged(hidden)
        ViewScreenTracker.trackFragmentHidden(this, hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    companion object {
        /**
         * Compared to errorCode in showErrorStatusFor; a code matching neither of the first two
         * falls into the retry branch.
         */
        const val ERROR_CODE_DELETED = "10013"
        const val ERROR_CODE_REPORTED = "10072"
        const val ERROR_CODE_OTHER = "10073"
    }
}
