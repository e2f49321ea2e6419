/*
 * Lists and downloads a message's attachments for a view. loadAttachmentList passes the fetched
 * list to the view, or signals a network error. downloadAttachment first requests a download URL.
 * Images are then cached in the app's cache "img" folder and opened in a preview, and other files
 * go to saveAttachment. saveAttachment chooses storage by Android version: below Q it writes a
 * file in the download directory; from Q on it writes to a document the user picks through the
 * hosting CreateDocumentActivity. Both routes end in saveFile, which stores the saved URI in
 * shared preferences under the attachment's serviceId.
 */
package com.britevik.components.attachment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.download.Attachment
import com.britevik.components.module.download.AttachmentListRsp
import com.britevik.components.module.download.AttachmentUrlRsp
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.FileUriProvider
import com.britevik.components.utils.SaveFileUtils
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.widget.common.activity.CreateDocumentHost as CreateDocumentActivity
import com.britevik.widget.common.constant.AppConstants
import loading.LoadingHelper
import java.io.File
import listener.ButtonClickListener
import toast.util.FutureToast

class AttachmentPresenter(baseView: AttachmentDownloadContract.View2) : AttachmentDownloadContract.Presenter() {

    var view: AttachmentDownloadContract.View2 = baseView

    override fun downloadAttachment(
        senderMsgId: String,
        box: String,
        serviceId: String,
        senderComId: String,
        attachment: Attachment
    ) {
        // The indicator stays up across both the URL request and the file transfer, so each
        // terminating branch below calls hideLoading itself.
        LoadingHelper.showLoading(view.getContext()?.getString(R.string.LoadingXXX))
        ComponentsRequestCenter.getAttachmentUrl(
            senderMsgId, box, serviceId, senderComId,
            object : LambdaCallback<AttachmentUrlRsp>(this@AttachmentPresenter, onUrl@{
                val url = it.content?.url
                val context = view.getContext()
                // A blank URL or a view without a context ends the flow with only the indicator
                // removed.
                if (url.isNullOrBlank() || context == null) {
                    LoadingHelper.hideLoading()
                    return@onUrl
                }
                // For serviceId "abc" and type "jpg" this gives <cacheDir>/img/abc.jpg; a null
                // type gives abc.png.
                val path = PathHelper.buildFilePath(context, serviceId, attachment.type)
                if (attachment.isImage) {
                    // serviceId is placed in the file name as given, so a value like "../x" would
                    // resolve outside the img folder; such paths are refused.
                    if (!isWithinDirectory(File(path), PathHelper.getImageCacheDir(context))) {
                        LoadingHelper.hideLoading()
                        FutureToast.showLongRes(context, R.string.download_apk_failed_msg)
                        return@onUrl
                    }
                    FMFSharedPreferenceManager.putString(attachment.serviceId?:"","file://${path}")
                    // On success the same path is rebuilt and passed to the preview, with a null
                    // type sent as an empty type string.
                    SaveFileUtils.saveFile(context, url, File(path), null,
                        success = {
                            LoadingHelper.hideLoading()
                            val _path = PathHelper.buildFilePath(context, serviceId, attachment.type)
                            view.openImagePreview(_path, attachment.type?:"")
                        }, fail = {
                            LoadingHelper.hideLoading()
                            FutureToast.showLongRes(context, R.string.download_apk_failed_msg)
                        })
                } else {
                    saveAttachment(attachment, url)
                }
            }, { _, message ->
                LoadingHelper.hideLoading()
                // The error dialog carries the server message and is shown only while the view
                // still has a context; its single button just dismisses it.
                view.getContext()?.let {
                    FutureCommonDialog.FutureCommonDialogBuilder(it).apply {
                        setTitleContent(it.getString(R.string.download_apk_failed_msg))
                        setCenterDescriptionContent(message)
                        setOneButton(it.getString(R.string.Confirm), object : ButtonClickListener {
                            override fun onClick(
                                dialog: FutureBaseDialog<*>?,
                                buttonView: View?,
                                index: Int
                            ) {
                                dialog?.dismiss()
                            }
                        })
                    }.show()
                }
            }) {}
        )
    }

    override fun loadAttachmentList(
        senderMsgId: String,
        box: String
    ) {
        // A response without content is reported exactly like a failed request.
        ComponentsRequestCenter.getAttachmentsList(senderMsgId, box, object : LambdaCallback<AttachmentListRsp>(this@AttachmentPresenter, {
            val content = it.content
            if (content != null) {
                view.showAttachments(content)
            } else {
                view.showNetworkError()
            }
        }, { _, _ ->
            view.showNetworkError()
        }) {})
    }

    /**
     * Paths for cached image attachments under the app's cache directory.
     */
    companion object PathHelper {
        /**
         * The folder is created on demand so later writes into it have a parent directory.
         */
        fun getImageCacheDir(context: Context): String {
            val path = context.cacheDir.absolutePath + File.separator + "img"
            if (!File(path).exists()) {
                File(path).mkdirs()
            }
            return path
        }

        fun buildFilePath(context: Context, serviceId: String, suffix: String?): String {
            return "${getImageCacheDir(context)}${File.separator}${serviceId}.${suffix?:"png"}"
        }
    }

    private fun saveAttachment(attachment: Attachment, url: String) {
        view.getContext()?.let { context ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val downloadDirectory = AppConstants.downloadDirectory
                val file = File(downloadDirectory + attachment.name + "." + attachment.type)
                // A name containing ".." that escapes the download directory is rejected before
                // any folder is created.
                if (!isWithinDirectory(file, downloadDirectory)) {
                    FutureToast.showLongRes(context, R.string.Download_FailedX)
                    LoadingHelper.hideLoading()
                    return@let
                }
                val parent = file.parentFile
                if (!parent.exists()) parent.mkdirs()
                saveFile(file, FileUriProvider.getUriForFile(file), attachment, url)
            } else {
                // From Q on, the hosting activity must be a CreateDocumentActivity. The callback
                // is set before launch so that the picked URI returns to this attachment, and a
                // null URI only hides the indicator.
                if (CommonUtil2.unwrapActivity(context) is CreateDocumentActivity) {
                    (CommonUtil2.unwrapActivity(context) as CreateDocumentActivity).let { act ->
                        act.resultCallback = { uri ->
                            if (uri != null) {
                                // A persistable read/write grant keeps the document URI usable
                                // later, since saveFile stores it. The two flags are distinct
                                // bits, so adding them equals OR-ing them.
                                CommonUtil2.unwrapActivity(context)
                                    .contentResolver
                                    .takePersistableUriPermission(
                                        uri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION + Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    )
                                saveFile(null, uri, attachment, url)
                            } else {
                                LoadingHelper.hideLoading()
                            }
                        }
                        // The activity must have registered its launcher; the suggested document
                        // title is name.type.
                        act.createDocumentLauncher!!
                            .launch("${attachment.name}.${attachment.type}")
                    }
                } else {
                    LoadingHelper.hideLoading()
                    FutureToast.showLongRes(context, R.string.Download_FailedX)
                }
            }
        }
    }

    /**
     * canonicalPath resolves ".." segments. The added trailing separator stops "/x/img2" from
     * matching base "/x/img", and the base directory itself does not count as inside.
     */
    private fun isWithinDirectory(file: File, baseDir: String): Boolean {
        val base = File(baseDir).canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    /**
     * file is non-null only on the pre-Q route, where the toast shows the absolute path; picked
     * documents get a generic success message.
     */
    private fun saveFile(file: File?, uri: Uri, attachment: Attachment, url: String) {
        view.getContext()?.let { context ->
            SaveFileUtils.saveFile(context, url, uri, null, {
                val tips: String
                var path = uri.path
                if (file != null) {
                    path = file.absolutePath
                    tips = String.format(
                        context.resources.getString(R.string.Saved_to_X1Xs),
                        path
                    )
                    FutureToast.showLong(context, tips)
                } else {
                    FutureToast.showLong(context,context.resources.getString(R.string.Save_SuccessfullyX))
                }
                // On both routes the stored value is the URI string, from FileUriProvider before Q
                // and from the picker after.
                FMFSharedPreferenceManager.putString(attachment.serviceId?:"",uri.toString())
                LoadingHelper.hideLoading()
            }, {
                FutureToast.showLongRes(context, R.string.Download_FailedX)
                LoadingHelper.hideLoading()
            })
        }
    }
}
