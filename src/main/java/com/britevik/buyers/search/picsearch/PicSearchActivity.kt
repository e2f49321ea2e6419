/*
 * Runs a live camera preview for image search: the user either shoots a photo or picks one from
 * the gallery, and the image is compressed and then returned to the caller or opened in
 * PicSearchResultActivity. The camera is started in onResume once permissions are granted and
 * stopped in onPause, and cameraCallback is attached just before each start. The camera callback,
 * the ratio dialog listener and the capture button share the aspectRatio and selectedRatios state.
 * Photos from the camera and from the picker go through the same compression constants and end in
 * deliverResult.
 */
package com.britevik.buyers.search.picsearch

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.prirator.frame.common.manager.PermissionManager
import pub.devrel.easypermissions.EasyPermissions
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.frame.common.util.Logger
import common.NetworkUtils2 as NetworkUtils
import com.prirator.britevik.takephoto.PickErrorReason
import com.prirator.britevik.takephoto.camera.AspectRatio
import com.prirator.britevik.takephoto.camera.CameraError
import com.prirator.britevik.takephoto.camera.AspectRatioFragment
import com.prirator.britevik.takephoto.camera.CameraView
import com.prirator.britevik.takephoto.picker.PhotoPicker
import com.britevik.buyers.search.R
import com.britevik.buyers.search.picsearch.result.PicSearchResultActivity
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.utils.BitmapDrawableUtils
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.OneButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.PickedFile
import callback.PickCallback
import app.util2.ToastUtil
import tracking.ClickTracker
import view.click.setOnClickListener

/**
 * 拍照搜索、相册图片搜索界面
 *
 */
@NBSInstrumented
class PicSearchActivity : BaseCompatActivity(), AspectRatioFragment.Listener {

    /**
     * Aspect Ratio of Camera View
     */
    private lateinit var aspectRatio: AspectRatio

    /**
     * The aspect ratios that the current [CameraView] supports
     */
    private var selectedRatios: Set<AspectRatio>? = null

    /**
     * 是否从贸易搜索页进入拍照搜索, 默认是false
     */
    private var isTradeSearch: Boolean = false

    /**
     * 选择图片后直接返回图片文件路径
     */
    private var isReturnPath: Boolean = false

    val cameraPhotoPathKey = "CameraPhotoPath"

    /**
     * Log tag for the camera callback messages below.
     */
    private val cameraTag = "CameraActivity"
    /**
     * Fragment tag the ratio button uses to find an open ratio dialog, so rapid taps do not stack
     * a second one.
     */
    private val ratioDialogTag = "RatioDialog"

    val maxImageSize = 1920

    private val cameraView: CameraView by lazy { findViewById(R.id.camera) }
    private val backButton: ImageView by lazy { findViewById(R.id.btn_back) }
    private val ratioButton: TextView by lazy { findViewById(R.id.btn_ratios) }

    //相册
    private val albumButton: ImageView by lazy { findViewById(R.id.btn_album) }

    //拍照
    private val captureButton: ImageView by lazy { findViewById(R.id.btn_capture) }

    //摄像头旋转
    private val facingButton: ImageView by lazy { findViewById(R.id.btn_facing) }

    /**
     * Starts at 1:1. onCameraOpened swaps this for the camera's first supported ratio when 1:1 is
     * not in the supported set.
     */
    init {
        val default = AspectRatio.of(1, 1)
        aspectRatio = default
    }

    /**
     * Handed to PhotoPicker in onCreate. Gallery picks are delivered to it through
     * onActivityResult.
     */
    private val pickerCallback = PickerCallback()

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * setContentView must run before initView, because the lazy view properties call findViewById
     * on first access and would get no view before the layout is set. PhotoPicker is configured
     * here so it is ready before the album button can be tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_search_activity_pic_search)
        PhotoPicker.configure(pickerCallback, true, false)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Only RESULT_OK results reach PhotoPicker. Cancelled or failed picks are dropped here and
     * never reach pickerCallback.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            PhotoPicker.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The camera is reopened on every resume, pairing with the stop in onPause. The preview
     * therefore comes back after returning from the gallery, a permission dialog or the result
     * screen.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        openCamera()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        super.onPause()
        cameraView.stop()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()

    }

    /**
     * Back is routed through releaseAndFinish so the camera is stopped before the activity
     * finishes. The super handler is skipped for this key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releaseAndFinish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * On Android Q and above, storage is treated as already granted. Below Q, both read and write
     * storage must be held.
     */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            true
        } else {
            EasyPermissions.hasPermissions(
                this,
                permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Used when the camera reports no supported aspect ratios, and when capture is tapped in that
     * state. Confirming closes the screen through releaseAndFinish.
     */
    private fun showFeatureDialog() {
        OneButtonDialog(this).also {
            it.setConfirmText(R.string.Ok)
            it.setConfirmListener {
                releaseAndFinish()
            }
            it.setConfirmTextColor(resources.getColor(R.color.color_0080ff))
            it.setMessage(getString(R.string.Feature_upgradesX_stay_tunedX))
        }
    }

    override fun applyStatusBarFromConfig() {
        // Intentionally empty.
    }

    /**
     * The callback is removed before it is added, so repeated resumes never register
     * cameraCallback twice. Without permission, the requested set follows the same Q split as
     * hasStoragePermission. A grant calls openCamera again, which now takes the first branch, and
     * a denial finishes the activity.
     */
    private fun openCamera() {

        if (EasyPermissions.hasPermissions(this, permission.CAMERA) && hasStoragePermission()) {
            cameraView.removeCallback(cameraCallback)
            cameraView.addCallback(cameraCallback)
            cameraView.start()
        } else {
            val requestPermissions: Array<String>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestPermissions = arrayOf(permission.CAMERA)
            } else {
                requestPermissions = arrayOf(
                    permission.CAMERA,
                    permission.WRITE_EXTERNAL_STORAGE,
                    permission.READ_EXTERNAL_STORAGE
                )
            }
            PermissionManager.requestPermissions(this, {
                openCamera()
            }, {
                finish()
            }, *requestPermissions)
        }
    }

    private val cameraCallback: CameraView.Callback =
        object : CameraView.Callback() {
            // With supported ratios such as {4:3, 16:9} and the current 1:1, aspectRatio becomes
            // the set's first element (4:3 here) and is applied to the view. The ratio button is
            // shown only when more than one ratio exists. An empty set means the camera cannot be
            // used, so the controls are hidden and the feature dialog is built.
            override fun onCameraOpened(cameraView: CameraView) {
                Logger.debug(cameraTag, "onCameraOpened")
                selectedRatios = cameraView.getSupportedAspectRatios()
                if (selectedRatios?.isNotEmpty() == true) {
                    if (!selectedRatios!!.contains(aspectRatio)) {
                        aspectRatio = selectedRatios!!.first()
                    }
                    cameraView.aspectRatio = aspectRatio
                    facingButton.visibility = View.VISIBLE
                    if (selectedRatios!!.size > 1) {
                        ratioButton.visibility = View.VISIBLE
                        ratioButton.text = cameraView.aspectRatio.toString()
                    } else {
                        ratioButton.visibility = View.GONE
                    }
                } else {
                    ratioButton.visibility = View.GONE
                    facingButton.visibility = View.INVISIBLE
                    showFeatureDialog()
                }
            }

            // Any camera error shows a toast and closes the screen.
            override fun onCameraError(cameraView: CameraView?, cameraError: CameraError, error: String?) {
                super.onCameraError(cameraView, cameraError, error)
                ToastUtil.showText(
                    this@PicSearchActivity,
                    getString(R.string.Your_camera_is_occupied_or_abnormalX)
                )
                releaseAndFinish()
            }

            override fun onCameraClosed(cameraView: CameraView?) {
                Logger.debug(cameraTag, "onCameraClosed")
            }

            // The raw JPEG bytes are written on an IO thread into the app's external pictures
            // directory under a timestamped name. The file is then compressed in place, with the
            // same path as source and destination. A missing directory or an empty path returned
            // by saveFile ends in onError instead.
            override fun onPictureTaken(cameraView: CameraView?, data: ByteArray) {
                Logger.debug(cameraTag, "onPictureTaken " + data.size)
                val activity = this@PicSearchActivity
                Observable.create<String> {
                    val picPath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    if (picPath == null) {
                        it.onError(Throwable("Save path is null"))
                        return@create
                    }
                    val path = FileCheckUtils.saveFile(
                        picPath,
                        "IMG_" + System.currentTimeMillis() + ".jpg",
                        data
                    )
                    if (!path.isNullOrEmpty()) {
                        BitmapDrawableUtils.compressImage(path, path, MAX_SIDE, JPEG_QUALITY)
                        it.onNext(path)
                        it.onComplete()
                        return@create
                    }
                    it.onError(Throwable("File path is null or empty"))
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<String> {
                        override fun onSubscribe(d: Disposable) {


                        }

                        // The progress dialog is dismissed on both completion and error.
                        override fun onComplete() {
                            CommonProgressDialog.getInstance().dismiss()

                        }

                        override fun onError(e: Throwable) {
                            CommonProgressDialog.getInstance().dismiss()
                            Logger.info(cameraTag, "onPictureTaken save failed: " + e.message)
                            ToastUtil.showCenteredResource(
                                activity,
                                R.string.File_does_not_existX_please_select_another_oneX
                            )
                        }

                        // observeOn(mainThread) makes this run on the UI thread, where
                        // deliverResult may start an activity or finish this one.
                        override fun onNext(t: String) {
                            activity.deliverResult(t)
                        }

                    })
            }
        }

    /**
     * Both extras default to false when absent. Each listener calls the tracking helpers before
     * doing its action.
     */
    private fun initView() {
        isTradeSearch = intent.getBooleanExtra("isTradeSearch", false)
        isReturnPath = intent.getBooleanExtra("isReturnPath", false)
        FASDataManager.postClickProperties(this, backButton, FASElementContent(elementId = "46"))
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            releaseAndFinish()
            NBSActionInstrumentation.onClickEventExit()
        }
        ratioButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            // The dialog gets the ratios and current ratio straight from cameraView and reports
            // the user's choice back through onAspectRatioSelected.
            if (supportFragmentManager.findFragmentByTag(ratioDialogTag) == null) {
                AspectRatioFragment.newInstance(
                    cameraView.supportedAspectRatios,
                    cameraView.aspectRatio
                )
                    .show(supportFragmentManager, ratioDialogTag)
            }
            NBSActionInstrumentation.onClickEventExit()
        }
        FASDataManager.postClickProperties(this, albumButton, FASElementContent(elementId = "275"))
        albumButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            //相册
            PhotoPicker.requestGalleryWithMode(this)
            NBSActionInstrumentation.onClickEventExit()
        }
        FASDataManager.postClickProperties(this, captureButton, FASElementContent(elementId = "37"))
        // Three branches: with no supported ratios (null or empty), the feature dialog is built.
        // With a network connection, a picture is taken and arrives in onPictureTaken. Otherwise a
        // no-internet dialog is built.
        captureButton.setOnClickListener(unShakeDelay = 5000) {
            //拍照

            if (selectedRatios.isNullOrEmpty()) {
                showFeatureDialog()
            } else if (NetworkUtils.isNetworkAvailable(this)) {
                cameraView.takePicture()
            } else {
                OneButtonDialog(this).also {
                    it.setConfirmText(R.string.Ok)
                    it.setConfirmTextColor(resources.getColor(R.color.color_0080ff))
                    it.setMessage(getString(R.string.request_no_internet))
                }
            }

        }
        FASDataManager.postClickProperties(this, facingButton, FASElementContent(elementId = "276"))
        facingButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            //摄像头旋转
            cameraView.facing = when (cameraView.facing) {
                Camera.CameraInfo.CAMERA_FACING_FRONT -> {
                    Camera.CameraInfo.CAMERA_FACING_BACK
                }
                else -> {
                    Camera.CameraInfo.CAMERA_FACING_FRONT
                }
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * Only onFileResult and onError do work. The success and URI callbacks are empty, so picks are
     * handled only when delivered as a file path.
     */
    private inner class PickerCallback : PickCallback {
        override fun onError(
            reason: PickErrorReason,
            isCameraPicker: Boolean
        ) {
            // Also the failure route for onFileResult, which calls it on the main thread with
            // FILE_NOT_FOUND.
            CommonProgressDialog.getInstance().dismiss()
            ToastUtil.showCenteredResource(
                this@PicSearchActivity,
                R.string.File_does_not_existX_please_select_another_oneX
            )
        }

        override fun onSuccess(fileList: List<PickedFile>?) {
        }

        override fun onUriResult(
            fileUri: Uri?,
            isCameraPicker: Boolean
        ) {
        }

        /**
         * Runs in lifecycleScope on the IO dispatcher, so the work is cancelled if the activity is
         * destroyed. The picked file is compressed into a new temp path, leaving the source file
         * as it was. Only then does the code switch to Main to deliver the temp path.
         */
        override fun onFileResult(filePath: String?, fileSize: Long, isCameraPicker: Boolean) {
            Logger.info("-----PicPath-----", filePath)

            lifecycleScope.launch(Dispatchers.IO) {
                val destinationFilePath = BitmapDrawableUtils.createTempFilePath()
                // If either the picked path or the temp path is null or empty, the error branch
                // runs instead of the compression.
                if (!filePath.isNullOrEmpty() && !destinationFilePath.isNullOrEmpty()) {
                    try {
                        BitmapDrawableUtils.compressImage(
                            filePath,
                            destinationFilePath,
                            MAX_SIDE,
                            JPEG_QUALITY
                        )
                        withContext(Dispatchers.Main) {

                            deliverResult(destinationFilePath)

                        }

                    } catch (e: Throwable) {
                        withContext(Dispatchers.Main) {
                            onError(PickErrorReason.FILE_NOT_FOUND, isCameraPicker)

                        }
                    }
                } else {
                    //文件创建失败
                    withContext(Dispatchers.Main) {
                        onError(
                            PickErrorReason.FILE_NOT_FOUND,
                            isCameraPicker
                        )
                    }

                }
            }
        }

        fun onCancel(isCameraPicker: Boolean) {

        }
    }

    /**
     * Storing the choice in aspectRatio lets the next onCameraOpened keep it, as long as the
     * camera still supports it.
     */
    override fun onAspectRatioSelected(ratio: AspectRatio) {
        aspectRatio = ratio
        cameraView.aspectRatio = ratio
        ratioButton.text = ratio.toString()
    }

    /**
     * Both branches send the path under the same "picPath" key. With isReturnPath, the path goes
     * back to the caller with RESULT_OK and this screen finishes. Otherwise
     * PicSearchResultActivity is started, also given isTradeSearch, and this screen stays in the
     * back stack: onPause stops the camera and onResume restarts it on return.
     */
    private fun deliverResult(picPath: String?) {
        if (isReturnPath) {
            Intent().apply {
                putExtra("picPath", picPath)
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        } else {
            Intent(this, PicSearchResultActivity::class.java).apply {
                putExtra("picPath", picPath)
                putExtra("isTradeSearch", isTradeSearch)
                startActivity(this)
            }
        }
    }

    /**
     * Stops the camera directly before finishing, instead of leaving it to the onPause that
     * follows finish.
     */
    private fun releaseAndFinish() {
        cameraView.stop()
        finish()
    }

    /**
     * Both the camera path and the gallery path pass these as the size and quality arguments to
     * compressImage, so both sources are compressed with the same settings.
     */
    companion object {
        const val MAX_SIDE = 500
        const val JPEG_QUALITY = 98
    }

}
