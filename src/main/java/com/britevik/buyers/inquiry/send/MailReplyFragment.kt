package com.britevik.buyers.inquiry.send

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.MailSendTarget
import com.britevik.buyers.inquiry.shortcut.MailShortCutActivity
import com.britevik.buyers.inquiry.view.MailReplyAttachmentsView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * The reply to a mail, opened by MailSendActivity for MailSendTarget.Reply: the intent gives the mail, its
 * subject, content and parties (see MailExpandImpl.sendMail). The reply is written above the quoted mail;
 * the activity's send button sends it through the presenter's sendMail.
 */
@NBSInstrumented
class MailReplyFragment : BaseMailSendFragment() {

    private var attachmentsView: MailReplyAttachmentsView? = null
    private var receiverCompanyName: String? = null
    private var receiverFullName: String? = null

    override fun getMailSendTarget(): MailSendTarget? = MailSendTarget.Reply

    override fun getInquiryType(): String? = ""

    override fun getSubject(): String = getSubjectText()

    override fun onPreCreate() {
        activity?.intent?.let {
            action = it.getStringExtra("action")
            companyId = it.getStringExtra("companyId")
            productId = it.getStringExtra("productId")
            mailId = it.getStringExtra("mailId")
            // MailExpandImpl hands the supplier (as companyId) as the sender for either box, the buyer as the receiver
            receiverCompanyName = it.getStringExtra("senderCompany")
            receiverFullName = it.getStringExtra("senderFullName")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val view = inflater.inflate(R.layout.fragment_mail_reply, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun bindViews(root: View) {
        super.bindViews(root)
        val intent = activity?.intent
        toValueView?.text = receiverFullName
        toValueView?.setOnClickListener(this)
        root.findViewById<TextView>(R.id.tv_mail_from_value)?.text = intent?.getStringExtra("receiverFullName")
        subjectInput?.setText(intent?.getStringExtra("subject"))
        root.findViewById<View>(R.id.mail_reply_subject_clear)?.setOnClickListener { subjectInput?.setText("") }
        // The mail replied to stays below the reply, which starts at the top.
        getContentEditText()?.setText("\n\n" + (intent?.getStringExtra("mailContent") ?: ""))
        moveCursor(0)
        attachmentsView = root.findViewById(R.id.attachments_view)
        attachmentsView?.attachToFragmentManager(childFragmentManager, attachCallback)
    }

    /** The title's shortcut button: the quick phrases, answered under requestShortCut as on the send form. */
    override fun onShortCutsApplied() {
        startActivityForResult(Intent(activity, MailShortCutActivity::class.java)
            .putExtra("companyId", companyId).putExtra("productId", productId), requestShortCut)
    }

    /** The title's attachment button: picks a file to attach. */
    fun onAttachmentClick() {
        attachmentsView?.clearAttachments()
    }

    override fun onNeedToSend() {
        attachmentsView?.setUploadResultListener(createAttachResultCallback { files ->
            mPresenter.sendMail(files, getSubjectText(), getContentText(), null, receiverCompanyName,
                receiverFullName, mailId, productId, companyId)
        })
    }
}
