/*
 * Shows the detail of one inquiry mail. The presenter loads it by mail id and action and reports
 * back through this view's callbacks, which switch between loading, error and content states, fill
 * in the header and body, and split attachments into a horizontal image strip and a file grid. A
 * non-notification launch reads its mail from the shared list in the companion object at the
 * "position" extra, and the previous/next buttons step through that list. The presenter must be
 * attached before initView runs, because initView requests the first load. Closing the screen
 * hands the current position and a refresh flag back to the caller.
 */
package com.britevik.buyers.inquiry.detail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.manager.PermissionManager
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.Mail
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.MailDetail
import com.britevik.components.module.MailDetail.Attachment
import com.britevik.components.module.MailDetail.RatingInfo
import com.britevik.components.module.tm.UserInfoEvent
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.FileUriProvider
import com.britevik.components.utils.SaveFileUtils
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.loadfilebytype.AttachmentDownloadDialog
import com.britevik.components.view.loadfilebytype.ImagePreviewActivity
import com.britevik.components.view.recycleview.GridBorderDecoration
import com.britevik.future.tips.view.TipPopup
import com.britevik.tm.chat.ChatManager
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.module.LanguageType
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.senierr.adapter.internal.MultiTypeAdapter
import com.senierr.adapter.internal.RVHolder
import com.senierr.adapter.internal.b_2
import app.mail.MailView as MailExpandListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router
import app.util2.ToastUtil

@NBSInstrumented
class MailDetailActivity : BaseCompatActivity(),
    MailDetailContract.View {
    companion object {
        /**
         * Exposed as a static field so Java callers can read it directly; readIntentExtras and
         * moveToMail index into it by position, so it must already hold the entry at the launch
         * position.
         */
        @JvmField var mailList: List<Mail> = ArrayList()
        /**
         * Counter shared by every instance. setMailList raises it for a non-empty list, and
         * onDestroy lowers it or clears the list, so it tracks how many list-launched detail
         * screens are open.
         */
        private var currentIndex: Int = 0

        fun setMailList(mails: List<Mail>) {
            // The counter changes before the list is replaced. Example: counter 0,
            // setMailList(five mails) gives 1; a second list launch gives 2; setMailList(empty)
            // from 1 gives 0.
            setCurrentIndex(if (mails.isNotEmpty()) currentIndex + 1 else currentIndex - 1)
            mailList = mails
        }

        const val PAGE_LIMIT = 100

        fun getCurrentIndex(): Int = currentIndex
        fun setCurrentIndex(index: Int) {
            currentIndex = index
        }

        fun getMailList(): List<Mail> = mailList
    }

    /**
     * Id of the mail now on screen; moveToMail replaces it, and each load, reload, delete and
     * forward call sends it together with action.
     */
    private var mailId: String? = null
    /**
     * "0" marks an inbox mail (see isInbox); any other value, null included, is treated as a sent
     * mail.
     */
    private var action: String? = null
    /**
     * Index into mailList; it is returned to the caller in every result intent built here.
     */
    private var position = 0
    /**
     * Read from extras only on list launches; it decides whether a successful delete sets a result
     * before finishing.
     */
    private var backToMessage = false
    /**
     * When true, mailId comes straight from extras, paging buttons are not set up, and onDestroy
     * leaves the shared list and counter alone.
     */
    private var isNotification = false
    private lateinit var presenter: MailDetailContract.Presenter
    private var imageAdapter: MultiTypeAdapter? = null
    private var fileAdapter: MultiTypeAdapter? = null

    /**
     * Filled by showMailDetail and read by callSupplierClickListener; they stay null until the
     * first detail arrives.
     */
    private var companyId: String? = null
    private var sendMailId: String? = null
    private var pcInquiryUrl: String? = null
    private var touchInquiryUrl: String? = null
    private var ratingInfo: RatingInfo? = null

    /**
     * Retry from the error view repeats the initial loadMailDetail with the current mailId and
     * action.
     */
    private val retryListener =
        BuyerPageEmptyView.ButtonClickListener {
            reloadDetail(this)
        }

    private val callSupplierClickListener =
        View.OnClickListener {
            val accessPageInfo = AccessPageInfo()
            accessPageInfo.accessPageEnterType = 2
            // Only inbox mails attach the inquiry id and both inquiry URLs; sent mails pass just
            // the title.
            if (isInbox()) {
                accessPageInfo.inquiryId = sendMailId
                accessPageInfo.inquiryUrl = pcInquiryUrl
                accessPageInfo.setmInquiryUrl(touchInquiryUrl)
            }
            // Uses the title as displayed, so it is empty if tapped before showMailDetail has run.
            accessPageInfo.inquiryName = mailTitleView.text.toString()
            ChatManager.startChatWithEntrance(this, companyId, "RtcCall", accessPageInfo = accessPageInfo)
        }

    /**
     * Every view below is looked up lazily on first use, so none may be touched before
     * setContentView in onCreate.
     */
    private val backButton by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val titleText by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val callSupplierIv by lazy { findViewById<ImageView>(R.id.common_title_right_button1) }
    private val progressBar by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    private val mailTitleView by lazy { findViewById<TextView>(R.id.tv_mail_title) }
    private val mailDateView by lazy { findViewById<TextView>(R.id.tv_mail_data) }
    private val mailFromView by lazy { findViewById<TextView>(R.id.tv_mail_from_value) }
    private val mailFromTitleView by lazy { findViewById<TextView>(R.id.tv_mail_from_title) }
    private val mailToView by lazy { findViewById<TextView>(R.id.tv_mail_to_value) }
    private val mailToTitleView by lazy { findViewById<TextView>(R.id.tv_mail_to_title) }
    private val mailContentView by lazy { findViewById<TextView>(R.id.tv_mail_content) }
    private val attachmentTag by lazy { findViewById<TextView>(R.id.tv_mail_attachment_tag) }
    private val imageRecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_attachment_image) }
    private val fileRecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_attachment_file) }
    private val bottomBarLayout by lazy { findViewById<LinearLayout>(R.id.mail_detail_bottom_layout) }
    private val scrollView by lazy { findViewById<NestedScrollView>(R.id.mail_detail_scroll) }

    //============底部栏位============
    private val replyButton by lazy { (findViewById<ImageView>(R.id.ic_bottom_bar1)) }
    /**
     * onClick matches the containers bottom_bar_layout1 to 4, and updatePageButtons enables each
     * icon's parent, so these icons are handled through their parent views.
     */
    private val deleteButton by lazy { findViewById<ImageView>(R.id.ic_bottom_bar2) }
    private val preButton by lazy { findViewById<ImageView>(R.id.ic_bottom_bar3) }
    private val nextButton by lazy { findViewById<ImageView>(R.id.ic_bottom_bar4) }
    private val ratingLayout by lazy { findViewById<LinearLayout>(R.id.ll_review) }
    private val ratingText by lazy { findViewById<TextView>(R.id.tv_review) }
    private val pageStateView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }
    /**
     * fromBroadcast and messageId are read lazily from the launch intent; together they decide
     * whether initView marks the message read.
     */
    private val fromBroadcast by lazy { intent.getBooleanExtra("isFromBroadcast", false) }
    private val messageId by lazy { intent.getStringExtra("messageId") }

    /**
     * If the intent has no extras nothing is set, and mailId stays null for the first load. A list
     * launch indexes the shared list with "position" (default 0), so that entry must exist.
     */
    private fun readIntentExtras() {
        intent.extras?.run {
            action = getString("action")
            isNotification = getBoolean("isNotification", false)
            if (!isNotification) {
                backToMessage = getBoolean("backToMessage")
                position = getInt("position", 0)
                mailId = getMailList()[position].mailId
            } else {
                mailId = getString("mailId")
            }
        }
    }

    private fun initView() {
        // Extras go first, because isInbox and isNotification decide which header rows and buttons
        // are set up below.
        readIntentExtras()

        backButton.setImageResource(R.drawable.ic_title_back)
        backButton.setOnClickListener(this@MailDetailActivity)

        // Inbox shows only the sender row, sent shows only the recipient row; the visible name is
        // made clickable and routed to openMailUserPage through onClick.
        if (isInbox()) {
            titleText.setText(R.string.Inbox_Detail)
            mailToView.visibility = View.GONE
            mailToTitleView.visibility = View.GONE
            mailFromView.setOnClickListener(this)
        } else {
            titleText.setText(R.string.Sent_Detail)
            mailFromView.visibility = View.GONE
            mailFromTitleView.visibility = View.GONE
            mailToView.setOnClickListener(this)
        }
        deleteButton.setImageResource(R.drawable.ic_inquiry_delete)

        // Paging icons only make sense when the screen was opened from a list.
        if (!isNotification) {
            preButton.setImageResource(R.drawable.ic_inquiry_pre)
            nextButton.setImageResource(R.drawable.ic_inquiry_next)
            updatePageButtons()
        }

        replyButton.setImageResource(R.drawable.ic_inquiry_replay_mail)
        pageStateView.setButtonOnClickListener(retryListener)
        presenter.loadMailDetail(mailId, action)

        // The read mark is sent only for broadcast launches that carry a non-empty message id.
        if (fromBroadcast && !messageId.isNullOrEmpty()) {
            ComponentsRequestCenter.markMessageRead(messageId)
        }

        imageAdapter = MultiTypeAdapter()
        val imageAttachmentAdapter = ImageAttachmentAdapter()
        // Tapping an image opens the preview with every item in the image adapter, cast to
        // Attachment and kept in order, plus the tapped index, so the preview can page through all
        // images.
        imageAttachmentAdapter.s(object : b_2.f_2 {
            override fun a(holder: RVHolder?, position: Int) {
                val intent = Intent(
                    this@MailDetailActivity,
                    ImagePreviewActivity::class.java
                )
                intent.putExtra("currentPosition", position)
                val imageList = ArrayList<Attachment>()
                for (o in imageAdapter!!.n()) {
                    imageList.add(o as Attachment)
                }
                intent.putParcelableArrayListExtra("image_list", imageList)
                this@MailDetailActivity.startActivity(intent)

                val item = imageAdapter!!.n()[position] as Attachment
            }
        })
        imageAdapter!!.m(Attachment::class.java, imageAttachmentAdapter)
        // Horizontal strip; the divider drawable is applied only if the resource resolves.
        imageRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        imageRecyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL).apply {
                ContextCompat.getDrawable(this@MailDetailActivity, R.drawable.divider_attachments_item)?.let {
                    setDrawable(it)
                }
            })
        imageRecyclerView.setHasFixedSize(true)
        imageRecyclerView.adapter = imageAdapter

        fileAdapter = MultiTypeAdapter()
        val fileAttachmentAdapter = FileAttachmentAdapter()
        // Tapping a file icon takes one of three routes. PDFs open their preview URL in a titled
        // web page. Files already saved on the device open through a viewer intent. Anything else
        // goes to a download dialog.
        fileAttachmentAdapter.r(R.id.iv_icon, object : b_2.e {
            override fun a(holder: RVHolder?, view: View?, position: Int) {
                val item = fileAdapter!!.n()[position] as Attachment

                // The extension check ignores case, so "PDF" and "pdf" both take the web preview
                // route.
                if ("pdf".equals(item.extend, true)) {
                    try {
                        IntentHelper.openWebPageWithTitle(
                            this@MailDetailActivity, item.previewUrl, item.name
                        )
                    } catch (e: Exception) {
                        Toast.makeText(
                            this@MailDetailActivity,
                            R.string.The_phone_canXt_open_this_fileX_please_check_it_on_PC_siteX,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    if (SaveFileUtils.isAttachmentAvailable(item)) {
                        try {
                            val intent = FileUriProvider.getOpenFileIntent(SaveFileUtils.getAttachmentUri(item), item.extend)
                            startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(
                                this@MailDetailActivity,
                                R.string.The_phone_canXt_open_this_fileX_please_check_it_on_PC_siteX,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        // Wrapped in a lambda so it can run at once or after the permission grant.
                        // When the download finishes, the same grid cell is redrawn; the trailing
                        // Unit makes the lambda type () -> Unit.
                        val callback = {
                            AttachmentDownloadDialog(
                                this@MailDetailActivity,
                                item
                            ).run {
                                setOnDownloadListener {
                                    refreshItem(this@MailDetailActivity, position)
                                }
                                show()
                            }
                            Unit
                        }

                        // From Android 10 (Q) the dialog opens without asking for storage
                        // permission. Older versions first request read and write external
                        // storage, and a denial shows a toast. If no current AppCompatActivity is
                        // found, nothing happens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            callback()
                        } else {
                            CommonUtil2.getCurrentAppCompatActivity()?.let {
                                PermissionManager.requestPermissions(
                                    it,
                                    { callback() },
                                    {
                                        ToastUtil.showLongResource(
                                            this@MailDetailActivity,
                                            R.string.MadeXinXChinaXcom_cannot_access_system_storageX
                                        )
                                    },
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            }
                        }
                    }
                }
            }
        })
        fileAdapter?.m(Attachment::class.java, fileAttachmentAdapter)
        // Cells per row are the screen width minus 15dp margins on both sides, divided by 85dp and
        // rounded down. Example at density 3 on a 1080px screen: (1080 - 90) / 255 = 3.
        val spanCount = (ScreenUtils.screenWidth() - DensityUtil.dpToPx(2 * 15f)) / DensityUtil.dpToPx(85f)
        fileRecyclerView.layoutManager = GridLayoutManager(this, spanCount)
        fileRecyclerView.addItemDecoration(GridBorderDecoration(DensityUtil.dpToPx(10f)))
        // Nested scrolling is off so the grid scrolls with the outer NestedScrollView instead of
        // on its own.
        fileRecyclerView.isNestedScrollingEnabled = false
        fileRecyclerView.setHasFixedSize(true)
        fileRecyclerView.adapter = fileAdapter
    }


    override fun onClick(v: View?) {
        super.onClick(v)

        // Bottom bar containers 1 to 4 map to forward, delete confirmation, previous and next.
        when (v?.id) {
            R.id.bottom_bar_layout1 -> {
                showForwardDialog()
            }
            R.id.bottom_bar_layout2 -> {
                showDeleteConfirm()
            }
            R.id.bottom_bar_layout3 -> {
                moveToMail(-1)
            }
            R.id.bottom_bar_layout4 -> {
                moveToMail(1)
            }
            R.id.common_title_back_button -> {
                // Same result as onBackPressed: the list screen gets the position and a refresh
                // request.
                Intent().apply {
                    putExtra("position", position)
                    putExtra("refreshMessage", true)
                    setResult(Activity.RESULT_OK, this)
                }
                finish()
            }
            R.id.tv_mail_from_value -> {
                openMailUserPage(true)
            }
            R.id.tv_mail_to_value -> {
                openMailUserPage(false)
            }
            R.id.common_title_right_button1 -> {
                // The call icon shares one listener with the tip popup, so both start the same
                // chat call.
                callSupplierClickListener.onClick(v)
            }
        }
    }

    private fun openMailUserPage(isSender: Boolean) {
        // Returns early while the presenter holds no detail. Handling goes to whichever MailView
        // listener the expand manager returns.
        val detail = presenter.getMailDetail() ?: return
        ComponentsExpandManager.findExpandListener(MailExpandListener::class.java)
            .handleMailAction(this, mailId, action, isSender, detail)
    }

    private fun showForwardDialog() {
        // The current title text is sent along with the detail, mail id and action.
        val detail = presenter.getMailDetail() ?: return
        ComponentsExpandManager.findExpandListener(MailExpandListener::class.java)
            .sendMail(this, mailId, mailTitleView.text.toString(), action, detail)
    }

    private fun showDeleteConfirm() {
        // Deletion runs only after the user confirms with Yes.
        TwoButtonDialog(this)
            .setCancelText(getString(R.string.No))
            .setConfirmText(getString(R.string.Yes))
            .setConfirmListener { deleteMail(this) }
            .setMessage(getString(R.string.Are_you_sure_to_delete_this_messageX)).show()
    }

    // =========MailDetailContract.View2 start =========

    override fun getContext(): Context? {
        // The activity itself serves as the presenter's context.
        return this
    }

    /**
     * Loading, loaded and error are exclusive states: each sets all four areas, so only the
     * progress bar, or the content and bottom bar, or the status view is visible.
     */
    override fun showDetailLoading() {
        progressBar.visibility = View.VISIBLE
        pageStateView.visibility = View.GONE
        scrollView.visibility = View.GONE
        bottomBarLayout.visibility = View.GONE
    }

    override fun hideDetailLoading() {
        progressBar.visibility = View.GONE
        pageStateView.visibility = View.GONE
        scrollView.visibility = View.VISIBLE
        bottomBarLayout.visibility = View.VISIBLE
    }

    override fun showMailDetail(mail: MailDetail) {
        mailTitleView.text = mail.subject
        mailContentView.text = mail.mailContent
        mailDateView.text = CommonUtil2.formatDate(mail.date)
        if (mail.attachList?.isNotEmpty() == true) {
            // setCompoundDrawablesRelative keeps the drawable's existing bounds, so they are set
            // to its minimum size first, or the icon would not show.
            val pictureDrawable = ContextCompat.getDrawable(
                this, R.drawable.ic_attachment_red
            )
            pictureDrawable?.setBounds(
                0,
                0,
                pictureDrawable.minimumWidth,
                pictureDrawable.minimumHeight
            )
            mailDateView.setCompoundDrawablesRelative(null, null, pictureDrawable, null)
            attachmentTag.visibility = View.VISIBLE
        } else {
            // The icon is cleared so a previous mail's attachment marker does not remain after
            // paging.
            mailDateView.setCompoundDrawablesRelative(null, null, null, null)
            attachmentTag.visibility = View.GONE
        }
        mailFromView.text = mail.senderFullName
        mailToView.text = mail.receiverFullName
        // Posted so the scroll runs after the new content is laid out; otherwise the offset from
        // the previous mail would stay.
        scrollView.post { scrollToTop(this) }

        val imageAttachList = mutableListOf<Attachment>()
        val fileAttachList = mutableListOf<Attachment>()

        mail.attachList?.forEach { att ->
            if (!TextUtils.isEmpty(att.isImage) && att.isImage.equals("true", ignoreCase = true)) {
                imageAttachList.add(att)
            } else {
                fileAttachList.add(att)
            }
        }
        // Contents are replaced, not appended, because the same adapters are reused when paging to
        // another mail.
        imageAdapter?.n()?.clear()
        imageAdapter?.n()?.addAll(imageAttachList)
        imageAdapter?.notifyDataSetChanged()
        fileAdapter?.n()?.clear()
        fileAdapter?.n()?.addAll(fileAttachList)
        fileAdapter?.notifyDataSetChanged()
        // Which user id counts as the company depends on inbox versus sent, through
        // getDomainUserId(isInbox()).
        companyId = mail.getDomainUserId(isInbox())
        sendMailId = mail.sendMailId
        pcInquiryUrl = mail.pcSenderMailInquiryUrl
        touchInquiryUrl = mail.touchSenderMailInquiryUrl

        // The Boolean from the navigator's isCompanyBlocked lookup is passed unchanged as the call
        // button's visibility flag.
        updateCallSupplierVisibility(
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                .isCompanyBlocked(presenter.getMailDetail()?.getDomainUserId(isInbox()))
        )

        ratingInfo = mail.inquiryReviewDTO
        // The rating entry is evaluated only for English; otherwise the layout keeps its
        // visibility from the layout file.
        if (FeatureUtils.getLanguageType() == LanguageType.EN)
            updateRatingVisibility()
        ratingLayout.setOnClickListener {
            // If the source type or permission code is missing, a toast is shown and no permission
            // check is sent.
            if (ratingInfo?.inquirySourceType.isNullOrEmpty() || ratingInfo?.reviewPermissionCode == null) {
                ToastUtil.showResource(this, R.string.data_abort)
                return@setOnClickListener
            }
            presenter.checkReviewPermission(
                ratingInfo?.inquirySourceType!!.toInt(),
                ratingInfo?.sessionId.toString(),ratingInfo?.reviewPermissionCode!!)
        }
    }

    override fun onMailDetailEmpty() {
        // An empty detail cannot be shown, so the user gets a toast and the screen closes.
        ToastUtil.showCenteredResource(this, R.string.Failed_to_get_message_detailsX)
        this.finish()
    }

    override fun showLoadError() {
        pageStateView.visibility = View.VISIBLE
        pageStateView.showStatus(BuyerPageEmptyView.EmptyStatus.NoInternet)
        scrollView.visibility = View.GONE
        progressBar.visibility = View.GONE
        bottomBarLayout.visibility = View.GONE
    }

    override fun onOperateFailure(msg: String?) {
        // No toast while the activity is finishing.
        if (!isFinishing) {
            ToastUtil.showCenteredText(this, msg)
        }
    }

    override fun handlePermissonError(errMsg: String?) {
        // Falls back to the generic denied text when the message is null or empty.
        ToastUtil.showText(this, if (errMsg.isNullOrEmpty()) getString(R.string.permission_denied) else errMsg)
    }

    override fun showOperateLoading() {
        // A shared dialog instance the user cannot cancel; hideOperateLoading dismisses the same
        // instance.
        CommonProgressDialog.getInstance().showMessageNotCancelable(
            this,
            getString(R.string.loading)
        )
    }

    override fun hideOperateLoading() {
        CommonProgressDialog.getInstance().dismiss()
    }

    override fun onOperateSuccess() {
        // Only launches that asked to return to the message list get a result, which also asks for
        // a toast; the screen closes in every case.
        if (backToMessage) {
            Intent().apply {
                putExtra("position", position)
                putExtra("refreshMessage", true)
                putExtra("showToast", true)
                setResult(Activity.RESULT_OK, this)
            }
        }
        this.finish()
    }

    override fun onMailDetailFailure(requestCode: Int, errorCode: String, errorMessage: String?) {
        // Only request code 0 switches to the error state; other codes are ignored here.
        if (requestCode == 0) {
            showErrorState(errorMessage)
        }
    }

    private fun showErrorState(errorMessage: String?) {
        pageStateView.visibility = View.VISIBLE
        pageStateView.setErrorTip(errorMessage)
        scrollView.visibility = View.GONE
        progressBar.visibility = View.GONE
        bottomBarLayout.visibility = View.GONE
    }


    /**
     * Example with five mails: position 4 disables next, position 0 disables previous, position 2
     * enables both. With one mail or none, both are disabled and grayed.
     */
    private fun updatePageButtons() {
        when {
            mailList.size > 1 -> {
                if (position == mailList.size - 1) {
                    (preButton.parent as View).isEnabled = true
                    preButton.setImageResource(R.drawable.ic_inquiry_pre)
                    (nextButton.parent as View).isEnabled = false
                    nextButton.setImageResource(R.drawable.ic_inquiry_next_gray)
                } else if (position == 0) {
                    (preButton.parent as View).isEnabled = false
                    preButton.setImageResource(R.drawable.ic_inquiry_pre_gray)
                    (nextButton.parent as View).isEnabled = true
                    nextButton.setImageResource(R.drawable.ic_inquiry_next)
                } else {
                    (preButton.parent as View).isEnabled = true
                    preButton.setImageResource(R.drawable.ic_inquiry_pre)
                    (nextButton.parent as View).isEnabled = true
                    nextButton.setImageResource(R.drawable.ic_inquiry_next)
                }
            }
            else -> {
                (preButton.parent as View).isEnabled = false
                preButton.setImageResource(R.drawable.ic_inquiry_pre_gray)
                (nextButton.parent as View).isEnabled = false
                nextButton.setImageResource(R.drawable.ic_inquiry_next_gray)
            }
        }
    }

    // =========MailDetailContract.View2 end =========

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touch events are passed to instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 1003 is the request code showReviewPermission uses to open the review page; a
            // successful return reloads the detail so the rating state is current.
            1003 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadMailDetail(mailId, action)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Same result as the title back button.
        Intent().apply {
            putExtra("position", position)
            putExtra("refreshMessage", true)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_detail)

        // Attach before initView, which calls loadMailDetail on the presenter.
        presenter = MailDetailPresenter()
        presenter.attachView(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // Only list launches that are really ending adjust the shared state. Example: counter 2
        // drops to 1 and keeps the list for the screen underneath; counter 1 calls
        // setMailList(empty), which drops it to 0 and clears the list.
        if (!isNotification && !isChangingConfigurations) {
            if (getCurrentIndex() > 1) {
                setCurrentIndex(getCurrentIndex() - 1)
            } else {
                setMailList(mutableListOf())
            }
        }
    }

    /**
     * On user info events, delivered on the main thread, the call button's visibility is
     * recomputed with the same lookup showMailDetail uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        updateCallSupplierVisibility(
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                .isCompanyBlocked(presenter.getMailDetail()?.getDomainUserId(isInbox()))
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The lifecycle overrides from here on only wrap the super calls with instrumentation begin
     * and end hooks.
     */
    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * Inbox exactly when action is the string "0".
     */
    private fun isInbox() = "0" == action

    private fun moveToMail(value: Int) {
        // The check covers the current position. The new index is then loaded through
        // reloadMailDetail, and updatePageButtons regrays the ends. Example: position 1 of 3, next
        // moves to 2, which disables next.
        if (isValidPosition()) {
            position += value
            updatePageButtons()
            mailId = getMailList()[position].mailId
            presenter.reloadMailDetail(mailId, action)
        }
    }

    private fun isValidPosition() = position > -1 && position < getMailList().size

    private fun deleteMail(mailDetailActivity: MailDetailActivity) {
        mailDetailActivity.presenter.operateMail(mailId, action)
    }

    private fun reloadDetail(mailDetailActivity: MailDetailActivity) {
        mailDetailActivity.presenter.loadMailDetail(mailId, action)
    }

    private fun scrollToTop(mailDetailActivity: MailDetailActivity) {
        mailDetailActivity.scrollView.scrollTo(0, 0)
    }

    /**
     * Redraws one file cell, so a finished download shows its new state.
     */
    private fun refreshItem(activity: MailDetailActivity, position: Int) {
       activity. fileAdapter?.notifyItemChanged(position)
    }

    /**
     * Code 2, or any unlisted value, hides the entry; 1 shows "check review"; 0 shows "review
     * supplier". A null ratingInfo leaves the layout unchanged.
     */
    private fun updateRatingVisibility() {
        ratingInfo?.apply {
            when (this.reviewPermissionCode) {
                2 -> {
                    ratingLayout.visibility = View.GONE
                }
                1 -> {
                    showReviewTip(true)
                }
                0 -> {
                    showReviewTip(false)
                }
                else -> {
                    ratingLayout.visibility = View.GONE
                }
            }
        }
    }

    private fun updateCallSupplierVisibility(visible:Boolean) {
        // When visible, the icon is sized to 25dp with a 15dp end margin and routed to onClick.
        if (visible) {
            (callSupplierIv.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                it.width = DensityUtil.dpToPx(25f)
                it.height = DensityUtil.dpToPx(25f)
                it.marginEnd = DensityUtil.dpToPx(15f)
            }
            callSupplierIv.setImageResource(R.drawable.widget_components_ic_call_supplier)
            callSupplierIv.scaleType = ImageView.ScaleType.CENTER_CROP
            callSupplierIv.visibility = View.VISIBLE
            callSupplierIv.setOnClickListener(this)
            isInbox()
            // the tip is shown only once
            if (FMFSharedPreferenceManager.getString("sp_key_sent_mail_page_show_call_us", "0") == "0") {
                FMFSharedPreferenceManager.putString("sp_key_sent_mail_page_show_call_us", "1")
                callSupplierIv.post {
                    showCallSupplierTip()
                }
            }
        } else {
            callSupplierIv.visibility = View.GONE
        }
    }

    private fun showCallSupplierTip() {
        // White 14sp text on a dark background, anchored to the call icon; tapping the text starts
        // the same call as the icon.
        TipPopup(this).apply {
            setContentView(TextView(this@MailDetailActivity).apply {
                text = getString(R.string.Call_the_Supplier)
                setTextColor(ContextCompat.getColor(this@MailDetailActivity, R.color.white))
                textSize = 14f
                with(DensityUtil.dpToPx(15f)) { setPadding(this, this, this, this) }
                setOnClickListener {
                    callSupplierClickListener.onClick(callSupplierIv)
                }
            })
            setBackgroundColor(ContextCompat.getColor(this@MailDetailActivity, R.color.lib_widget_common_color_222222))
            setAnchorView(callSupplierIv)
            setArrowPosition(1)
            show()
        }
    }

    fun showReviewTip(isReviewed: Boolean) {
        // The text hides itself after 5000 ms, while the layout stays visible and clickable.
        ratingLayout.visibility = View.VISIBLE
        ratingText.setText(
                if (isReviewed) R.string.check_review else R.string.review_supplier)
        ratingText.postDelayed({ hideReviewTip(this) }, 5000)
    }

    private fun hideReviewTip(mailDetailActivity: MailDetailActivity) {
        mailDetailActivity.ratingText.visibility = View.GONE
    }

    override fun showReviewPermission(permissionCode: Int, isSuccess: Boolean) {
        // On success the tip text is updated and the review web page opens for result 1003; on
        // failure the user sees "please try again" through handlePermissonError.
        if (isSuccess) {
            showReviewTip(permissionCode == 1)
            Router.getInstance().buildRouteMeta("FMFWebViewActivity")
                .withString("targetUri", ratingInfo?.buttonUrl)
                .withParam("intent_key_web_page_progress_type", WebViewProgressType.CENTER_FULL)
                .navigateForResult(this@MailDetailActivity, 1003)
        } else {
            handlePermissonError(getString(R.string.please_try_again))
        }
    }

}
