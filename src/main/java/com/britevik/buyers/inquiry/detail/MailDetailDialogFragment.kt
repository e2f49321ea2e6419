/*
 * Shows an inquiry mail in a bottom-anchored dialog that can be dragged down to close, with
 * actions to reply, delete, open the full session and open or save attachments. onViewCreated
 * binds the actions, attaches the web view child fragment, shows the loading state and requests
 * the detail. DetailCallback hands a success to bindContent and a failure to showErrorFor, whose
 * retry tap calls loadMailDetail again with the same lambda and views. Attachments not yet on the
 * device are saved through the CreateDocument launcher registered at construction, with
 * resultCallback set just before each launch. A close through onCancel or onDismiss runs
 * onDialogClosed at most once; it may post an inquiry event and then tells MailDetailDialogManager
 * to remove the dialog.
 */
package com.britevik.buyers.inquiry.detail

import android.view.View
import com.prirator.frame.common.permission.PermissionResult
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.detail.MailDetails
import com.britevik.components.listener.AppNavigator
import com.britevik.components.module.MailDetail
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.loadfilebytype.AttachmentDownloadDialog
import com.britevik.widget.common.manager.ComponentsExpandManager
import app.util2.ToastUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebViewClientX5
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Parcelable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.manager.PermissionManager
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.prirator.britevik.webview.WebViewConfig
import com.prirator.britevik.webview.module.WebViewProgressType
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher
import com.britevik.buyers.inquiry.adapter.MailAttachAdapter
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.MessageDetailProduct
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.FileUriProvider
import com.britevik.components.utils.SaveFileUtils
import com.britevik.components.view.recycleview.GridBorderDecoration
import com.britevik.components.view.webview.CommonJsActionImpl
import com.britevik.components.view.webview.addReMeasureHeight
import com.britevik.future.attachment.model.FutureImageBrowser
import com.britevik.future.attachment.view.preview.FutureImageBrowserActivity
import com.britevik.widget.common.activity.CreateDocumentHost
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.tencent.smtt.sdk.CookieManager
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import app.mail.MailView
import org.jetbrains.anko.support.v4.find
import router.Router
import toast.util.FutureToast

/**
 * Creates a new MailDetailWebViewFragment per call; the lazy webViewFragment keeps the first one.
 */
internal object WebViewFactory : () -> MailDetailWebViewFragment {
    override fun invoke(): MailDetailWebViewFragment = MailDetailWebViewFragment()
}

@NBSInstrumented
class SslWebViewClient : NBSWebViewClientX5() {
    /**
     * Continues the load despite the certificate error only when the isTestMode system property
     * parses to true; otherwise the parent client's handling applies.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // 自动化测试模式下忽略证书错误
        if (System.getProperty("isTestMode")?.toBoolean() == true) {
            // 不处理证书，直接进行下一步
            handler?.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }
}

/**
 * Each invoke looks up the registered AppNavigator; presenter caches the first result.
 */
internal object ListenerFactory : () -> AppNavigator {
    override fun invoke(): AppNavigator = ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
}

/** 详情的数据回调：成功时交给 onSuccess，失败时在页面仍有效（会判断 getContext() == null 等）时展示错误状态 */
class DetailCallback(
    private val onSuccess: (data: MailDetails) -> Unit,
    private val fragment: MailDetailDialogFragment,
    private val mailId: String,
    private val action: String,
    private val progressView: View,
    private val contentView: View,
    private val statusView: BuyerPageEmptyView
) : LambdaCallback<MailDetails>(null) {

    /**
     * Runs the lambda without lifecycle checks; bindContent checks context, view and detachment
     * before binding.
     */
    override fun onMicSuccess(data: MailDetails) {
        onSuccess.invoke(data) // the lambda: a plain call would take the callback's own onSuccess and loop
    }

    /**
     * A failure that arrives after the fragment lost its context or view, or was detached, is
     * ignored, so nothing is drawn on a torn-down layout.
     */
    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (fragment.context != null && fragment.view != null && !fragment.isDetached) {
            fragment.showErrorFor(mailId, action, onSuccess, progressView, contentView, statusView, errorCode)
        }
    }
}

/**
 * 下载文件的对话框回调。
 */
internal class DownloadDialogAction(private val fragment: MailDetailDialogFragment, private val attachment: MailDetail.Attachment, private val position: Int) : () -> Unit? {

    private fun refreshAttachmentItem(fragment: MailDetailDialogFragment, position: Int) {
        // notifyItemChanged makes the adapter rebind that cell, so its availability check runs
        // again.
        fragment.attachmentListView.adapter?.notifyItemChanged(position)
    }

    override fun invoke(): Unit? {
        val dialog = fragment.context?.let { AttachmentDownloadDialog(fragment, attachment) }?.also {
            // 下载后刷新对应的附件条目
            it.setOnDownloadListener {
                refreshAttachmentItem(fragment, position)
            }
        }
        return dialog?.show()
    }
}

/**
 * 存储权限的申请结果：授权后继续执行，否则提示无法访问存储。
 */
internal class PermissionCallback(private val onGranted: () -> Unit?, private val fragment: MailDetailDialogFragment) : (PermissionResult) -> Unit {

    override fun invoke(result: PermissionResult) {
        if (result.granted) {
            onGranted()
        } else {
            ToastUtil.showLongResource(fragment.context, R.string.MadeXinXChinaXcom_cannot_access_system_storageX)
        }
    }
}

/**
 * 邮件详情对话框，从底部弹出，可下拉关闭。
 */
class MailDetailDialogFragment : DialogFragment(), CreateDocumentHost {

    // region 字段区
    val presenter: AppNavigator by lazy {
        ListenerFactory()
    }

    /**
     * Arguments are read once; a missing bundle or key gives the empty string.
     */
    val mailId: String by lazy { arguments?.getString("mailId") ?: "" }
    val action: String by lazy { arguments?.getString("action") ?: "" }
    val messageId: String by lazy { arguments?.getString("messageId") ?: "" }
    /**
     * Used only when the delete button calls openMailAction.
     */
    val msgSvrId: String by lazy { arguments?.getString("msgSvrId") ?: "" }

    /**
     * View lookups run on first access and are cached, so the first touch must come after
     * onCreateView; bindActions is the earliest caller.
     */
    val titleTextView: TextView by lazy { find<TextView>(R.id.tv_mail_detail_title) }
    val doneView: TextView by lazy { find<TextView>(R.id.tv_done) }
    val mailTitleView: TextView by lazy { find<TextView>(R.id.tv_mail_title) }
    val allSessionView: View by lazy { find<View>(R.id.ll_full_sessions) }
    val userLogoView: ImageView by lazy { find<ImageView>(R.id.iv_head_logo) }
    val senderView: TextView by lazy { find<TextView>(R.id.tv_sender_name) }
    val sendTimeView: TextView by lazy { find<TextView>(R.id.tv_send_time) }
    val receiverView: TextView by lazy { find<TextView>(R.id.tv_receive_name) }
    val attachmentFlagView: LinearLayout by lazy { find<LinearLayout>(R.id.ll_attachment_tag) }
    val attachmentNumView: TextView by lazy { find<TextView>(R.id.tv_attachment_num) }
    val productLayout: LinearLayout by lazy { find<LinearLayout>(R.id.ll_product) }
    val productLayoutUnderLine: View by lazy { find<View>(R.id.ll_product_under_line) }
    val sampleLayout: LinearLayout by lazy { find<LinearLayout>(R.id.ll_sample) }
    val sampleImage: ImageView by lazy { find<ImageView>(R.id.sample_img) }
    val sampleTitle: TextView by lazy { find<TextView>(R.id.sample_title) }
    val samplePrice: TextView by lazy { find<TextView>(R.id.sample_price) }
    val sampleQuantity: TextView by lazy { find<TextView>(R.id.sample_quantity) }
    val sampleTotal: TextView by lazy { find<TextView>(R.id.sample_total) }
    val mailContentView: TextView by lazy { find<TextView>(R.id.tv_mail_content) }
    /**
     * One child fragment per dialog; initWebViewComponent attaches it and bindContent sets its
     * URL.
     */
    val webViewFragment: ComponentsWebViewFragment by lazy { WebViewFactory() }
    val webViewParent: View by lazy { find<View>(R.id.web_view) }
    val attachmentView: View by lazy { find<View>(R.id.ll_attachment) }
    val virusesTipsView: TextView by lazy { find<TextView>(R.id.tv_viruses_tips) }
    val attachmentListView: RecyclerView by lazy { find<RecyclerView>(R.id.rv_attachment) }
    val deleteButton: LinearLayout by lazy { find<LinearLayout>(R.id.btn_delete) }
    val replyLayout: View by lazy { find<View>(R.id.ll_reply) }
    val replyTextView: TextView by lazy { find<TextView>(R.id.tv_reply) }
    val progressView: View by lazy { find<View>(R.id.progress) }
    val contentLayout: View by lazy { find<View>(R.id.ll_content) }
    val statusView: BuyerPageEmptyView by lazy { find<BuyerPageEmptyView>(R.id.page_status) }

    /**
     * Set by bindContent; the reply button does nothing while it is null, and onDialogClosed posts
     * an event only when it is set.
     */
    var mailDetail: MailDetail? = null

    /**
     * Limits onDialogClosed to one run when both cancel and dismiss fire for the same close.
     */
    private var dialogClosed = false

    // 拖拽状态
    var touchY = 0f
    /**
     * touchY is the last y the drag listener saw, with 0 meaning none; dragDelta is the change
     * since the previous event, positive downward.
     */
    var dragDelta = 0f

    /**
     * Set just before each launch of createDocumentLauncher and invoked with the chosen document
     * URI; ActivityResultContracts.CreateDocument delivers null when the user backs out.
     */
    override var resultCallback: ((Uri?) -> Unit)? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the started state; every result is routed through resultCallback.
     */
    override var createDocumentLauncher: ActivityResultLauncher<String>? =
        registerForActivityResult(ActivityResultContracts.CreateDocument()) { uri ->
            resultCallback?.invoke(uri)
        }
    // endregion

    // region 生命周期
    override fun onCancel(dialog: DialogInterface) {
        // Both close paths end in onDialogClosed, whose flag stops a second run.
        super.onCancel(dialog)
        onDialogClosed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogClosed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_mail_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Actions are bound and the web view fragment is attached before the request, so a fast
        // response finds them ready.
        bindActions()
        initWebViewComponent()
        showLoading(progressView, contentLayout, statusView)
        // The same lambda is handed to DetailCallback and reused for retries from the error page.
        loadMailDetail(mailId, action, { detail -> bindContent(detail) }, progressView, contentLayout, statusView)
    }

    override fun onResume() {
        super.onResume()
        // Records the screen view after resume, with fixed page type and subtype values in the
        // last two slots.
        ViewScreenDispatcher.trackViewScreen(
            this,
            FASDataManager.buildPageContentJson(FasEventParams(null, null, null, null, null, null, null, "105", "10520"))
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onStart() {
        // Runs on every start, reapplying size, gravity, animation and the drag listener.
        super.onStart()
        dialog?.window?.apply {
            attributes = attributes.also { attrs ->
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT
                // 95 percent of screen height, truncated; a 2000 px screen gives 1900.
                attrs.height = (ScreenUtils.screenHeight() * 0.95).toInt()
                attrs.gravity = Gravity.BOTTOM
                attrs.windowAnimations = R.style.BottomDialogAnimation
            }
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

            val metrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            // Width comes from the activity's display metrics, and height repeats the attributes
            // just set.
            setLayout(metrics.widthPixels, attributes.height)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Drags on ll_drag scroll the dialog content down, fade the dim, and close the dialog
            // past a threshold.
            val root = decorView.findViewById<View>(R.id.ll_drag)
            root.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchY = event.y
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // The delta is 0 while no reference point exists, so the first move after
                        // an up or cancel does not jump.
                        dragDelta = if (touchY == 0f) 0f else event.y - touchY
                        // Only negative scrollY is allowed, which moves content down: scrollY 0
                        // and a 30 px drag down gives scrollBy(0, -30), leaving -30. Dragging back
                        // above the start snaps to 0.
                        if (root.scrollY - dragDelta < 0) {
                            root.scrollBy(0, (-dragDelta).toInt())
                        } else {
                            root.scrollTo(0, 0)
                        }
                        touchY = event.y
                        // Positive scroll animates back with full dim; otherwise the dim scales
                        // with distance, e.g. scrollY -950 on a 1900 px window gives (1 - 0.5) *
                        // 0.6 = 0.3.
                        if (root.scrollY > 0) {
                            animateScrollY(root, root.scrollY, 0)
                            setDimAmount(0.6f)
                        } else {
                            // 下拉越多，背景越透明
                            setDimAmount((1 - root.scrollY / -attributes.height.toFloat()) * 0.6f)
                        }
                        true
                    }

                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        // Closes when dragged past a quarter of the window height, -475 for 1900
                        // px; the view then animates back and the dim resets either way.
                        if (root.scrollY < -attributes.height / 4) {
                            this@MailDetailDialogFragment.dismiss()
                        }
                        touchY = 0f
                        animateScrollY(root, root.scrollY, 0)
                        setDimAmount(0.6f)
                        // Every branch returns true, so the handle consumes the whole gesture.
                        true
                    }

                    else -> true
                }
            }
        }
    }
    // endregion

    // region 绑定区
    private fun bindActions() {
        // Done closes through dismiss, which reaches onDialogClosed.
        doneView.setOnClickListener { dismiss() }
        if (!TextUtils.isEmpty(messageId)) {
            ComponentsRequestCenter.markMessageRead(messageId)
        }
        allSessionView.setOnClickListener {
            // The session info is taken from the unwrapped activity's intent; a missing or
            // differently typed extra gives null, which is passed on as is.
            val info = CommonUtil2.unwrapActivity(it.context).intent.getSerializableExtra("InquiryInfo")
                as? com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo
            MessageUtils.openInquiryMergeActivity(context, mailId, action, info)
        }
        // Deletion is delegated to the presenter with an empty second argument, the mail id, the
        // action and msgSvrId.
        deleteButton.setOnClickListener { presenter.openMailAction(context, "", mailId, action, msgSvrId) }
        // An action of 0 labels the button Reply; any other value, including empty, shows
        // Add_more.
        replyTextView.text = getString(if (action == "0") R.string.Reply else R.string.Add_more)
        replyLayout.setOnClickListener {
            // Reply is ignored until a detail has loaded; the subject is read back from
            // mailTitleView rather than from mailDetail.
            mailDetail ?: return@setOnClickListener
            ComponentsExpandManager.findExpandListener(MailView::class.java).sendMail(
                CommonUtil2.unwrapActivity(it.context),
                mailId,
                mailTitleView.text.toString(),
                action,
                mailDetail!!
            )
        }
        // Registers click tracking properties for the delete and reply controls with fixed element
        // codes.
        FASDataManager.makeClickProperties(
            activity,
            deleteButton,
            FASElementContent(null, null, "98")
        )
        FASDataManager.makeClickProperties(
            activity,
            replyLayout,
            FASElementContent(null, null, "24")
        )
    }

    private fun bindContent(detail: MailDetails) {
        // The response can land after the dialog closed; without this guard the lazy view lookups
        // would throw.
        if (context == null || view == null || isDetached) return
        // Null content counts as a failed load: a toast, then the dialog closes with nothing
        // bound.
        if (detail.content == null) {
            ToastUtil.showCenteredResource(context, R.string.Failed_to_get_message_detailsX)
            this.dismiss()
            return
        }

        showContent(progressView, contentLayout, statusView)
        mailDetail = detail.content
        mailTitleView.text = mailDetail?.subject
        senderView.text = mailDetail?.senderFullName
        receiverView.text = getString(R.string.ToX_Xs, mailDetail?.receiverFullName)
        sendTimeView.text = CommonUtil2.formatDate(mailDetail?.date)

        ImageLoaderHelper.loadImageWithOptions(
            this.context,
            mailDetail?.avatar,
            userLogoView,
            ImageLoaderHelper.fullPlaceholder(R.drawable.ic_head_default)
        )

        // Three layouts: no products hides the list, a sample request shows a card built from the
        // first product only, and otherwise every product is listed.
        if (mailDetail?.products.isNullOrEmpty()) {
            productLayout.visibility = View.GONE
            productLayoutUnderLine.visibility = View.GONE
        } else if (mailDetail?.isSampleRequest() == true) {
            productLayout.visibility = View.GONE
            productLayoutUnderLine.visibility = View.GONE
            sampleLayout.visibility = View.VISIBLE

            val product = mailDetail?.products?.get(0)
            product?.apply {
                sampleTitle.text = if (TextUtils.isEmpty(productName)) "" else productName
                ImageLoaderHelper.loadUrlWithOptions(productImageUrl, sampleImage)
                // An empty extendPrice shows as US $0.
                samplePrice.text = "US $" + (if (TextUtils.isEmpty(mailDetail?.extendPrice)) "0" else mailDetail?.extendPrice)
                // Quantity and unit each fall back to 0; quantity 5 with an empty unit reads 5 0.
                sampleQuantity.text = (if (TextUtils.isEmpty(mailDetail?.extendPurchaseQuantity)) "0" else mailDetail?.extendPurchaseQuantity) + " " +
                        (if (TextUtils.isEmpty(mailDetail?.extendPurchaseQuantityType)) "0" else mailDetail?.extendPurchaseQuantityType)
                sampleTotal.text = "US $" + mailDetail?.getFreeSampleTotal()

                // Inside apply, productNormal, productId and productStatus refer to the first
                // product.
                sampleLayout.setOnClickListener {
                    if (productNormal()) {
                        Router.getInstance().buildRouteMeta("ProductDetailActivity")
                            .withParam("productId", productId)
                            .navigate(context)
                    } else {
                        FutureToast.showShort(context, productStatus)
                    }
                }
            }
        } else {
            productLayout.visibility = View.VISIBLE
            productLayoutUnderLine.visibility = View.VISIBLE
            // Rows are added only while a context exists; products is non-empty in this branch, so
            // the !! holds.
            context?.let { addProductViews(it, productLayout, mailDetail!!.products) }
        }

        // Rich mail renders in the web view from pageUrl, falling back to about:blank when that is
        // empty; otherwise the text content is shown.
        if (mailDetail?.isRich() == true) {
            webViewParent.visibility = View.VISIBLE
            webViewFragment.setUrl(if (TextUtils.isEmpty(mailDetail?.pageUrl)) "about:blank" else mailDetail?.pageUrl ?: "")
            mailContentView.visibility = View.GONE
        } else {
            webViewParent.visibility = View.GONE
            mailContentView.visibility = View.VISIBLE
            mailContentView.text = mailDetail?.mailContent
        }

        // A null or empty attachList hides the tag, the section, the grid and the tip.
        if (mailDetail?.attachList == null || mailDetail?.attachList?.isEmpty() == true) {
            attachmentFlagView.visibility = View.GONE
            attachmentView.visibility = View.GONE
            attachmentListView.visibility = View.GONE
            virusesTipsView.visibility = View.GONE
        } else {
            // The tip is visible only when mayContainVirus is true; its text prefers the virus
            // message over the executable one and is empty when neither flag is set.
            virusesTipsView.visibility = if (mailDetail?.mayContainVirus() == true) View.VISIBLE else View.GONE
            virusesTipsView.text = when {
                mailDetail?.hasVirus == true -> getString(R.string.virus_tips)
                mailDetail?.hasExe == true -> getString(R.string.exe_tips)
                else -> ""
            }
            attachmentFlagView.visibility = View.VISIBLE
            // The count here comes from the list size.
            attachmentNumView.text = mailDetail?.attachList?.size.toString()
            attachmentView.visibility = View.VISIBLE
            attachmentListView.visibility = View.VISIBLE

            // Integer division sizes each column at 85dp after 30dp of side space; at density 3 on
            // a 1080 px screen, (1080 - 90) / 255 = 3 columns.
            val columns: Int = (ScreenUtils.screenWidth() - DensityUtil.dpToPx(30f)) /
                DensityUtil.dpToPx(85f)
            attachmentListView.layoutManager = GridLayoutManager(context, columns)
            val spacing = DensityUtil.dpToPx(10f)
            // Adds 10dp of spacing between cells.
            attachmentListView.addItemDecoration(GridBorderDecoration(spacing))
            val attachmentAdapter = MailAttachAdapter(mailDetail!!.attachList)
            attachmentAdapter.setOnItemClickListener { _, _, position ->
                val attachItem = mailDetail?.attachList?.get(position)
                // Image items open the image browser, pdf files open their preview page, and any
                // other file is opened if already saved or saved first.
                if (attachItem != null && attachItem.itemType == 1) {
                    val list = ArrayList<FutureImageBrowser>()
                    var clickPosition = 0
                    // Collects only image items, with clickPosition set to the tapped item's index
                    // among them; for [file, image, image] and a tap at 2 the browser gets two
                    // images and starts at 1.
                    for ((index, item) in mailDetail!!.attachList.withIndex()) {
                        if (item.itemType == 1) {
                            if (position == index) {
                                clickPosition = list.size
                            }
                            list.add(FutureImageBrowser(item.url, item.extend))
                        }
                    }
                    FutureImageBrowserActivity.launch(activity, list, clickPosition, true, true)
                    return@setOnItemClickListener
                }

                val item = mailDetail!!.attachList[position]
                if ("pdf".equals(item.extend, true)) {
                    try {
                        // The pdf is opened as a titled web page at previewUrl; any exception
                        // becomes a long toast.
                        IntentHelper.openWebPageWithTitle(context, item.previewUrl, item.name)
                    } catch (e: Exception) {
                        Toast.makeText(
                            context,
                            R.string.The_phone_canXt_open_this_fileX_please_check_it_on_PC_siteX,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return@setOnItemClickListener
                }

                // An already saved file opens through a view intent built from the stored URI and
                // extension; if no activity can handle it, the exception becomes a toast.
                if (SaveFileUtils.isAttachmentAvailable(item)) {
                    try {
                        val intent = FileUriProvider.getOpenFileIntent(SaveFileUtils.getAttachmentUri(item), item.extend)
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(
                            context,
                            R.string.The_phone_canXt_open_this_fileX_please_check_it_on_PC_siteX,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // Saving sets resultCallback first, then asks the system to create a document
                    // named after the attachment; once it is written, the cell is refreshed so its
                    // state updates.
                    val download: () -> Unit = {
                        resultCallback = { uri ->
                            SaveFileUtils.saveAttachment(context, item, uri)
                            attachmentListView.adapter?.notifyItemChanged(position)
                        }
                        createDocumentLauncher?.launch(item.name)
                    }
                    // Android Q 及以上无需申请存储权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        download.invoke()
                    } else {
                        // Below Android Q the write-storage permission is requested from the
                        // current AppCompatActivity first; when none is found the tap does
                        // nothing.
                        val topActivity = CommonUtil2.getCurrentAppCompatActivity()
                        if (topActivity != null) {
                            PermissionManager.requestPermissions(topActivity, { download.invoke() }, null,
                                "android.permission.WRITE_EXTERNAL_STORAGE")
                        }
                    }
                }
            }
            // The listener is set before the adapter is attached to the grid.
            attachmentListView.adapter = attachmentAdapter
            attachmentListView.setHasFixedSize(true)
        }
    }
    // endregion

    // region 事件/交互
    private fun onDialogClosed() {
        // Runs once per dialog; the event is posted only when the host intent carries an
        // InquiryInfo under inquiryChatInfo and a detail has loaded.
        if (dialogClosed) return
        dialogClosed = true
        val inquiryInfo = activity?.intent?.getParcelableExtra<Parcelable>("inquiryChatInfo") as? InquiryInfo
        if (inquiryInfo != null && mailDetail != null) {
            // The messaging-side InquiryInfo takes the mail id, the subject or an empty string,
            // and the first product URL.
            val updateInquiry = com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo()
            updateInquiry.inquiryId = mailId
            updateInquiry.inquiryTitle = mailDetail?.subject ?: ""
            updateInquiry.inquiryPic = mailDetail?.getFirstProductUrl()
            MessageUtils.postInquiryEvent(updateInquiry)
        }
        // The manager is told on every first close, with or without an event.
        MailDetailDialogManager.removeMailDetailDialog(activity)
    }

    /**
     * Adds one inflated row per product with a 5dp blank view before every row but the first;
     * three products give row, gap, row, gap, row. A normal product opens its detail page,
     * otherwise its status is toasted.
     */
    private fun addProductViews(context: Context, productLayout: LinearLayout, products: List<MessageDetailProduct>) {
        for ((index, item) in products.withIndex()) {
            val productView = LayoutInflater.from(context).inflate(R.layout.item_inquiry_product, null)
            val preview = productView.findViewById<ImageView>(R.id.iv_product_image)
            val title = productView.findViewById<TextView>(R.id.tv_product_name)
            ImageLoaderHelper.loadUrlWithOptions(item.productImageUrl, preview)
            title.text = item.productName
            if (index != 0) {
                val view = View(context)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(5f))
                view.layoutParams = params
                productLayout.addView(view)
            }
            productLayout.addView(productView)
            productView.setOnClickListener {
                if (item.productNormal()) {
                    Router.getInstance().buildRouteMeta("ProductDetailActivity")
                        .withParam("productId", item.productId)
                        .navigate(context)
                } else {
                    FutureToast.showShort(context, item.productStatus)
                }
            }
        }
    }

    /**
     * Progress, content and status are shown one at a time; showContent, showLoading and
     * showErrorFor each pick one.
     */
    private fun showContent(progress: View, contentLayout: View, statusView: BuyerPageEmptyView) {
        progress.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        statusView.visibility = View.GONE
    }

    /**
     * Configures the status view by error code. Deleted and reported codes show a 220dp image and
     * a message with no action. Any other code shows a 32dp reload icon and makes the status view
     * tappable to retry.
     */
    internal fun showErrorFor(
        mailId: String,
        action: String,
        success: (MailDetails) -> Unit,
        progress: View,
        contentLayout: View,
        statusView: BuyerPageEmptyView,
        errorCode: String
    ) {
        progress.visibility = View.GONE
        contentLayout.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        when (errorCode) {
            ERROR_DELETED_CODE -> {
                statusView.setAdapter { _, icon, hint, title, actionButton ->
                    actionButton.visibility = View.GONE
                    title.visibility = View.VISIBLE
                    icon.visibility = View.VISIBLE
                    icon.setImageResource(R.drawable.ic_inquiry_status_deleted)
                    // Deleted: the image is cropped to fill the frame, with the text 20dp below.
                    icon.scaleType = ImageView.ScaleType.CENTER_CROP
                    icon.layoutParams = icon.layoutParams.apply {
                        width = DensityUtil.dpToPx(220f)
                        height = DensityUtil.dpToPx(220f)
                    }
                    hint.visibility = View.GONE
                    title.layoutParams = title.layoutParams.apply {
                        if (this is ViewGroup.MarginLayoutParams) {
                            setMargins(0, DensityUtil.dpToPx(20f), 0, 0)
                        }
                    }
                    context?.let { ctx ->
                        title.setTextColor(ContextCompat.getColor(ctx, R.color.color_222222))
                    }
                    title.text = getString(R.string.Inquiry_Deleted)
                }
            }

            ERROR_REPORTED_CODE -> {
                statusView.setAdapter { _, icon, hint, title, actionButton ->
                    actionButton.visibility = View.GONE
                    title.visibility = View.VISIBLE
                    icon.visibility = View.VISIBLE
                    icon.setImageResource(R.drawable.ic_inquiry_status_reported)
                    // Reported: the image is fitted inside the frame instead of cropped.
                    icon.scaleType = ImageView.ScaleType.FIT_CENTER
                    icon.layoutParams = icon.layoutParams.apply {
                        width = DensityUtil.dpToPx(220f)
                        height = DensityUtil.dpToPx(220f)
                    }
                    hint.visibility = View.GONE
                    title.layoutParams = title.layoutParams.apply {
                        if (this is ViewGroup.MarginLayoutParams) {
                            setMargins(0, DensityUtil.dpToPx(20f), 0, 0)
                        }
                    }
                    context?.let { ctx ->
                        title.setTextColor(ContextCompat.getColor(ctx, R.color.color_222222))
                    }
                    title.text = getString(R.string.Inquiry_Invalid)
                }
            }

            else -> {
                statusView.setAdapter { _, icon, hint, title, actionButton ->
                    actionButton.visibility = View.GONE
                    title.visibility = View.VISIBLE
                    icon.visibility = View.VISIBLE
                    icon.setImageResource(R.drawable.ic_tap_load)
                    icon.scaleType = ImageView.ScaleType.FIT_CENTER
                    hint.visibility = View.GONE
                    title.layoutParams = title.layoutParams.apply {
                        if (this is ViewGroup.MarginLayoutParams) {
                            setMargins(0, DensityUtil.dpToPx(15f), 0, 0)
                        }
                    }
                    icon.layoutParams = icon.layoutParams.apply {
                        width = DensityUtil.dpToPx(32f)
                        height = DensityUtil.dpToPx(32f)
                    }
                    // 点击重新加载
                    statusView.setOnClickListener {
                        // A tap shows loading and repeats the request with the same lambda and
                        // views; the listener is then cleared, so taps during the new request do
                        // nothing until another failure sets it.
                        showLoading(progress, contentLayout, statusView)
                        loadMailDetail(mailId, action, success, progress, contentLayout, statusView)
                        statusView.setOnClickListener(null)
                    }
                    context?.let { ctx ->
                        title.setTextColor(ContextCompat.getColor(ctx, R.color.color_222222))
                    }
                    title.text = getString(R.string.Load_failed_click_to_try_it_again)
                }
            }
        }
    }

    private fun showLoading(progress: View, contentLayout: View, statusView: BuyerPageEmptyView) {
        progress.visibility = View.VISIBLE
        contentLayout.visibility = View.GONE
        statusView.visibility = View.GONE
    }

    /**
     * Animates scrollY over 200 ms; the update listener also applies each value through scrollTo.
     */
    private fun animateScrollY(view: View, from: Int, to: Int) {
        val animator = ObjectAnimator.ofInt(view, "scrollY", from, to).apply {
            duration = 200
            addUpdateListener { a ->
                view.scrollTo(0, a.animatedValue as Int)
            }
        }
        AnimatorSet().apply {
            playTogether(animator)
            start()
        }
    }

    private fun clearWebViewCache(webView: WebView) {
        webView.clearHistory()
        webView.clearCache(true)
        CookieManager.getInstance().removeSessionCookie()
    }

    private fun syncCookies(webView: WebView, loadUrl: String): String {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        clearWebViewCache(webView)
        val cookies = FMFCookieManager.loadCookies(loadUrl.toHttpUrlOrNull())
        if (!cookies.isEmpty()) {
            for (i in 0 until cookies.size) {
                cookieManager.setCookie(loadUrl, "${cookies[i]};")
            }
            cookieManager.setCookie(loadUrl, "session-only=false")
        }
        return loadUrl
    }

    private fun initWebViewSettings(webView: WebView) {
        webView.webViewClient = SslWebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
    }

    private fun initWebViewComponent() {
        // Starts with an empty target URL; bindContent supplies the page later through setUrl.
        val config = WebViewConfig().apply {
            withTargetUrl("")
            withProgressType(WebViewProgressType.CENTER_FULL)
            withCommonJsAction(CommonJsActionImpl(activity, this@MailDetailDialogFragment))
            // URL loads in the web view are offered to the presenter to decide on.
            withWebViewOverrideUrlLoading { hostActivity, request, webView ->
                presenter.shouldOverrideWebUrl(hostActivity, request, webView)
            }
        }
        // Height re-measuring is tied to webViewParent before the fragment is added; commit runs
        // asynchronously.
        webViewFragment.addReMeasureHeight(webViewParent)
        webViewFragment.setBuilder(config)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.web_view, webViewFragment)
            .commit()
    }

    private fun loadMailDetail(
        mailId: String,
        action: String,
        success: (MailDetails) -> Unit,
        progress: View,
        contentLayout: View,
        statusView: BuyerPageEmptyView
    ) {
        // The boolean is true only when action is exactly 1; failures and retries go through
        // DetailCallback.
        InquiryRequestCenter.getMailDetail(
            mailId,
            action == "1",
            DetailCallback(success, this, mailId, action, progress, contentLayout, statusView)
        )
    }
    // endregion

    companion object {
        /**
         * Matched against errorCode in showErrorFor; any code other than the first two falls into
         * the retry branch.
         */
        const val ERROR_DELETED_CODE = "10013"
        const val ERROR_REPORTED_CODE = "10072"
        const val ERROR_RETRY_CODE = "10073"
    }
}
