/*
 * Shows the attachment area of a mail being composed: a summary row that opens the file picker,
 * and a content area that hosts an upload fragment. attachUploadFragment must be called first.
 * Until then the fragment is null, so the count and size read zero, the upload check reads false,
 * and the picker and result observer do nothing. A successful upload swaps the summary for the
 * content, and deleting the last attachment swaps them back.
 */
package com.britevik.buyers.inquiry.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.Attachment
import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureSelectAttachmentResult
import com.britevik.future.attachment.view.upload.FutureUploadAttachmentFragment
import com.britevik.future.attachment.view.upload.OnAttachListener
import com.britevik.widget.common.util.FragmentSwitcher

class MailSendAttachmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MailBaseAttachmentsView(context, attrs, defStyle) {

    companion object {
        /**
         * 3 * 1024 * 1024 = 3,145,728 bytes.
         */
        const val MAX_TOTAL_SIZE = 3 * 1024 * 1024L
        private const val VISIBLE = 1
        private const val HIDDEN = 0

    }

    var summaryLayout: LinearLayout? = null
    var number: TextView? = null

    var contentLayout: LinearLayout? = null
    var container: FrameLayout? = null
    var attachmentFragment: FutureUploadAttachmentFragment? = null
    private var uploadHelper: FragmentSwitcher? = null
    val data: ArrayList<Attachment> by lazy {
        ArrayList<Attachment>()
    }

    init {
        initViews(context)
    }
    private fun initViews(context: Context) {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.attachments_for_send_layout, this)

        summaryLayout = findViewById(R.id.attachments_summary_layout)
        contentLayout = findViewById(R.id.attachments_content_layout)
        container = findViewById(R.id.attachments_container)

        // Before attachUploadFragment runs, tapping the summary does nothing, because startUpload
        // finds no fragment.
        summaryLayout?.setOnClickListener {
            startUpload()
        }
    }


    /**
     * Reads 0 when there is no fragment or its list is null.
     */
    private val count: Int
        get() = attachmentFragment?.getAttachments()?.size ?: 0

    /**
     * 获取尺寸MB数
     */
    private val sizeMB: Double
        get() {
            // Multiplying by 1.0 first makes the division floating point, so 1,572,864 bytes gives
            // 1.5 rather than a truncated 1.
            val sizeMB = getSize() * 1.0 / 1024 / 1024
            return sizeMB
        }

    override fun onAttachmentsDeleted() {
        // The summary is restored only when no attachments remain after a delete.
        if (count == 0) {
            contentLayout?.visibility = View.GONE
            summaryLayout?.visibility = View.VISIBLE
        }
    }

    override fun onUploadResult(result: FutureSelectAttachmentResult, attach: FutureAttachmentBean?, resultMessage: String?) {
        // Failed or other results leave the current visibility unchanged.
        if (result == FutureSelectAttachmentResult.SUCCESS) {
            contentLayout?.visibility = View.VISIBLE
            summaryLayout?.visibility = View.GONE
        }
    }

    /**
     * 观察上传结果（委托给内部 Fragment）
     *
     * @param uploadAttachResult 回调 (Boolean, List<FutureAttachmentBean>) -> Unit
     */
    fun observeUploadResult(uploadAttachResult: (Boolean, List<FutureAttachmentBean>?) -> Unit) {
        // Without a fragment, the callback is never invoked.
        attachmentFragment?.checkUploadStatus(uploadAttachResult)
    }
    /**
     * 获取附件总大小（字节）
     */
    fun getSize(): Long {
        // A null fileSize counts as 0, so files of 1000 and null bytes total 1000.
        return attachmentFragment?.getAttachments()?.sumOf { it.fileSize ?: 0L } ?: 0L
    }
    /**
     * 手动 Attach 上传 Fragment
     *
     * @param childFragmentManager 父 Fragment 的 childFragmentManager
     * @param onAttachListener 初始化回调
     */
    fun attachUploadFragment(childFragmentManager: FragmentManager, onAttachListener: OnAttachListener) {

        // Each call creates a new fragment and switcher, replacing the previous references.
        attachmentFragment = createUploadFragment(onAttachListener)
        val switcher = FragmentSwitcher(R.id.attachments_container, childFragmentManager)
        uploadHelper = switcher

        switcher.showFragment(attachmentFragment)
    }

    fun isUploading(): Boolean {
        // True only when the fragment reports its file list full, and false when there is no
        // fragment.
        return attachmentFragment?.isFileListFull() == true
    }

    fun startUpload() = attachmentFragment?.showSelectDialog()

}
