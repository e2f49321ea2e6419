/*
 * Collapsible reply-attachments panel that shows a summary row (file count and size in MB) above a
 * content area hosting the upload fragment. attachToFragmentManager must run before the count,
 * size and upload-status methods can report anything, since until then they read a null fragment
 * and give 0, false or nothing. The base class callbacks for delete and successful selection call
 * refreshSummary, which hides the whole panel when there are no files and otherwise fills in the
 * summary and reapplies the expand state. Taps on the arrow or the summary row flip expanded,
 * whose setter updates the arrow icon and the content visibility.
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
import com.britevik.components.view.IconFontTextView
import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureSelectAttachmentResult
import com.britevik.future.attachment.view.upload.FutureUploadAttachmentFragment
import com.britevik.future.attachment.view.upload.OnAttachListener
import com.britevik.widget.common.util.FragmentSwitcher

class MailReplyAttachmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MailBaseAttachmentsView(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        const val MAX_TOTAL_SIZE: Long = 3 * 1024 * 1024
        private const val COLLAPSED_STATE = 0
        private const val EXPANDED_STATE = 1
    }

    var summaryLayout: LinearLayout? = null

    var arrow: IconFontTextView? = null

    var number: TextView? = null

    var size: TextView? = null

    var contentLayout: LinearLayout? = null

    var container: FrameLayout? = null

    var attachmentFragment: FutureUploadAttachmentFragment? = null

    private var fragmentHelper: FragmentSwitcher? = null

    val data by lazy { ArrayList<Attachment>() }

    /**
     * The initializer writes the backing field directly without running the setter, so the arrow
     * and content visibility are first synced when refreshSummary calls refreshExpandState.
     */
    private var expanded = true
        set(value) {
            field = value
            refreshExpandState()
        }

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflated without a parent and then added with addView, so the layout's root gets default
        // layout params from this LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.attachments_for_reply_layout, null)

        number = view?.findViewById(R.id.attachments_number)
        summaryLayout = view?.findViewById(R.id.attachments_summary_layout)
        arrow = view?.findViewById(R.id.attachments_arrow)
        size = view?.findViewById(R.id.attachments_size)
        contentLayout = view?.findViewById(R.id.attachments_content_layout)
        container = view?.findViewById(R.id.attachments_container)
        addView(view)
        arrow?.setOnClickListener(this)
        summaryLayout?.setOnClickListener(this)
    }

    private fun getCount() = attachmentFragment?.getAttachments()?.size ?: 0

    /**
     * Converts bytes to MB as a double; for example, 1,572,864 bytes gives 1.5.
     */
    private fun getSizeMB() = totalSize() * 1.0 / 1024 / 1024

    private fun toggleExpanded() {
        expanded = !expanded
    }

    private fun refreshExpandState() {
        arrow?.setText(if (expanded) R.string.icon_arrow_up else R.string.icon_arrow_down)
        contentLayout?.visibility = if (expanded) VISIBLE else GONE
    }

    override fun onAttachmentsDeleted() {
        refreshSummary()
    }

    override fun onUploadResult(
        result: FutureSelectAttachmentResult, fileBean: FutureAttachmentBean?, data: String?
    ) {
        // Only a successful selection updates the summary; failed or cancelled results leave it
        // unchanged.
        if (result == FutureSelectAttachmentResult.SUCCESS) {
            refreshSummary()
        }
    }

    /**
     * Sums fileSize across the fragment's attachments, counting a null size as 0, and gives 0 when
     * no fragment is attached yet.
     */
    fun totalSize(): Long =
        attachmentFragment?.getAttachments()?.fold(0L) { i, bean -> i + (bean.fileSize ?: 0) } ?: 0

    fun setUploadResultListener(uploadAttachResult: (Boolean, List<FutureAttachmentBean>?) -> Unit) {
        attachmentFragment?.checkUploadStatus(uploadAttachResult)
    }

    fun attachToFragmentManager(childFragmentManager: FragmentManager, onAttachListener: OnAttachListener) {
        // Each call replaces the fragment reference, so count and size afterwards come only from
        // the newest fragment.
        attachmentFragment = createUploadFragment(onAttachListener)
        FragmentSwitcher(R.id.attachments_container, childFragmentManager)
            .also { fragmentHelper = it }
            .showFragmentWithAnim(attachmentFragment)
    }

    fun isUploading() = attachmentFragment?.isFileListFull() == true

    fun refreshSummary() {
        // With no files the whole panel is hidden, including its content area.
        if (getCount() == 0) {
            visibility = GONE
        } else {
            number?.text = context.getString(R.string.Xd_Files, getCount())
            size?.text = context.getString(R.string.XXX3f_MBX, getSizeMB())
            visibility = VISIBLE
            summaryLayout?.visibility = VISIBLE
            // Reapplied here so the arrow and content match the current expanded value once the
            // panel becomes visible.
            refreshExpandState()
        }
    }

    fun clearAttachments() = attachmentFragment?.showSelectDialog()

    override fun onClick(v: View) {
        // The arrow and the summary row both toggle the same state, so a tap on either one
        // collapses or expands the content.
        when (v.id) {
            R.id.attachments_arrow -> toggleExpanded()
            R.id.attachments_summary_layout -> toggleExpanded()
        }
    }
}
