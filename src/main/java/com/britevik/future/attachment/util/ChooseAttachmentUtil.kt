package com.britevik.future.attachment.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import callback.PickCallback
import com.britevik.future.attachment.R
import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureSelectAttachmentResult
import com.britevik.future.mediaselector.MediaSelector
import com.britevik.future.mediaselector.model.LocalMedia
import com.prirator.britevik.takephoto.PickErrorReason
import com.prirator.britevik.takephoto.picker.PhotoPicker
import com.prirator.frame.common.util.FileUtils
import listener.MediaResultListener
import model.PickedFile
import java.io.File

/**
 * Chooses files for the upload list: a photo taken with the camera (through PhotoPicker),
 * pictures from the album, or a document; each file over the single-file limit or of a type
 * not allowed is refused. The results come back through onActivityResult.
 */
class ChooseAttachmentUtil {
    companion object {
        private const val REQUEST_DOCUMENT = 0x4144

        /** The icon of an attachment by its file type (extension); xlsx with xls, zip with rar; null for a type without its own icon. */
        fun getIconResForType(type: String): Int? = when (type.lowercase()) {
            "pdf" -> R.drawable.lib_widget_attach_ic_type_pdf
            "doc" -> R.drawable.lib_widget_attach_ic_type_doc
            "docx" -> R.drawable.lib_widget_attach_ic_type_docx
            "rar", "zip" -> R.drawable.lib_widget_attach_ic_type_rar
            "txt" -> R.drawable.lib_widget_attach_ic_type_txt
            "xls", "xlsx" -> R.drawable.lib_widget_attach_ic_type_xls
            else -> null
        }
    }

    private var sizeLimit: Long? = null
    private var excludedTypes: List<String> = emptyList()
    private var listener: ChooseResultListener? = null
    private var fragment: Fragment? = null

    fun setSizeLimit(limit: Long?) {
        sizeLimit = limit
    }

    /** The types (extensions) to refuse. */
    fun retainAllowedTypes(notSupportedTypes: List<String>?) {
        excludedTypes = notSupportedTypes.orEmpty().map { it.lowercase() }
    }

    fun pickPhotoFromFragment(fragment: Fragment, listener: ChooseResultListener) {
        this.fragment = fragment
        this.listener = listener
        PhotoPicker.configure(object : PickCallback {
            override fun onSuccess(fileList: List<PickedFile>?) {}
            override fun onUriResult(fileUri: Uri?, isCameraPicker: Boolean) {}

            override fun onFileResult(filePath: String?, fileSize: Long, isCameraPicker: Boolean) = deliver(filePath)

            override fun onError(reason: PickErrorReason, isCameraPicker: Boolean) {
                listener.onError(FutureSelectAttachmentResult.ERROR_NORMAL, null)
            }
        }, true)
        PhotoPicker.requestCameraPermission(fragment)
    }

    fun pickAttachmentsFromFragment(fragment: Fragment, listener: ChooseResultListener, maxCount: Int, userFuture: Boolean, showGif: Boolean) {
        this.fragment = fragment
        this.listener = listener
        MediaSelector.fromFragment(fragment).openGallery(MediaSelector.mediaType())
            .setMaxSelectNum(maxCount)
            .setShowGif(showGif)
            .forResult(object : MediaResultListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.forEach { deliver(it.realPath, it.fileName) }
                }

                override fun onCancel() {}
            })
    }

    fun chooseDocumentFromFragment(fragment: Fragment, listener: ChooseResultListener) {
        this.fragment = fragment
        this.listener = listener
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        try {
            fragment.startActivityForResult(intent, REQUEST_DOCUMENT)
        } catch (e: ActivityNotFoundException) {
            listener.onError(FutureSelectAttachmentResult.ERROR_NORMAL, null)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_DOCUMENT) {
            val uri = data?.data ?: return
            deliver(FileUtils.getRealPathFromUri(fragment?.context, uri))
        } else {
            PhotoPicker.onActivityResult(fragment?.activity, requestCode, resultCode, data)
        }
    }

    private fun deliver(path: String?, name: String? = null) {
        val listener = listener ?: return
        val file = path?.let { File(it) }
        if (file == null || !file.isFile) {
            listener.onError(FutureSelectAttachmentResult.ERROR_NORMAL, null)
            return
        }
        val type = file.extension.lowercase()
        val limit = sizeLimit
        when {
            type in excludedTypes -> listener.onError(FutureSelectAttachmentResult.ERROR_NORMAL, null)
            limit != null && file.length() > limit -> listener.onError(FutureSelectAttachmentResult.ERROR_ATTACHMENTS_OVER_SIZE, null)
            else -> listener.onSuccess(FutureSelectAttachmentResult.SUCCESS, FutureAttachmentBean().apply {
                filePath = file.absolutePath
                fileName = name ?: file.name
                fileOriginalName = name ?: file.name
                fileSize = file.length()
                fileType = type
            })
        }
    }
}
