/*
 * Runs a screen where a newly registered buyer picks a certificate file by camera, gallery or
 * document chooser, checks it, and uploads it through a presenter. Results with request code 101
 * come back from the document chooser through handleFileResult and onFilePathSelected. Other
 * results go to PhotoPicker, whose callback feeds onImagePathSelected. Both routes end in
 * applyFilePath, which stores and previews only a file that passes the type and size checks. The
 * presenter is created and attached in onCreate before any listener can reach it, and it is
 * detached in onDestroy. The back button, the My Account link and a successful upload all open the
 * home screen's account tab and finish this screen.
 */
package com.britevik.buyers.activity.account.register

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import model.PickedFile
import com.prirator.frame.common.manager.PermissionManager
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.FileUtils
import com.prirator.britevik.takephoto.PickErrorReason
import com.prirator.britevik.takephoto.picker.PhotoPicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.britevik.buyers.activity.account.R
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.utils.BitmapDrawableUtils
import app.upload.FileTypeUtils
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.components.view.SpannableText
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.router.Router
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import callback.PickCallback
import router.Router as PageRouter
import app.util2.ToastUtil

@NBSInstrumented
open class BaseUploadCertificateActivity : BaseCompatActivity(),
    UploadCertificateContract.UploadCertificateView {

    /**
     * These lazy lookups resolve on first access, so none may be read before setContentView runs
     * in onCreate.
     */
    private val chooseFileContainer: LinearLayout by lazy { findViewById(R.id.ll_choose_file) }
    private val fileImage: ImageView by lazy { findViewById(R.id.iv_file) }
    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }
    protected val titleText: TextView by lazy { findViewById(R.id.tv_title) }
    protected val uploadTips: TextView by lazy { findViewById(R.id.tv_register_success_tips) }
    protected val line: View by lazy { findViewById(R.id.line) }
    protected val uploadInfo: TextView by lazy { findViewById(R.id.tv_upload_info) }
    protected val certificateTips: TextView by lazy { findViewById(R.id.tv_certificate_tips) }
    protected val submitButton: TextView by lazy { findViewById(R.id.tv_submit) }
    private var bottomSheetDialog: BottomSheetDialog? = null
    protected lateinit var basePresenter: UploadCertificateContract.UploadCertificatePresenter
    /**
     * Holds the last path that passed applyFilePath; a rejected pick returns early and leaves the
     * previous value unchanged.
     */
    protected var filePath = ""
    /**
     * Only onFileResult and onError act here; the other callbacks are left empty.
     */
    private val pickerCallback = object : PickCallback {
        override fun onSuccess(fileList: List<PickedFile>?) {

        }

        // The size reported by the picker is not used; applyFilePath measures the file again
        // itself.
        override fun onFileResult(pickedPath: String?, fileSize: Long, isCameraPicker: Boolean) {
            onImagePathSelected(pickedPath)
        }

        override fun onUriResult(fileUri: Uri?, isCameraPicker: Boolean) {

        }

        override fun onPermissionResult(isCameraPicker: Boolean) {

        }

        // Every pick failure shows the same centered message, whatever the reason.
        override fun onError(reason: PickErrorReason, isCameraPicker: Boolean) {
            ToastUtil.showCenteredResource(
                this@BaseUploadCertificateActivity,
                R.string.File_does_not_existX_please_select_another_oneX
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        basePresenter = BaseUploadCertificatePresenter()
        basePresenter.attachView(this)
        setContentView(R.layout.activity_upload_certificate)
        // The callback is registered before any picker can be opened, so camera and gallery
        // results reach this activity.
        PhotoPicker.configure(pickerCallback, true)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        basePresenter.detachView()
    }

    /**
     * Subclasses that override this need to call super to keep the back, file sheet, link and
     * submit wiring.
     */
    protected open fun initView() {
        backButton.setOnClickListener {
            // The home screen is opened on its My Account tab, and finish() then removes this
            // screen from the back stack.
            PageRouter.getInstance()
                .buildRouteMeta("HomeActivity").withExtra(
                    "targetBottomNavType",
                    HomeBottomNavigationType.MY_ACCOUNT.toString()
                ).navigate(this)
            finish()
        }
        chooseFileContainer.setOnClickListener {
            showFileSheet()
        }
        fileImage.setOnClickListener {
            showFileSheet()
        }

        // The clickable span covers the first occurrence of the My Account label in the message.
        // For example, if the label starts at index 50 and is 10 characters long, the span runs
        // from 50 up to 60, exclusive.
        val text = SpannableText(getString(R.string.Your_registration_is_completeX_You_can_manage_your_profile_in_My_AccountX))
        text.setSpan(
            object : ClickableSpan() {

                // Draws the link in the accent color without an underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_1470cc)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // A transparent highlight stops the tapped link from keeping a colored
                    // background.
                    if (widget is TextView) {
                        widget.highlightColor =
                            this@BaseUploadCertificateActivity.resources.getColor(R.color.transparent)
                    }

                    PageRouter.getInstance()
                        .buildRouteMeta("HomeActivity").withExtra(
                            "targetBottomNavType",
                            HomeBottomNavigationType.MY_ACCOUNT.toString()
                        ).navigate(this@BaseUploadCertificateActivity)
                    finish()
                }
            },
            text.indexOf(getString(R.string.My_Account)),
            text.indexOf(getString(R.string.My_Account)) + getString(R.string.My_Account).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        uploadTips.movementMethod = LinkMovementMethod.getInstance()
        uploadTips.text = text

        submitButton.setOnClickListener {
            // The dialog cannot be cancelled by the user; onUploadError dismisses it before
            // showing the error text.
            CommonProgressDialog.getInstance().showMessageNotCancelable(this,getString(R.string.loading))
            basePresenter.uploadFile(filePath)
        }
    }

    /**
     * Cancelled or failed results are ignored. Request code 101 is the one startFileChooser uses,
     * and every other code is left to PhotoPicker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                handleFileResult(data)
            } else {
                PhotoPicker.onActivityResult(this, requestCode, resultCode, data)
            }
        }
    }

    /**
     * System back reuses the back button's handler, so it also returns to the account tab.
     */
    override fun onBackPressed() {
        backButton.callOnClick()
    }

    /**
     * Gives the presenter contract this activity as its context.
     */
    override fun getContext(): Context? = this

    override fun onUploadError(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        ToastUtil.showText(this, msg)
    }

    override fun onUploadSuccess() {
        PageRouter.getInstance()
            .buildRouteMeta("HomeActivity").withExtra(
                "targetBottomNavType",
                HomeBottomNavigationType.MY_ACCOUNT.toString()
            )
            .navigate(this)
        finish()
    }

    /**
     * The extension is the text after the last dot, compared ignoring case, so "/docs/scan.PDF"
     * yields "PDF". A path with no dot gives lastIndexOf −1, which becomes 0, so the whole path is
     * compared.
     */
    fun applyFilePath(
        pickedPath: String?
    ) {
        if (!pickedPath.isNullOrBlank()) {
            val fileName = pickedPath.substring(pickedPath.lastIndexOf(".") + 1, pickedPath.length)
            if (!isAllowedFileType(fileName)) {
                certificateTips.setTextColor(ContextCompat.getColor(this,R.color.color_e64545))
                certificateTips.text =
                    getString(R.string.Business_license_format_only_support_PNGX_JPGX_JPEGX_PDFX_BMPX)
                return
            }

            // The limit is 5242880 bytes, which is 5 × 1024 × 1024. A file of exactly that size
            // passes, and one byte more is rejected.
            val fileSize = FileTypeUtils.getFileSize(pickedPath)

            // 5 MB
            if (fileSize > 5242880L) {
                certificateTips.setTextColor(ContextCompat.getColor(this,R.color.color_e64545))
                certificateTips.text = getString(R.string.Maximum_5MBX)
                return
            }
            filePath = pickedPath
            // INVISIBLE keeps the container's space so the layout does not shift. fileImage stays
            // clickable, so the user can pick again.
            chooseFileContainer.visibility = View.INVISIBLE
            ImageLoaderHelper.loadImageWithOptions(
                this,
                pickedPath,
                fileImage
            )
            return
        }
        // Reached only for a null or blank path.
        ToastUtil.showResource(this, R.string.File_does_not_existX_please_select_another_oneX)
    }

    /**
     * Allowed extensions come from a string array resource, so the list can change without
     * touching this code.
     */
    private fun isAllowedFileType(fileType: String): Boolean {
        for (ext in resources.getStringArray(R.array.certificate_file_type_limit)) {
            if (ext.equals(fileType, ignoreCase = true)) return true
        }
        return false
    }

    /**
     * Keeps a persistable read grant on the returned URI. It then converts the URI to a file path
     * with FileUtils and decodes percent escapes before validation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun handleFileResult(data: Intent?) {
        val fileUri = data?.getData()
        if (fileUri != null && fileUri.toString().isNotEmpty()) {
            val takeFlags =
                data!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION
            contentResolver?.takePersistableUriPermission(fileUri, takeFlags)
            onFilePathSelected(Uri.decode(FileUtils.getRealPathFromUri(this, fileUri)))
        }
    }

    /**
     * Guards against dismissing a sheet that was never built or is already hidden.
     */
    private fun dismissFileSheet() {
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog?.dismiss()
        }
    }

    /**
     * The sheet is inflated and wired only on the first call; later calls reuse the same dialog.
     */
    private fun showFileSheet() {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(this)
            val root = LayoutInflater.from(this).inflate(R.layout.file_select_layout, null)
            root.findViewById<View>(R.id.camera).setOnClickListener {
                onCameraOptionClick()
            }
            root.findViewById<View>(R.id.gallery).setOnClickListener {
                onGalleryOptionClick()
            }
            root.findViewById<View>(R.id.folder).setOnClickListener {
                onFolderOptionClick()
            }
            root.findViewById<View>(R.id.cancel).setOnClickListener {
                bottomSheetDialog?.dismiss()
            }
            // After setContentView the root has a parent container, and that container's
            // background is made transparent.
            bottomSheetDialog?.setContentView(root)
            (root.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))
        }

        // Showing is skipped while the sheet is already visible.
        if (bottomSheetDialog?.isShowing == false) {
            bottomSheetDialog?.show()
        }
    }

    /**
     * From Android Q only the camera permission is requested. Older versions also ask for the
     * storage permissions, and in both cases the first lambda is handed to Router as the action.
     */
    private fun onCameraOptionClick() {
        dismissFileSheet()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Router.requestPermissions({
                PhotoPicker.requestCameraPermission(this)
            }, null, Manifest.permission.CAMERA)
        } else {
            Router.requestPermissions({
                PhotoPicker.requestCameraPermission(this)
            }, null,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
        }

    }

    /**
     * From Android Q the document picker opens without asking for storage permissions.
     */
    private fun onGalleryOptionClick() {
        dismissFileSheet()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PhotoPicker.openDocumentPicker(this)
        } else {
            Router.requestPermissions({
                PhotoPicker.openDocumentPicker(this)
            }, null,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

    }

    /**
     * Nothing opens without a mounted SD card. On older versions, a denied permission reaches an
     * empty callback and nothing happens.
     */
    private fun onFolderOptionClick() {
        dismissFileSheet()
        if (AppUtils.isSdCardMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startFileChooser()
            } else {
                PermissionManager.requestActivityPermissions(this, {
                    startFileChooser()
                },
                    {

                    }, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        } else {
            ToastUtil.showCenteredResource(this, R.string.No_SD_Card_can_be_foundX)
        }
    }

    /**
     * Asks for any openable document of any MIME type. The result returns under request code 101,
     * and if no app can handle the intent a toast is shown instead.
     */
    private fun startFileChooser() {
        val target = Intent("android.intent.action.OPEN_DOCUMENT")
        target.addCategory("android.intent.category.OPENABLE")
        target.type = "*/*"
        try {
            startActivityForResult(target, 101)
        } catch (ignored: Exception) {
            ToastUtil.showCenteredResource(this, R.string.SorryX_No_file_manager_can_be_found_in_your_phoneX)
        }
    }

    /**
     * This is a hook for subclasses, and the default passes the path straight to validation.
     */
    open fun onFilePathSelected(filePath: String) {
        applyFilePath(filePath)
    }


    /**
     * Images needing rotation are rotated into a cache file first. The type and size checks then
     * apply to that rotated copy rather than the original.
     */
    open fun onImagePathSelected(pickedPath: String?) {
        var selectedPath = pickedPath
        if (BitmapDrawableUtils.needsRotation(pickedPath)) {
            val rotatedFile = BitmapDrawableUtils.cacheFile()
            BitmapDrawableUtils.rotateTo(pickedPath, rotatedFile)
            selectedPath = rotatedFile.toString()
        }

        applyFilePath(selectedPath)
    }

}
