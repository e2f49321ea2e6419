/*
 * Base screen for composing and sending an inquiry mail. Subclasses supply the target and inquiry
 * type, and the presenter's callbacks are turned into toasts, result screens and finishing the
 * host activity. onCreate makes a MailSendPresenter and attaches this view, and onDestroy detaches
 * it. onViewCreated calls bindViews, which finds the subject and content fields and adds text
 * watchers; getContentEditText returns null until then. Snippets picked on another screen come
 * back through onActivityResult and are put into the content at the offset held in selection. The
 * preference flags and the snippet table's marks are reset by clearShortCutFlags when the fragment
 * is destroyed.
 */
package com.britevik.buyers.inquiry.send

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.Logger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.detail.MailDetailDialogManager
import com.britevik.buyers.inquiry.module.MailSendTarget
import com.britevik.buyers.inquiry.module.PreSendMailContent
import com.britevik.buyers.inquiry.module.complement.ComplementContent
import com.britevik.buyers.inquiry.module.complement.ComplementInfo
import com.britevik.buyers.inquiry.profile.MailPersonalActivity
import com.britevik.buyers.inquiry.send.complement.InquiryComplementDialogManager
import com.britevik.buyers.inquiry.tm_inquiry.MailSendDialogActivity
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.constant.AppGlobals
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.manager.DecimalKeyListener
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.module.RFQContentFiles
import com.britevik.components.module.db.MailShortCut
import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureSelectAttachmentResult
import com.britevik.future.attachment.model.MICAttachFileBean
import com.britevik.future.attachment.model.MICAttachImageBean
import com.britevik.future.attachment.view.upload.AttachmentUploadListener
import com.britevik.future.attachment.view.upload.FutureAttachmentAdapter
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.future.editview.model.MICCombinationEditViewType
import com.britevik.future.editview.view.MICCombinationEditView
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.ViewUtils
import com.britevik.widget.dialog.BaseCommonDialog
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import listener.ButtonClickListener
import router.Router
import app.util2.ToastUtil
import toast.util.FutureToast

import java.util.ArrayList

/**
 * Subclasses may override updateSendState, onAttachmentsChanged, onShortCutsApplied, onPreCreate,
 * onNeedToSend, buildAnalyticsParams and bindViews to add behaviour at those points.
 */
abstract class BaseMailSendFragment : BaseFragment(), View.OnClickListener, MailSendContract.View2 {
    protected var sending: Boolean = false
    protected var defaultText: String? = ""
    /**
     * Holds the shown text of the chosen question options; getConcernedList maps each entry to a
     * fixed label.
     */
    protected var selectedOptions = ArrayList<String>()
    /**
     * Added to both the subject and the content field. Every change, including a setText from code
     * such as inserting a snippet, runs updateSendState and sets contentEdited, which handleCancel
     * reads.
     */
    private val contentWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            updateSendState()
            contentEdited = true
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }
    }
    /**
     * Added only to the content field; it checks the length and all-blank text as the user types.
     */
    private val sizeWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Text over 4000 characters is not cut; the user only sees a toast, and reply screens
            // get a wording about removing earlier history.
            if (s.length > 4000) {
                if (this@BaseMailSendFragment is MailReplyFragment) {
                    ToastUtil.showCenteredResource(activity, R.string.The_inquiry_content_is_up_to_4000_charactersX_To_ensure_your_latest_inquiry_contentX_you_can_delete_some_historical_contentX)
                } else {
                    ToastUtil.showCenteredResource(activity, R.string.Please_enter_no_more_than_4000_charactersX)
                }
            } else if (s.isNotEmpty()) {
                // clear the content when it consists only of whitespace
                val content = s.toString()
                // Two-pointer scan: start moves past leading characters at or below a space; at
                // the first other character, begin flips and len moves back past trailing ones.
                // For "  a ", start ends at 2 and len at 2, giving "a". For "   ", start runs to
                // 3, past len 2, so the range is empty.
                var len = content.length - 1
                var start = 0
                var begin = false
                while (start <= len) {
                    val char = if (begin) content[len] else content[start]
                    if (begin) {
                        if (char <= ' ') {
                            len--
                        } else {
                            break
                        }
                    } else {
                        if (char <= ' ') {
                            start++
                        } else {
                            begin = true
                        }
                    }
                }
                // Clearing the field fires the watchers again with empty text, which skips this
                // branch, so it only happens once.
                if (content.subSequence(start, len + 1).toString().isEmpty()) {
                    getContentEditText()?.setText("")
                }
            }
        }
    }
    /**
     * Subclasses hand this listener to their attachment views. A successful pick counts as an
     * edit, and the two permission errors show toasts.
     */
    protected val attachCallback = object : AttachmentUploadListener {
        override fun onSelectResult(result: FutureSelectAttachmentResult, attach: FutureAttachmentBean?, resultMessage: String?) {
            when (result) {
                FutureSelectAttachmentResult.SUCCESS -> {
                    contentEdited = true
                    onAttachmentsChanged()
                }
                FutureSelectAttachmentResult.ERROR_NO_CAMERA_PERMISSION ->
                    ToastUtil.showResource(context, R.string.MadeXinXChinaXcom_cannot_access_cameraX)
                FutureSelectAttachmentResult.ERROR_NO_STORAGE_PERMISSION ->
                    ToastUtil.showResource(context, R.string.MadeXinXChinaXcom_cannot_access_system_storageX)
                else -> {
                }
            }
        }

        override fun onUploadResult(result: Int, attach: FutureAttachmentBean?, errorCode: String?, errorMsg: String?) {
            // Only result code -100 is sent to the presenter's showSendError with the given code
            // and message; other upload results are ignored here.
            if (result == -100) {
                mPresenter.showSendError(errorCode, errorMsg)
            }
        }

        override fun onUploadStart() {}

        override fun onImageClick(adapter: FutureAttachmentAdapter, data: List<MICAttachImageBean>, position: Int) {}

        override fun onDelete() {}
    }
    /**
     * IDs sent back by the snippet screen. clearShortCutFlags writes "false" to each of them in
     * the snippet table but does not empty the list.
     */
    protected var shortCutIds: ArrayList<String> = arrayListOf()
    protected lateinit var mPresenter: MailSendContract.Presenter
    /**
     * Snippet records inserted in the latest round; each non-empty result rebuilds it, and
     * syncShortCuts checks their text against the content.
     */
    protected val shortCuts: ArrayList<MailShortCut> by lazy { arrayListOf<MailShortCut>() }
    protected var productName: String? = null
    protected var productTitle: String? = null
    protected var cancelShortCutIds: ArrayList<String> = arrayListOf()
    /**
     * Offset in the content text where the next snippets go. syncShortCuts sets it from the
     * cursor, an insert moves it past the new text, and a removal sets it to where the removed
     * text began.
     */
    protected var selection: Int = 0

    protected var action: String? = null
    protected var companyId: String? = null
    protected var productId: String? = null
    protected var mailId: String? = null

    private var bottomSheet: BottomSheetDialog? = null
    /**
     * Written to the saved-state bundle under "operation" by onSaveState.
     */
    private var operation: Int = 0
    protected var toValueView: TextView? = null
    protected var subjectInput: EditText? = null
    protected var editLayout: LinearLayout? = null
    protected var contentLayout: LinearLayout? = null
    protected var combinationEditView: MICCombinationEditView? = null
    protected var textLayout: LinearLayout? = null
    protected var thumbView: ImageView? = null
    protected var productNameView: TextView? = null

    protected abstract fun getMailSendTarget(): MailSendTarget?

    protected abstract fun getInquiryType(): String?

    protected fun getContentEditText(): EditText? {
        // The content field is the custom-type child of the combination view, so it is null before
        // bindViews or when that view is missing.
        return combinationEditView?.getChildView(MICCombinationEditViewType.CUSTOM_COMBINATION_EDIT_VIEW) as EditText?
    }

    protected fun getContentText(): String {
        // Gives "" when there is no field, so the contains checks on content never get null.
        return getContentEditText()?.text?.toString() ?: ""
    }

    protected fun getSubjectText(): String {
        return subjectInput?.text?.toString() ?: ""
    }

    /**
     * Resets the three preference flags to false and clears the table mark of every ID in
     * shortCutIds. It runs on destroy and before an inquiry template replaces the content.
     */
    private fun clearShortCutFlags() {
        FMFSharedPreferenceManager.putBoolean("isNeedToAdddReply", false)
        FMFSharedPreferenceManager.putBoolean("isAddThumb", false)
        FMFSharedPreferenceManager.putBoolean("isCompanyMail", false)
        for (i in 0 until shortCutIds.size) {
            BuyerDBManager.getInstance().updateMailShortCutTable("mailsShortCutTable", "mailsShortCutID", shortCutIds[i], "false")
        }
    }

    /**
     * Applies a result from the snippet screen: new snippets are inserted at selection, and
     * cancelled ones are cut from the content.
     */
    private fun applyShortCutResult(data: Intent?) {
        // Missing extras or a null intent become empty lists, so both branches below are skipped.
        shortCutIds = data?.getStringArrayListExtra("shortCut") ?: arrayListOf()
        cancelShortCutIds = data?.getStringArrayListExtra("cancelShortCut") ?: arrayListOf()

        if (shortCutIds.isNotEmpty()) {
            shortCuts.clear()
            for (i in 0 until shortCutIds.size) {
                val cuts = BuyerDBManager.getInstance().selectMailShortCutTable("mailsShortCutTable", "mailsShortCutID = ?", arrayOf(shortCutIds[i]))
                // Only the first matching row is used, and it is skipped when the content already
                // holds its text, so the same snippet is not added twice.
                if (cuts != null && cuts.isNotEmpty()) {
                    val contentJson = getContentText()
                    val text = cuts[0].mailsShortCutContent
                    if (!contentJson.contains(text)) {
                        shortCuts.add(cuts[0])
                    }
                }
            }

            if (shortCuts.isNotEmpty()) {
                // Each snippet is wrapped in CRLF on both sides. With selection 5 and the snippet
                // "Hi", the six characters "\r\nHi\r\n" go in at offset 5 and selection becomes
                // 11. selection must not be larger than the content length, or StringBuffer.insert
                // throws.
                val sb = StringBuffer()
                for (i in 0 until shortCuts.size) {
                    sb.append("\r\n")
                    sb.append(shortCuts[i].mailsShortCutContent)
                    sb.append("\r\n")
                }

                val text = sb.toString()
                val tempSb = StringBuffer(getContentText())
                tempSb.insert(selection, text)
                getContentEditText()?.setText(tempSb.toString())
                selection += text.length
            }

        }

        // Removal tries the wrapped form, then the form with only a trailing CRLF, then the bare
        // text, in line with how insertion wrapped it. For "ab\r\nHi\r\ncd" with "Hi" cancelled,
        // selection becomes 2 and the content becomes "abcd". replace drops every occurrence,
        // while selection is the first one.
        if (cancelShortCutIds.isNotEmpty()) {
            var contentJson = getContentText()
            for (i in 0 until cancelShortCutIds.size) {
                val cuts = BuyerDBManager.getInstance().selectMailShortCutTable("mailsShortCutTable", "mailsShortCutID = ?", arrayOf(cancelShortCutIds[i]))
                if (cuts != null && cuts.isNotEmpty()) {
                    val text = cuts[0].mailsShortCutContent
                    if (contentJson.contains(text)) {
                        // The table mark is cleared only for snippets whose text is actually found
                        // in the content.
                        BuyerDBManager.getInstance().updateMailShortCutTable("mailsShortCutTable", "mailsShortCutID", cuts[0].mailsShortCutID, "false")
                        if (contentJson.contains("\r\n$text\r\n")) {
                            selection = contentJson.indexOf("\r\n$text\r\n")
                            contentJson = contentJson.replace("\r\n$text\r\n", "")
                        } else if (contentJson.contains("$text\r\n")) {
                            selection = contentJson.indexOf("$text\r\n")
                            contentJson = contentJson.replace("$text\r\n", "")
                        } else {
                            selection = contentJson.indexOf(text)
                            contentJson = contentJson.replace(text, "")
                        }
                    }
                }
            }
            // The content is written back once, after all removals, even when nothing was found.
            getContentEditText()?.setText(contentJson)
        }
    }

    /**
     * Replaces the whole content with the "inquiry" extra after resetting the snippet flags; a
     * missing extra leaves the field empty.
     */
    private fun applyInquiryResult(data: Intent?) {
        clearShortCutFlags()
        val text = data?.getStringExtra("inquiry")
        getContentEditText()?.setText(text)
    }

    /**
     * A dialog-style host activity leads to the dialog-style result screen; any other host leads
     * to the full-screen one.
     */
    private fun getResultActivityName(): String {
        return if (activity is MailSendDialogActivity) {
            "MailSendResultDialogActivity"
        } else {
            "MailSendResultActivity"
        }
    }

    /**
     * The "fragmentIndex" extra picks the handler: 0, or a missing extra, means snippets; 1 means
     * an inquiry template; other values are ignored. A null intent gives null, which matches
     * neither.
     */
    private fun handleFragmentResult(data: Intent?) {
        val fragmentType = data?.getIntExtra("fragmentIndex", 0)
        if (fragmentType == 0) {
            applyShortCutResult(data)
            return
        }

        if (fragmentType == 1) {
            applyInquiryResult(data)
            return
        }
    }

    /**
     * By default the analytics params hold an empty first value plus productId and companyId;
     * onViewCreated uses them.
     */
    open fun buildAnalyticsParams(): FasEventParams {
        return FasEventParams("", productId, companyId)
    }

    /**
     * Shows the complement dialog for the given info. The content gathered there returns through
     * submitComplement to the presenter.
     */
    override fun showComplementInfo(complementInfo: ComplementInfo) {
        InquiryComplementDialogManager.showComplementDialog(activity, childFragmentManager, complementInfo, companyId, productId)
    }

    fun submitComplement(complementContent: ComplementContent) {
        mPresenter.setComplementContent(complementContent)
    }

    /**
     * A position past the end is clamped to length minus one, not the length itself: length 10
     * with position 15 selects 9, and an empty field selects 0.
     */
    protected fun moveCursor(position: Int) {
        val et = getContentEditText() ?: return
        val editable = et.text
        val len = editable?.toString()?.length ?: 0

        if (position > len) {
            et.setSelection(maxOf(len - 1, 0))
        } else {
            et.setSelection(position)
        }
    }

    fun onRestoreState(savedInstanceState: Bundle?) {
    }

    /**
     * Only operation is saved.
     */
    fun onSaveState(outState: Bundle) {
        outState.putInt("operation", operation)
    }

    /**
     * 关闭当前页面
     */
    open fun handleCancel() {
        // Without a content field nothing happens. An empty body, or one never edited, finishes
        // the host at once. Otherwise a Yes/No dialog is built whose Yes finishes the host.
        if (getContentEditText() == null) {
            return
        }
        if (isContentEmpty() || !contentEdited) {
            activity?.finish()
            return
        }

        dialog = TwoButtonDialog(activity)
        dialog!!.setCancelText(getString(R.string.No)).setConfirmText(getString(R.string.Yes)).setWidth(285)
                .setCancelListener {
                }.setConfirmListener {
                    activity?.finish()
                }.setMessage(getString(R.string.Are_you_sure_you_want_to_cancel_this_itemX_Any_information_entered_will_be_lostX))
    }

    protected var dialog: BaseCommonDialog? = null
    /**
     * Set by contentWatcher and by a successful attachment pick; it is never reset in this class.
     */
    protected var contentEdited = false
    /**
     * Dismisses the shared progress dialog that showLoading opens.
     */
    override fun clearInput() {
        CommonProgressDialog.getInstance().dismiss()
    }

    open fun updateSendState() {}

    override val context2: Context? get() = activity

    /**
     * Compares each chosen option with the localized question strings and adds a fixed English
     * label for each match. Options that match none are dropped, and no options gives an empty
     * list. For example, the sample question maps to "Need Samples".
     */
    override fun getConcernedList(): MutableList<String> {
        return arrayListOf<String>().also { list ->
            if (selectedOptions.size > 0) {
                for (i in 0 until selectedOptions.size) {
                    if (selectedOptions[i] == getString(R.string.Could_your_offer_me_the_bulk_priceX)) {
                        list.add("Need Bulk Price")
                    } else if (selectedOptions[i] == getString(R.string.Could_you_send_me_product_sample_before_I_place_an_orderX)) {
                        list.add("Need Samples")
                    } else if (selectedOptions[i] == getString(R.string.WhatXXs_the_minX_order_quantityX)) {
                        list.add("Min.Order Quantity")
                    } else if (selectedOptions[i] == getString(R.string.Could_you_send_me_products_catalogs_with_more_detailsX)) {
                        list.add("Need Product Catalogs")
                    }
                }
            }
        }
    }

    override fun showSendSuccess() {
        ToastUtil.showCenteredText(activity, getReceiverName())
    }

    protected open fun onAttachmentsChanged() {}

    /**
     * Builds the upload-finished callback. Each bean becomes an RFQContentFiles, with file set to
     * 1 for file beans and 0 otherwise, and a null size set to 0. When every upload succeeded,
     * afterAction runs at once. Otherwise the user is asked, and only button index 1 (Yes) goes
     * on, with the full mapped list. With no context nothing runs, and a null attachList passes
     * null.
     */
    protected fun createAttachResultCallback(afterAction: (list: List<RFQContentFiles>?) -> Unit): (Boolean, List<FutureAttachmentBean>?) -> Unit = { isAllSuccess: Boolean, attachList: List<FutureAttachmentBean>? ->
        val list = attachList?.map {
            RFQContentFiles().apply {
                eFileId = it.uploadFileId
                file = if (it is MICAttachFileBean) 1 else 0
                fileLocalPath = it.filePath
                fileName = it.fileName
                fileSize = it.fileSize ?: 0L
                fileType = it.fileType
            }
        }
        if (isAllSuccess) {
            afterAction(list)
        } else {
            context?.let {
                FutureCommonDialog.FutureCommonDialogBuilder(it)
                        .setCenterDescriptionContent(getString(R.string.mail_attach_uploading_tip))
                        .setTwoButtons(
                                getString(R.string.No),
                                getString(R.string.Yes),
                                object : ButtonClickListener {
                                    override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                                        dialog?.dismiss()
                                        index.takeIf { btn -> btn == 1 }?.let {
                                            afterAction(list)
                                        }
                                    }
                                }
                        ).show()
            }
        }
    }

    override fun showPreSendContent(content: PreSendMailContent?) {}


    /**
     * Shows the sent toast, using the outbox wording when the receiver changed. If the activity
     * just below the top of the stack has its simple name in the presenter's list, its detail
     * dialog is dismissed. Then the host finishes. A chat message is inserted only when the
     * receiver did not change.
     */
    override fun onComplementSubmitted(mailId: String?, svrMsgId: String?, tmUserId: String?, receiverChanged: Boolean) {
        if (activity == null)
            return

        FutureToast.showShortRes(activity, if (receiverChanged) R.string.Sent_SuccessfullyX_please_check_in_the_outbox else R.string.Sent_SuccessfullyX)
        val activityStack = ActivityStackManager.getActivityStack()
        if (!activityStack.isEmpty() && activityStack.size >= 2 && MailSendPresenter.getActivityArray().contains(activityStack[activityStack.size - 2]?.javaClass?.simpleName))
            MailDetailDialogManager.dismissDialog(activityStack[activityStack.size - 2])
        activity?.finish()
        if (!receiverChanged) {
            MessageUtils.insertInquiryMsg(mailId, svrMsgId, tmUserId)
        }
    }

    /**
     * All three branches open the result screen for requestSend and then finish the host. Account
     * type "-1" also passes the temporary user info and its email. Type "1" passes email_verified
     * and the temporary email, defaulting to "". Any other type passes only the common extras. The
     * key strings are the same as the companion constants.
     */
    override fun showSendResult(showRate: String?, accountType: String?, emailVerified: Boolean,
                                canUpBuyerStar: Boolean, inquiryId: String?, afterComplement: Boolean) {
        if ("-1" == accountType) {
            Router.getInstance().buildRouteMeta(getResultActivityName())
                    .withString("show_rate_app", showRate)
                    .withString("account_type", accountType)
                    .withObject("account_info", AppGlobals.getTempUserInfo())
                    .withBoolean("can_up_star", canUpBuyerStar)
                    .withString("account_email_address", AppGlobals.getTempUserInfo()?.tempEmail)
                    .withString("mail_send_target", MailSendTarget.getValue(this.getMailSendTarget()))
                    .withBoolean("afterComplement", afterComplement)
                    .withString("inquiry_id", inquiryId)
                    .withString("companyId", companyId ?: "")
                    .withString("productId", productId ?: "")
                    .withBoolean("isCompanyMail", isCompanyMail)
                    .navigateForResult(this, requestSend)

        } else if ("1" == accountType) {
            val email = AppGlobals.getTempUserInfo()?.tempEmail ?: ""
            Router.getInstance().buildRouteMeta(getResultActivityName())
                    .withString("show_rate_app", showRate)
                    .withString("account_type", accountType)
                    .withBoolean("can_up_star", canUpBuyerStar)
                    .withBoolean("email_verified", emailVerified)
                    .withString("account_email_address", email)
                    .withString("mail_send_target", MailSendTarget.getValue(this.getMailSendTarget()))
                    .withBoolean("afterComplement", afterComplement)
                    .withString("inquiry_id", inquiryId)
                    .withString("companyId", companyId ?: "")
                    .withString("productId", productId ?: "")
                    .withBoolean("isCompanyMail", isCompanyMail)
                    .navigateForResult(this, requestSend)
        } else {
            Router.getInstance().buildRouteMeta(getResultActivityName())
                    .withString("show_rate_app", showRate)
                    .withString("mail_send_target", MailSendTarget.getValue(this.getMailSendTarget()))
                    .withBoolean("afterComplement", afterComplement)
                    .withString("inquiry_id", inquiryId)
                    .withString("companyId", companyId ?: "")
                    .withString("productId", productId ?: "")
                    .withBoolean("isCompanyMail", isCompanyMail)
                    .navigateForResult(this, requestSend)
        }
        activity?.finish()
    }

    override fun showNetworkError() {
        ToastUtil.showCenteredResource(activity, R.string.Sent_SuccessfullyX)
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Does nothing when no user is logged in. showRate "1" also stores an entry in preferences.
     * account_type is always sent as "1".
     */
    override fun showSendSuccessDialog(showRate: String?, canUpBuyerStar: Boolean, inquiryId: String?, afterComplement: Boolean) {
        if (UserManager.getCurrentUser() == null) {
            return
        }
        if ("1" == showRate) {
            FMFSharedPreferenceManager.putString("show_rating_app_entry", "ok")
        }
        Router.getInstance().buildRouteMeta(getResultActivityName())
                .withString("show_rate_app", showRate)
                .withString("account_type", "1")
                .withBoolean("can_up_star", canUpBuyerStar)
                .withString("mail_send_target", MailSendTarget.getValue(this.getMailSendTarget()))
                .withBoolean("afterComplement", afterComplement)
                .withString("inquiry_id", inquiryId)
                .withString("companyId", companyId ?: "")
                .withString("productId", productId ?: "")
                .withBoolean("isCompanyMail", isCompanyMail)
                .navigateForResult(this, requestSend)
        activity?.finish()
    }

    override fun showSendFailed(errorCode: String?, failedMsg: String?) {
        ToastUtil.showCenteredText(activity, failedMsg)
    }

    override fun showContentEmpty() {
    }

    /**
     * Opens the shared progress dialog, which the user cannot cancel; clearInput dismisses it.
     */
    override fun showLoading() {
        CommonProgressDialog.getInstance().showMessageNotCancelable(activity, getString(R.string.sending))
    }

    override fun hideLoading() {
        ToastUtil.showCenteredResource(activity, R.string.Please_enter_inquiry_contentX)
    }

    override fun getReceiverName(): String? {
        return getString(R.string.Please_enter_a_subject_for_your_inquiryX)
    }

    override fun getSupplierCompanyId(): String? {
        return getString(R.string.Please_enter_inquiry_contentX)
    }

    override fun dismissDialog() {
    }

    // records the cursor and unmarks shortcuts whose text is no longer in the content
    fun syncShortCuts() {
        // The cursor position becomes the insertion offset for the next snippets, or 0 without a
        // field. Snippets whose text was deleted by hand get their table mark cleared, then the
        // subclass hook runs.
        selection = getContentEditText()?.selectionStart ?: 0
        for (i in 0 until shortCuts.size) {
            if (!getContentText().contains(shortCuts[i].mailsShortCutContent)) {
                BuyerDBManager.getInstance().updateMailShortCutTable("mailsShortCutTable", "mailsShortCutID", shortCuts[i].mailsShortCutID, "false")
            }
        }
        onShortCutsApplied()
    }

    protected open fun onShortCutsApplied() {}

    /**
     * Read once from preferences in bindViews and passed as an extra to every result screen.
     */
    private var isCompanyMail = false

    protected open fun onPreCreate() {}

    /**
     * Finds the views, then adds the watchers: the subject gets only contentWatcher, and the
     * content gets both. With an English locale both fields accept only the listed ASCII letters,
     * digits, punctuation, space and line breaks. The thumbnail and the company flag are read
     * last.
     */
    protected open fun bindViews(root: View) {
        toValueView = root.findViewById(R.id.tv_mail_to_value)
        subjectInput = root.findViewById(R.id.mail_send_subject_input)
        editLayout = root.findViewById(R.id.mail_send_rl_edit)
        contentLayout = root.findViewById(R.id.ll_mail_send_content)
        combinationEditView = root.findViewById(R.id.tv_mail_send_content)
        textLayout = root.findViewById(R.id.mail_send_ll_text)
        thumbView = root.findViewById(R.id.mail_send_iv_thumb)
        productNameView = root.findViewById(R.id.mail_send_tv_product_name)

        subjectInput?.addTextChangedListener(contentWatcher)
        ViewUtils.setMaxLines(getContentEditText(), 5)
        getContentEditText()?.addTextChangedListener(contentWatcher)
        getContentEditText()?.addTextChangedListener(sizeWatcher)
        if (FeatureUtils.isEnglish()) {
            subjectInput?.keyListener = DecimalKeyListener.createAccepting("~!@#\$%^&*()_+'{}|\":?<>[];\\,./=-0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\r\n ")
            getContentEditText()?.keyListener = DecimalKeyListener.createAccepting("~!@#\$%^&*()_+'{}|\":?<>[];\\,./=-0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\r\n ")
        }
        getContentEditText()?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        restoreThumbnail()
        isCompanyMail = isCompanyMailFlag()
        Logger.d(javaClass.simpleName, "isCompanyMail->$isCompanyMail companyId->$companyId productId->$productId")
    }

    protected fun isSubjectEmpty(): Boolean {
        return TextUtils.isEmpty(getSubjectText())
    }
    protected fun isContentEmpty(): Boolean {
        return TextUtils.isEmpty(getContentText())
    }

    protected open fun onViewReady() {}

    /**
     * When isAddThumb is false, a company mail hides both the edit and product rows, and otherwise
     * the layout is left as it is. When it is true, a stored thumbUri shows the product row with
     * its name and a rounded image; an empty one shows the edit row.
     */
    protected fun restoreThumbnail() {
        //恢复产品缩略图
        if (!FMFSharedPreferenceManager.getBoolean("isAddThumb", false)) {
            if (isCompanyMailFlag()) {
                editLayout?.visibility = View.GONE
                textLayout?.visibility = View.GONE
            }
            return
        }
        val imgUrl = FMFSharedPreferenceManager.getString("thumbUri", "")

        if (!TextUtils.isEmpty(imgUrl)) {
            editLayout?.visibility = View.GONE
            textLayout?.visibility = View.VISIBLE
            productNameView?.text = productName
            ImageLoaderHelper.loadImageWithOptions(activity, imgUrl, thumbView, ImageLoaderHelper.cornerTransformPlaceholder(DensityUtil.dp2px(4)))
        } else {
            editLayout?.visibility = View.VISIBLE
            textLayout?.visibility = View.GONE
        }
    }

    /**
     * Non-OK results are ignored. For the confirm request, isNeedToSend defaults to true, so a
     * missing extra means send. iscancel only marks the host OK. In both cases the host finishes.
     * A result from the send result screen marks the host OK and finishes it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return

        if (requestCode == requestShortCut) {
            handleFragmentResult(data)
        } else if (requestCode == requestConfirm) {
            if (data?.getBooleanExtra("isNeedToSend", true) == true) {
                onNeedToSend()
            } else if (data?.getBooleanExtra("iscancel", false) == true) {
                activity?.setResult(Activity.RESULT_OK)
            }
            activity?.finish()
        } else if (requestCode == requestSend) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    open fun onNeedToSend() {
    }

    /**
     * Tapping the recipient opens the personal profile screen with action, companyId and mailId.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_mail_to_value) {
            val intent = Intent(activity, MailPersonalActivity::class.java)
            intent.putExtra("action", action)
            intent.putExtra("companyId", companyId)
            intent.putExtra("mailId", mailId)
            startActivity(intent)
        }
    }

    /**
     * onPreCreate runs before the presenter exists, so subclasses can set action and IDs first.
     * mPresenter is lateinit, so using it before this point throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreCreate()
        mPresenter = MailSendPresenter()
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached and the snippet flags reset, so the next compose screen starts
        // with no stale marks.
        mPresenter.detachView()
        clearShortCutFlags()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onMailIdReceived(mailId: String?) {

    }

    /**
     * Views are bound before screen tracking; buildAnalyticsParams reads companyId and productId,
     * so those must be set by then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        FasTrackViewScreenHelper.trackFragmentViewScreenAsync(this, FASDataManager.buildPageContentJson(buildAnalyticsParams()), true)
    }

    /**
     * Read from preferences on every call; restoreThumbnail and bindViews both use it.
     */
    protected fun isCompanyMailFlag(): Boolean {
        return FMFSharedPreferenceManager.getBoolean("isCompanyMail", false)
    }

    /**
     * The extra keys match the literal keys above. Request codes 5, 0 and 126 tell apart the
     * snippet, confirm and send results in onActivityResult.
     */
    companion object {
        const val SHOW_RATE_APP_KEY = "show_rate_app"
        const val ACCOUNT_TYPE_KEY = "account_type"
        const val EMAIL_VERIFIED_KEY = "email_verified"
        const val CAN_UP_STAR_KEY = "can_up_star"
        const val ACCOUNT_EMAIL_ADDRESS_KEY = "account_email_address"
        const val ACCOUNT_INFO_KEY = "account_info"
        const val MAIL_SEND_TARGET_KEY = "mail_send_target"
        const val IS_EXIST_MATCH_KEY = "is_exist_match"
        const val INQUIRY_ID_KEY = "inquiry_id"
        const val PRODUCT_ID_KEY = "productId"
        const val COMPANY_ID_KEY = "companyId"
        const val AFTER_COMPLEMENT_KEY = "afterComplement"
        const val IS_COMPANY_MAIL_KEY = "isCompanyMail"
        const val maxSubjectLength: Int = 127
        const val maxContentLength: Int = 220
        const val requestShortCut: Int = 5

        private val fragmentShortCut = 1
        private val fragmentCancelShortCut = 2
        private val fragmentInquiry = 3

        private val requestConfirm = 0
        /**
         * These give subclasses the attachment size limit, the count limit of 4 and the confirm
         * request code used to start the confirm screen.
         */
        protected fun getAttachSizeLimit() = maxAttachSize
        protected fun getAttachCountLimit() = fileLimit
        protected fun getConfirmRequestCode() = requestConfirm
        private val maxAttachSize = 3145728L
        private val fileLimit = 4
        private val requestSend = 126
    }
}
