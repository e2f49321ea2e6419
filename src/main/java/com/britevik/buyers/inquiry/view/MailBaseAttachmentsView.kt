/*
 * Builds a preconfigured upload fragment for inquiry mail attachments and lets subclasses react to
 * its events. createUploadFragment sets the file count and total size limits, picks the upload
 * endpoint from the test-environment flag, and supplies per-file form fields and file part. It
 * wraps the caller's listener so that, on delete and on select results, the subclass hooks run
 * before the event is forwarded. Subclasses implement the two abstract hooks to keep their own
 * display in step.
 */
package com.britevik.buyers.inquiry.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import com.britevik.components.manager.UserManager
import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureSelectAttachmentResult
import com.britevik.future.attachment.model.FutureUploadAttachmentBean
import com.britevik.future.attachment.model.MICAttachImageBean
import com.britevik.future.attachment.view.upload.FutureAttachmentAdapter
import com.britevik.future.attachment.view.upload.FutureUploadAttachmentFragment
import com.britevik.future.attachment.view.upload.OnAttachListener
import config.AppConfig

abstract class MailBaseAttachmentsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Returns a new fragment on each call, so every caller gets its own limits, upload params and
     * listener wrapper.
     */
    protected fun createUploadFragment(onAttachListener: OnAttachListener): FutureUploadAttachmentFragment {
        return FutureUploadAttachmentFragment().apply {
            val customizeDataBean = FutureUploadAttachmentBean().apply {
                // Caps the list at 5 files and the combined size at 5 * 1024 * 1024 = 5,242,880
                // bytes.
                fileListLimitNum = 5
                fileAllSizeLimit = 5L * 1024 * 1024
            }
            setCustomViewBean(customizeDataBean)
            setUploadParams(
                    (if (AppConfig.isTestEnvironment()) {
                        AppConfig.getTestServerUrl()
                    } else {
                        "https://app.trade-portal.example/"
                    }) + "openapi_mic/inquiryUploadFile",
                    // Form fields sent with each uploaded file
                    { fileBean ->
                        mapOf(
                                "comId" to UserManager.getCompanyId(),
                                "name" to UserManager.getCompanyName(),
                                "originalFileName" to Uri.encode(fileBean.fileName ?: ""),
                                "loginFlag" to UserManager.getLoginStatusCode()
                        )
                    },
                    // File part of the upload
                    { fileBean -> mapOf("uploadPhoto" to (fileBean.filePath ?: "")) }
            )

            // Delete and select events reach the subclass hook first and the caller's listener
            // second; the other three events are only forwarded.
            setAttachListener(object : OnAttachListener {
                override fun onDelete() {
                    onAttachmentsDeleted()
                    onAttachListener.onDelete()
                }

                override fun onImageClick(imgAdapter: FutureAttachmentAdapter, imgList: List<MICAttachImageBean>, position: Int) {
                    onAttachListener.onImageClick(imgAdapter, imgList, position)
                }

                override fun onUploadStart() {
                    onAttachListener.onUploadStart()
                }

                override fun onUploadResult(result: Int, attach: FutureAttachmentBean?, errorCode: String?, errorMsg: String?) {
                    onAttachListener.onUploadResult(result, attach, errorCode, errorMsg)
                }

                override fun onSelectResult(result: FutureSelectAttachmentResult, attach: FutureAttachmentBean?, resultMessage: String?) {
                    // The qualified receiver resolves the call to the outer class's abstract hook
                    // rather than the anonymous listener's own onUploadResult, which takes
                    // different parameters.
                    this@MailBaseAttachmentsView.onUploadResult(result, attach, resultMessage)
                    onAttachListener.onSelectResult(result, attach, resultMessage)
                }

            })
        }
    }

    /**
     * Called after an attachment is removed, before the caller's onDelete.
     */
    abstract fun onAttachmentsDeleted()

    /**
     * Called with every select result, including failures, before the caller's onSelectResult.
     */
    abstract fun onUploadResult(result: FutureSelectAttachmentResult, fileBean: FutureAttachmentBean?, data: String?)

}
