/*
 * Provides an attachment upload area that lets the user pick photos, album items or documents,
 * shows them in a grid and uploads each one as soon as it is added. A selection from the bottom
 * dialog goes through handleSourceSelected to ChooseAttachmentUtil, and results come back through
 * ChooseResultListener into handleSelectedFile. That method checks the total size, wraps the
 * result as an image or file bean, adds it to FutureAttachmentAdapter and calls startUpload. The
 * presenter then reports progress, success or failure, which update the adapter row and are
 * forwarded to the caller's AttachListener. All settings live in one shared
 * FutureUploadAttachmentBean that the setters write and the pick and upload code read.
 */
package com.britevik.future.attachment.view.upload

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.manager.PermissionManager
import pub.devrel.easypermissions.EasyPermissions
import com.britevik.future.attachment.R
import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureSelectAttachmentResult
import com.britevik.future.attachment.model.FutureUploadAttachmentBean
import com.britevik.future.attachment.model.MICAttachFileBean
import com.britevik.future.attachment.model.MICAttachImageBean
import com.britevik.future.attachment.model.MICAttachMultiBean
import com.britevik.future.attachment.util.ChooseAttachmentUtil
import com.britevik.future.attachment.util.ChooseResultListener
import com.britevik.future.common.base.CustomViewBeanBinder
import com.britevik.future.common.base.FutureCacheViewFragment
import com.britevik.future.common.utils.AppContext
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.FileUtils
import com.britevik.future.common.utils.FutureLog
import com.britevik.future.common.view.FutureRecyclerViewGridItemDecoration
import com.britevik.future.dialog.model.action.FutureDialogActionAdapterItemBean
import com.britevik.future.dialog.view.FutureActionBottomDialog
import com.britevik.future.dialog.view.FutureActionDialogItemAdapter
import listener.ItemClickListener
import toast.showShort
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Acts both as the presenter's view, receiving upload callbacks, and as a configurable widget
 * whose state is a FutureUploadAttachmentBean.
 */
class FutureUploadAttachmentFragment : FutureCacheViewFragment(), FutureEmailVerifyPresenter.View,
        CustomViewBeanBinder<FutureUploadAttachmentBean> {

    /**
     * Assigned in onCreate, so any upload started before onCreate would hit an uninitialised
     * lateinit property.
     */
    private lateinit var mPresenter: FutureEmailVerifyPresenter.Presenter
    private var actionBottomDialog: FutureActionBottomDialog? = null
    private var attachmentAdapter: FutureAttachmentAdapter? = null

    /**
     * Starts as a default bean until setCustomViewBean swaps in the caller's bean; every setter
     * below writes into whichever bean is current.
     */
    private var uploadBean: FutureUploadAttachmentBean = getInitialCustomViewBean()

    /**
     * Kotlin lazy caches the first result, including null, so the first access must come after the
     * content view exists.
     */
    private val recyclerViewLazy by lazy {
        getCurrentView()?.findViewById<RecyclerView>(R.id.rv_upload_file_list)
    }

    private val attachHelperLazy by lazy {
        ChooseAttachmentUtil()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached here and detached in onDestroy, so its callbacks can only
        // reach this fragment between those two points.
        mPresenter = MICAttachmentPresenter()
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is still null at this point, so the adapter-directed setters only record
        // values in the bean. The size limit still reaches the helper, and a layout manager is
        // still set.
        bindCustomViewBean(uploadBean)
        initRecyclerView()
    }

    /**
     * 初始化 recycler view
     */
    private fun initRecyclerView() {
        // The grid uses the bean's span count; setFileListSpanCount later replaces this manager if
        // the count changes.
        getRecyclerView()?.layoutManager = GridLayoutManager(context, uploadBean.fileListSpanCount)

        context?.let { ctx ->
            attachmentAdapter = FutureAttachmentAdapter(
                ctx,
                mutableListOf(),
                uploadBean
            )
            // Both horizontal and vertical spacing are 10dp converted to pixels for the current
            // screen density.
            getRecyclerView()?.addItemDecoration(
                FutureRecyclerViewGridItemDecoration(
                    uploadBean.fileListSpanCount,
                    DisplayUtils.dp2px(ctx, 10f).toInt(),
                    DisplayUtils.dp2px(ctx, 10f).toInt()
                )
            )
        }


        attachmentAdapter?.setOnAddClick {
            // invoke() returns Unit, which is never null, so the built-in dialog is shown only
            // when no custom dialog hook is set.
            uploadBean.showSelectFileDialog?.invoke() ?: showSelectDialog()
        }
        // Retrying re-runs the same upload path as a fresh selection, restarting progress at 0.
        attachmentAdapter?.setOnRetryClick { startUpload(it) }

        // The echoed files are loaded into the adapter before it is attached, so the first layout
        // already shows them.
        setSelectFiles(uploadBean.selectFiles)
        getRecyclerView()?.adapter = attachmentAdapter
    }

    //region ========== 附件数量限制 ==========
    /**
     * 是否达到文件上传数量限制
     */
    fun isFileListFull(): Boolean {
        // A null, zero or negative limit means unlimited. For example, a limit of 3 with 3 items
        // gives true, and a limit of 0 always gives false.
        val limit = uploadBean.fileListLimitNum
        return if (null == limit || limit <= 0) {
            false
        } else {
            (attachmentAdapter?.items?.size ?: 0) >= limit
        }
    }
    //endregion ========== 附件数量限制 ==========

    //region ========== 选择对话框操作 ==========
    /**
     * Android Q 及以上不需要存储权限
     */
    private fun hasStoragePermission(): Boolean {
        // From Android 10 (Q) on, this always reports true, so storage errors are only raised on
        // older versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            true
        } else {
            EasyPermissions.hasPermissions(
                requireContext(),
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        }
    }

    /**
     * 选择位置：来自相册 - 1；来自拍照 - 0；来自文件 - 2;
     */
    fun handleSourceSelected(position: Int) {
        // Positions follow the order of the dialog items in showSelectDialog: 0 take photo, 1
        // album, 2 files.
        when (position) {
            0 -> {
                // Storage permissions are requested alongside the camera only below Android 10.
                val deniedGroup = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayOf("android.permission.CAMERA")
                } else {
                    arrayOf(
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                }

                // The first block starts the photo pick; the second reports each permission still
                // missing. Both storage and camera errors can be sent for a single denial.
                PermissionManager.requestPermissions(
                    this,
                    {
                        getAttachHelperInstance().pickPhotoFromFragment(
                            this,
                            object : ChooseResultListener {
                                override fun onSuccess(
                                    resultCode: FutureSelectAttachmentResult,
                                    result: FutureAttachmentBean?
                                ) {
                                    handleSelectedFile(result)
                                }

                                override fun onError(resultCode: FutureSelectAttachmentResult, resultMessage: String?) {
                                    context.showShort(resultMessage)
                                    uploadBean.attachListener?.onSelectResult(resultCode, null, resultMessage)
                                }
                            }
                        )
                    },
                    {
                        if (!hasStoragePermission()) {
                            uploadBean.attachListener?.onSelectResult(
                                FutureSelectAttachmentResult.ERROR_NO_STORAGE_PERMISSION,
                                null,
                                null
                            )
                        }
                        if (!EasyPermissions.hasPermissions(requireContext(), "android.permission.CAMERA")) {
                            uploadBean.attachListener?.onSelectResult(
                                FutureSelectAttachmentResult.ERROR_NO_CAMERA_PERMISSION,
                                null,
                                null
                            )
                        }
                    },
                    *deniedGroup
                )
            }
            1 -> {
                // Remaining slots are the limit minus the current item count. For example, limit 5
                // with 3 items gives 2; limit 5 with 7 echoed items gives -2, which is clamped to
                // 0; a null limit gives Int.MAX_VALUE.
                var availableCount = (uploadBean.fileListLimitNum ?: 0) - (attachmentAdapter?.items?.size ?: 0)
                // A null or non-positive limit means unlimited, and a negative remainder is clamped to 0.
                if ((uploadBean.fileListLimitNum ?: 0) <= 0) {
                    availableCount = Int.MAX_VALUE
                } else if (availableCount < 0) {
                    availableCount = 0
                }

                // On Android 10 and above the album is opened directly, with no permission
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 及以上无需获取存储权限
                    getAttachHelperInstance().pickAttachmentsFromFragment(
                        this,
                        object : ChooseResultListener {
                            override fun onSuccess(
                                resultCode: FutureSelectAttachmentResult,
                                result: FutureAttachmentBean?
                            ) {
                                handleSelectedFile(result)
                            }

                            override fun onError(resultCode: FutureSelectAttachmentResult, resultMessage: String?) {
                                context.showShort(resultMessage)
                                uploadBean.attachListener?.onSelectResult(resultCode, null, resultMessage)
                            }
                        },
                        availableCount,
                        uploadBean.userFuture,
                        uploadBean.notSupportedFileType?.contains("gif") != true
                    )
                } else {
                    // On older versions the same album pick runs only through the permission
                    // request for read and write storage.
                    PermissionManager.requestPermissions(
                        this,
                        {
                            getAttachHelperInstance().pickAttachmentsFromFragment(
                                this,
                                object : ChooseResultListener {
                                    override fun onSuccess(
                                        resultCode: FutureSelectAttachmentResult,
                                        result: FutureAttachmentBean?
                                    ) {
                                        handleSelectedFile(result)
                                    }

                                    override fun onError(
                                        resultCode: FutureSelectAttachmentResult,
                                        resultMessage: String?
                                    ) {
                                        context.showShort(resultMessage)
                                        uploadBean.attachListener?.onSelectResult(resultCode, null, resultMessage)
                                    }
                                },
                                availableCount,
                                uploadBean.userFuture,
                                uploadBean.notSupportedFileType?.contains("gif") != true
                            )
                        },
                        {
                            if (!hasStoragePermission()) {
                                uploadBean.attachListener?.onSelectResult(
                                    FutureSelectAttachmentResult.ERROR_NO_STORAGE_PERMISSION,
                                    null,
                                    null
                                )
                            }
                        },
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                }
            }
            2 -> {
                // The document picker gets no remaining-count limit and no permission request
                // here.
                getAttachHelperInstance().chooseDocumentFromFragment(this, object : ChooseResultListener {
                    override fun onSuccess(
                        resultCode: FutureSelectAttachmentResult,
                        result: FutureAttachmentBean?
                    ) {
                        handleSelectedFile(result)
                    }

                    override fun onError(resultCode: FutureSelectAttachmentResult, resultMessage: String?) {
                        context.showShort(resultMessage)
                        uploadBean.attachListener?.onSelectResult(resultCode, null, resultMessage)
                    }
                })
            }
        }
    }

    /**
     * 显示拍照、相册、文件选择对话框
     */
    fun showSelectDialog() {
        // Without a host activity the dialog cannot be built, so the call does nothing.
        val hostActivity = activity ?: return
        // Any previous dialog is dismissed first, so repeated add taps never stack two dialogs.
        actionBottomDialog?.dismiss()
        actionBottomDialog = null

        actionBottomDialog = FutureActionBottomDialog.ActionBottomDialogBuilder(hostActivity)
            .setItems2(listOf(
                FutureDialogActionAdapterItemBean().apply {
                    this.textContent = getString(R.string.Take_Photos)
                },
                FutureDialogActionAdapterItemBean().apply {
                    this.textContent = getString(R.string.Choose_from_Albums)
                },
                FutureDialogActionAdapterItemBean().apply {
                    this.textContent = getString(R.string.Upload_Files)
                }
            ), object : ItemClickListener {
                override fun onItemClick(adapter: FutureActionDialogItemAdapter, view: View?, position: Int) {
                    // The dialog is closed before the pick starts, so the picker or permission
                    // prompt opens without the sheet behind it.
                    actionBottomDialog?.dismiss()
                    handleSourceSelected(position)
                }
            })
            .show()
    }
    //endregion ========== 选择对话框操作 ==========

    //region ========== 文件相关操作 ==========
    /**
     * 展示选择好的文件
     */
    private fun handleSelectedFile(result: FutureAttachmentBean?) {
        // A null result is ignored without notifying the listener.
        result ?: return
        FutureLog.logInfoLazy("MICUploadAttachFragment") {
            "<chooseByFolder> filePath = ${result.filePath} ,  fileName = ${result.fileName} , " +
                    "fileSize = ${result.fileSize} , fileType = ${result.fileType}}"
        }

        // A missing size counts as 0 bytes, so such files pass the total-size check.
        if (checkFileSizeLimit(result.fileSize ?: 0L)) {
            // The file type decides whether the row becomes an image bean or a generic file bean.
            val attachBean = if (FileUtils.isImageType(result.fileType)) {
                MICAttachImageBean()
            } else {
                MICAttachFileBean()
            }
            attachBean.fileType = result.fileType
            // Both the display name and the original name come from the original file name, not
            // from result.fileName.
            attachBean.fileName = result.fileOriginalName
            attachBean.fileOriginalName = result.fileOriginalName
            attachBean.filePath = result.filePath
            attachBean.fileSize = result.fileSize

            // addRes is false when the adapter does not exist yet or refuses the bean. The
            // listener hears ERROR_NORMAL in that case, and no upload starts.
            val addRes = attachmentAdapter?.addBean(attachBean) ?: false
            uploadBean.attachListener?.onSelectResult(
                if (addRes) FutureSelectAttachmentResult.SUCCESS else FutureSelectAttachmentResult.ERROR_NORMAL,
                attachBean
            )
            if (addRes) {
                startUpload(attachBean)
            }
        } else {
            uploadBean.attachListener?.onSelectResult(
                FutureSelectAttachmentResult.ERROR_ATTACHMENTS_OVER_SIZE,
                null
            )

            // This branch is reached only when checkFileSizeLimit returned false, which requires a
            // non-null fileAllSizeLimit, so the !! here holds.
            AppContext.currentActivity()?.showShort(
                getString(
                    R.string.The_total_file_size_cant_exceed_X_MB,
                    FileUtils.formatSize(uploadBean.fileAllSizeLimit!!)
                )
            )
        }
    }

    /**
     * 开始上传
     */
    private fun startUpload(attach: FutureAttachmentBean?) {
        attach ?: return
        // Progress 0 marks the row as uploading before the request goes out.
        attachmentAdapter?.updateProgress(attach.fileId, 0)
        // The parameter lambdas are evaluated per attachment at upload time, so they see the
        // current bean fields.
        mPresenter.uploadFile(
            attach,
            uploadBean.uploadNetUrl,
            uploadBean.commonUploadNetParams?.invoke(attach),
            uploadBean.createFileParamsListener?.invoke(attach)
        )
    }

    /**
     * 上传成功
     */
    override fun onUploadSuccess(attach: FutureAttachmentBean?, uploadFileId: String?) {
        // The server file id is stored on the row; checkUploadStatus later collects only rows that
        // have a non-empty id.
        attachmentAdapter?.updateProgress(attach?.fileId, 100)
        attachmentAdapter?.setUploadFileId(attach?.fileId, uploadFileId)

        uploadBean.attachListener?.onUploadResult(100, attach)
    }


    /**
     * 上传失败
     */
    override fun onUploadFailed(attach: FutureAttachmentBean?, errorCode: String?, errorMsg: String?) {
        // -100 is the failure marker passed to both the adapter and the listener. The id is
        // cleared to "", so the row drops out of checkUploadStatus results.
        attachmentAdapter?.updateProgress(attach?.fileId, -100)
        attachmentAdapter?.setUploadFileId(attach?.fileId, "")

        uploadBean.attachListener?.onUploadResult(-100, attach, errorCode, errorMsg)
        context.showShort(errorMsg)
    }

    /**
     * 上传文件大小总量是否未超过设定值
     */
    private fun checkFileSizeLimit(fileSize: Long): Boolean {
        // 未设置则直接返回 true
        val maxSize = uploadBean.fileAllSizeLimit ?: return true

        // Sums the sizes already in the adapter plus the new file. For example, limit 10 MB with 8
        // MB present and a 3 MB file gives 11 MB, which is rejected; exactly 10 MB is accepted.
        val totalSize = (attachmentAdapter?.getTotalSize() ?: 0L) + fileSize

        return totalSize <= maxSize
    }

    /**
     * 文件上传进度
     */
    override fun onUploadProgress(attach: FutureAttachmentBean?, uploadedBytes: Long, totalBytes: Long) {
        // The ratio is rounded to two decimals before scaling, so whole percents result. For
        // example, 1 of 3 bytes gives 0.33, then 33; 2 of 3 gives 0.67, then 67.
        val percent = uploadedBytes.toBigDecimal()
                .divide(totalBytes.toBigDecimal(), 2, RoundingMode.HALF_UP)
                .multiply(BigDecimal(100))

        attachmentAdapter?.updateProgress(attach?.fileId, percent.toInt())
    }

    /**
     * 检查文件上传状态
     */
    fun checkUploadStatus(uploadAttachResult: (Boolean, List<FutureAttachmentBean>?) -> Unit) {
        val items = attachmentAdapter?.items
        // With no adapter the status is false and the list is null. An empty item list counts as
        // fully uploaded, because none() is true.
        val uploadResult = items?.none {
            it.isUploading || it.isUploadFail
        } ?: false
        // Only rows that finished uploading carry a server id, so this returns the uploaded
        // attachments.
        val attachments = items?.filter {
            !it.uploadFileId.isNullOrEmpty()
        }
        uploadAttachResult(uploadResult, attachments)
    }

    /**
     * 获取附件对象
     */
    fun getAttachments() = attachmentAdapter?.items

    /**
     * 设置附件回显列表
     */
    fun setSelectFiles(files: List<MICAttachMultiBean>?) {
        // Null becomes an empty list; before the adapter exists the call changes nothing.
        attachmentAdapter?.setFiles(files ?: listOf())
    }
    //endregion ========== 文件相关操作 ==========

    //region ========== Bean 赋值 ==========
    /**
     * 设置文件上传数量限制
     */
    fun setFileListLimitNum(num: Int?) {
        // The bean keeps the value even when the adapter is absent, so the pick-count calculation
        // still uses it.
        uploadBean.fileListLimitNum = num

        attachmentAdapter?.setFileListLimit(num)
    }

    /**
     * 设置单个文件大小上限
     */
    fun setFileSingleSizeLimit(limit: Long?) {
        // The limit is passed to the shared pick helper, creating it on first use.
        uploadBean.fileSingleSizeLimit = limit

        getAttachHelperInstance().setSizeLimit(limit)
    }

    /**
     * 设置所有文件总和限制
     */
    fun setFileAllSizeLimit(limit: Long?) {
        // The total is checked only when a new file is selected in checkFileSizeLimit; files
        // already in the list are not re-checked.
        uploadBean.fileAllSizeLimit = limit
    }

    /*
        设置文件管理列的数量
     */
    fun setFileListSpanCount(count: Int) {
        uploadBean.fileListSpanCount = count

        // A new GridLayoutManager replaces the old one; the item decoration added in
        // initRecyclerView keeps its original span count.
        getRecyclerView()?.layoutManager = GridLayoutManager(context, count)
    }

    /**
     * 设置上传请求参数
     */
    fun setUploadParams(
        uploadNetUrl: String,
        commonUploadNetParams: (FutureAttachmentBean) -> Map<String, String>?,
        createFileParamsListener: (FutureAttachmentBean) -> Map<String, String>?
    ) {
        // The lambdas are stored, not called; startUpload invokes them for each attachment.
        uploadBean.uploadNetUrl = uploadNetUrl
        uploadBean.commonUploadNetParams = commonUploadNetParams
        uploadBean.createFileParamsListener = createFileParamsListener
    }

    /**
     * 设置不支持的文件类型
     */
    fun setNotSupportedFileType(notSupportFileType: List<String>?) {
        // The same list also controls the GIF flag passed to the album picker in
        // handleSourceSelected.
        uploadBean.notSupportedFileType = notSupportFileType

        getAttachHelperInstance().retainAllowedTypes(notSupportFileType)
    }

    /**
     * 设置自定义的选择文件弹窗
     */
    fun setShowSelectFileDialog(showSelectFileDialog: () -> Unit) {
        // Once set, the add button calls this hook instead of showSelectDialog.
        uploadBean.showSelectFileDialog = showSelectFileDialog
    }

    /**
     * 文件上传结果回调给调用方
     */
    fun setAttachListener(listener: AttachListener?) {
        uploadBean.attachListener = listener
        // The adapter gets the listener too, when it exists.
        attachmentAdapter?.setAttachListener(listener)
    }
    //endregion ========== Bean 赋值 ==========


    //region ========== View Binding ==========
    override fun getViewContext(): Context? = context

    /**
     * One helper instance starts every pick and is also the one that receives onActivityResult, so
     * its pending listener gets the result.
     */
    private fun getAttachHelperInstance(): ChooseAttachmentUtil {
        return attachHelperLazy
    }

    override fun applyAttributes(attrs: AttributeSet?) {
        // empty
    }

    override fun getInitialCustomViewBean() = FutureUploadAttachmentBean()

    /**
     * Applies a bean's fields through the public setters, so the adapter, the helper and the
     * layout are updated along with the stored values.
     */
    override fun bindCustomViewBean(bean: FutureUploadAttachmentBean) {
        setSelectFiles(bean.selectFiles)
        setFileListLimitNum(bean.fileListLimitNum)
        setFileSingleSizeLimit(bean.fileSingleSizeLimit)
        setFileAllSizeLimit(bean.fileAllSizeLimit)
        setFileListSpanCount(bean.fileListSpanCount)
        setAttachListener(bean.attachListener)
    }

    /**
     * Only replaces the reference; views and the helper change only when bindCustomViewBean runs.
     */
    override fun setCustomViewBean(bean: FutureUploadAttachmentBean) {
        uploadBean = bean
    }


    override fun getCustomViewBean(): FutureUploadAttachmentBean = uploadBean


    /**
     * Returns the current bean, not a fresh default.
     */
    override fun getDefaultCustomViewBean(): FutureUploadAttachmentBean = uploadBean
    //endregion ========== View Binding ==========

    private fun getRecyclerView() = recyclerViewLazy

    //region ========== 其他 ==========
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results go to the helper, which finishes the pick and calls the matching
        // ChooseResultListener.
        getAttachHelperInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the base fragment decides where the inflated view is added.
        return inflater.inflate(R.layout.lib_widget_attach_include_content, container, false)
    }
    //endregion ========== 其他 ==========
}
