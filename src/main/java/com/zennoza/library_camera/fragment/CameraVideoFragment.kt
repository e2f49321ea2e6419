/*
 * Runs a CameraX screen that previews, takes JPEG photos and records MP4 clips, then stores the
 * saved path in an activity-scoped cache model and navigates to a preview destination. Startup
 * goes from onViewCreated through the permission check to setupCameraControls, which posts
 * requestCameraProvider. When the provider future completes, a lens is picked and
 * bindCameraUseCases binds the preview plus the use cases that captureMode allows. Taking a photo
 * or starting a recording rebinds first when captureMode excludes that use case, and every bind
 * replaces captureMode, camera and the use-case fields. Photo and video callbacks run off the main
 * thread and hop back to it for UI work.
 */
package com.zennoza.library_camera.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.zennoza.library_camera.CaptureMode
import com.zennoza.library_camera.R
import com.zennoza.library_camera.databinding.FragmentCameraVideoBinding
import com.zennoza.library_camera.view.RecordButton
import com.zennoza.library_camera.listener.TouchZoomListener
import com.zennoza.library_camera.viewmodel.CameraCacheModel
import com.zennoza.library_camera.viewmodel.CameraStatusViewModel
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import pub.devrel.easypermissions.EasyPermissions

import util.MediaUtils

/**
 * Fragment that owns the camera binding and the permission flow; it also acts as the
 * EasyPermissions callback target for its own requests.
 */
@NBSInstrumented
class CameraVideoFragment : Fragment(), EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Assigned only inside the provider future listener, so anything reading it earlier must check
     * isInitialized first, as onSwitchCameraClick and releaseCamera do.
     */
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Replaced on every bindCameraUseCases call, so takeImage always uses the instance bound last.
     */
    private lateinit var imageCapture: ImageCapture
    /**
     * Created in onViewCreated and shut down in onDestroyView; photo save callbacks run on it.
     */
    private lateinit var executorService:ExecutorService
    private lateinit var viewFinder:PreviewView
    /**
     * Root view of the fragment, which the view getters below search on each access.
     */
    private lateinit var container:ConstraintLayout
    /**
     * Compared with 0 in the video saved callback; stopRecording sets it back to 0.
     */
    private var recordState:Int = 0

    /**
     * Null until the first bind completes, so focus, zoom and torch calls use safe calls and do
     * nothing before then.
     */
    private var camera: Camera? = null

    /**
     * Starts as the back lens; requestCameraProvider overwrites it with a lens that exists or with
     * a value stored in the status model.
     */
    @CameraSelector.LensFacing
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private lateinit var preview: Preview
    private var videoCapture: VideoCapture? = null
    /**
     * Queries the provider on each read, so it may only be used after cameraProvider is assigned.
     */
    private val hasBackCamera:Boolean
        get() = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
    private val hasFrontCamera:Boolean
        get() = cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
    /**
     * Checks every permission in CameraPermissions.permission, so one missing permission makes it
     * false.
     */
    private val hasCameraPermissions:Boolean
        get() = EasyPermissions.hasPermissions(requireContext(),*CameraPermissions.permission)

    /**
     * Activity-scoped, so the result paths stored here outlive this fragment across navigation;
     * ImageSavedListener writes to it as well.
     */
    internal val cacheModel:CameraCacheModel by lazy {
        ViewModelProvider(requireActivity()).get(CameraCacheModel::class.java)
    }
    /**
     * Activity-scoped, so the chosen lens and the hint flag survive this fragment being recreated.
     */
    private val statusViewModel:CameraStatusViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CameraStatusViewModel::class.java)
    }

    /**
     * Directory under the app's external files dir; the lambda yields null when the fragment has
     * no context at first access, and the value is then fixed.
     */
    private val imageCachePath by lazy {
        context?.let {
            "${activity?.getExternalFilesDir(null)?.absolutePath}${File.separator}ImageCapture"
        }
    }
    private val videoCachePath by lazy {
        context?.let {
            "${activity?.getExternalFilesDir(null)?.absolutePath}${File.separator}VideoRecord"
        }
    }

    /**
     * Which use cases bind: ALL tries preview, photo and video together, and the bind fallback or
     * a mode switch narrows it to IMAGE or VIDEO.
     */
    private var captureMode = CaptureMode.ALL


    /**
     * Internal so FadeOutListener can hide it; each lookup goes through container.
     */
    internal val hintView
        get() = container.findViewById<View>(R.id.tv_hint)

    private val switchView
        get() = container.findViewById<View>(R.id.iv_camera_switch)
    private val quitView
        get() = container.findViewById<View>(R.id.iv_quit)

    private val flashlightBox
        get() = container.findViewById<CheckBox>(R.id.cb_flashlight)

    private val recordButton
        get() = container.findViewById<RecordButton>(R.id.rb_record_btn)

    /**
     * Shows the hint only once per status model: the first call clears the flag, waits 3 seconds,
     * then fades the hint to alpha 0 over 1 second, and later calls hide it at once.
     */
    private fun fadeHintAfterDelay(){
        if (statusViewModel.getCameraStatus().value?.isShowHint() == false){
            hintView?.visibility = View.GONE
            return
        }
        // Cleared before the timer starts so a call arriving during the wait takes the
        // early-return path.
        statusViewModel.setShowHint(false)
        object : CountDownTimer(3000,1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                hintView?.animate()
                    ?.setListener(FadeOutListener(this@CameraVideoFragment))
                    ?.alpha(0.0f)
                    ?.setDuration(1000)
            }

        }.start()
    }

    /**
     * Picks the CameraX ratio nearest the screen shape regardless of orientation; e.g. 1080x2340
     * gives 2.167, which is 0.389 from 16:9 and 0.833 from 4:3, so 16:9 wins, while 1200x1600
     * gives exactly 1.333 and picks 4:3; a tie also goes to 4:3.
     */
    private fun computeAspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3) <= abs(previewRatio - RATIO_16_9)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    @SuppressLint("RestrictedApi")
    private fun bindCameraUseCases(){
        Log.i(CameraVideoFragment::class.java.name,"bindCameraUseCases: ================111>${System.currentTimeMillis()}")
        // Real metrics include system bars, so the ratio follows the whole physical display;
        // viewFinder must be attached here or display is null.
        val metrics = DisplayMetrics().also {
            viewFinder.display.getRealMetrics(it)
        }
        val screenAspectRatio = computeAspectRatio(metrics.widthPixels,metrics.heightPixels)
        val rotation = viewFinder.display.rotation

        val cameraProvider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

        // Fails to bind if the device lacks the requested lens, which is why lens choices are
        // checked with hasCamera before this runs.
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        // Frame rate and bit rate come from the constants, e.g. 30 fps at 5,242,880 bits per
        // second.
        videoCapture = VideoCapture.Builder()
            .setTargetRotation(rotation)
            .setTargetAspectRatio(screenAspectRatio)
            .setVideoFrameRate(CAPTURE_FRAME_RATE)
            .setBitRate(BIT_RATE)
            .build()

        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        // Clears earlier bindings so a lens switch or mode change starts from a fresh set of use
        // cases.
        cameraProvider.unbindAll()
        Log.i(CameraVideoFragment::class.java.name,"bindCameraUseCases: ================222>${System.currentTimeMillis()}")
        when(captureMode){
            CaptureMode.ALL->{
                try {
                    captureMode = CaptureMode.ALL
                    camera = cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        imageCapture,
                        videoCapture)
                }catch (e:Exception){
                    // The device can't bind all use cases at once, fall back to photos only
                    camera = cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        imageCapture)
                    captureMode = CaptureMode.IMAGE
                }
            }
            // Rebinding without videoCapture means a recording cannot start until
            // startVideoRecording rebinds in VIDEO mode.
            CaptureMode.IMAGE->{
                camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageCapture)
                captureMode = CaptureMode.IMAGE
            }
            CaptureMode.VIDEO->{
                camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    videoCapture)
                captureMode = CaptureMode.VIDEO
            }
            else -> { }
        }
        // Set after binding each time, because the preview instance is new on every call.
        preview.setSurfaceProvider(viewFinder.surfaceProvider)
        Log.i(CameraVideoFragment::class.java.name,"bindCameraUseCases: ================333>${System.currentTimeMillis()}")
    }

    /**
     * Called only once camera permissions are held; wires touch focus, pinch zoom and the record
     * button, then asynchronously starts the camera.
     */
    private fun setupCameraControls(){
        // Posting defers provider setup until viewFinder is attached, because bindCameraUseCases
        // reads viewFinder.display.
        viewFinder.post {
            requestCameraProvider()
        }
        val touchZoomListener = TouchZoomListener(requireContext())
        viewFinder.setOnTouchListener(touchZoomListener)
        // Converts a tap in view coordinates to a metering point and requests autofocus there,
        // cancelled automatically after 3 seconds.
        touchZoomListener.setOnFocusListener { x, y ->
            viewFinder.meteringPointFactory
                .createPoint(x, y)
                .let { point->
                    FocusMeteringAction.Builder(
                        point,
                        FocusMeteringAction.FLAG_AF
                    ).apply {
                        setAutoCancelDuration(3, TimeUnit.SECONDS)
                    }.build()
                }
                .let {
                    // camera stays null until bindCameraUseCases has run, so a tap before
                    // then is ignored.
                    camera?.cameraControl?.startFocusAndMetering(it)
                        ?.addListener(Runnable{

                        },ContextCompat.getMainExecutor(requireContext()))
                }
        }
        touchZoomListener.setOnZoomListener {
            camera?.let { cameraX->
                val state = cameraX.cameraInfo.zoomState.value!!
                // Pinch zoom scales multiplicatively: a zoom ratio of 2.0 and a factor of 1.5
                // requests 3.0.
                cameraX.cameraControl.setZoomRatio(state.zoomRatio * it)
            }
        }
        recordButton.setRecordButtonListener(object :RecordButton.RecordListener{
            override fun onRecordStart() {
                hintView?.visibility = View.GONE
                startVideoRecording()
            }

            // The result value is passed on but stopRecording ignores it; the recording outcome is
            // judged in onVideoSaved.
            override fun onRecordEnd(result: Int) {
                stopRecording(result)
            }

            override fun onZoom(ratio:Float) {
                camera?.let { cameraX->
                    val state = cameraX.cameraInfo.zoomState.value!!
                    // Record-button zoom is additive: 2.0 plus 0.1 requests 2.1.
                    cameraX.cameraControl.setZoomRatio(state.zoomRatio + ratio)
                }
            }

            override fun onClick() {
                hintView?.visibility = View.GONE
                takeImage()
            }

        })

    }

    /**
     * Gets the process-wide provider, picks a usable lens, and binds; the listener runs on the
     * main thread, so it can touch views and finish the activity.
     */
    private fun requestCameraProvider(){
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            cameraProvider = providerFuture.get()

            // Prefers the back camera; -1 marks that neither lens exists, after which the activity
            // is already finishing.
            lensFacing = when {
                hasBackCamera -> CameraSelector.LENS_FACING_BACK
                hasFrontCamera -> CameraSelector.LENS_FACING_FRONT
                else -> {
                    Toast.makeText(context,getString(R.string.camera_no_tip), Toast.LENGTH_SHORT).show()
                    requireActivity().finish()
                    -1
                }
            }
            // Returning here skips binding when no camera exists.
            if (lensFacing == -1) return@addListener

            // A lens stored by an earlier switch replaces the default pick.
            statusViewModel.getCameraStatus().value?.getLensFacing()?.let {
                lensFacing = it
            }
            bindCameraUseCases()
        },ContextCompat.getMainExecutor(requireContext()))
    }

    @SuppressLint("RestrictedApi")
    private fun stopRecording(result:Int){
        recordState = 0
        videoCapture?.stopRecording()
    }

    /**
     * Saves a JPEG named by the current time in milliseconds under imageCachePath;
     * ImageSavedListener handles the result.
     */
    private fun takeImage() {
        // In VIDEO mode imageCapture is not bound, so the fragment rebinds first; this replaces
        // imageCapture with a new instance before takePicture.
        if (captureMode == CaptureMode.VIDEO){
            captureMode = CaptureMode.IMAGE
            bindCameraUseCases()
        }
        val imageFileDir = File(imageCachePath)
        if (!imageFileDir.exists()){
            imageFileDir.mkdirs()
        }
        val imageFile = File(imageCachePath,"${System.currentTimeMillis()}.jpeg")
        // Front-camera photos are written mirrored horizontally to match the mirrored preview.
        val metaData = ImageCapture.Metadata().apply {
            isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        }
        val outFileOptions = ImageCapture.OutputFileOptions.Builder(imageFile)
            .setMetadata(metaData)
            .build()
        imageCapture.takePicture(
            outFileOptions,
            executorService,
            ImageSavedListener(imageFile,this)
        )
    }

    /**
     * Starts an MP4 recording named by the current time in milliseconds; the switch control stays
     * hidden until a short or failed recording shows it again.
     */
    @SuppressLint("RestrictedApi")
    private fun startVideoRecording(){
        switchView.visibility = View.GONE
        // In IMAGE mode videoCapture is not bound, so the fragment rebinds in VIDEO mode before
        // recording.
        if (captureMode == CaptureMode.IMAGE){
            captureMode = CaptureMode.VIDEO
            bindCameraUseCases()
        }
        val videoPathFile = File(videoCachePath)
        if (!videoPathFile.exists()){
            videoPathFile.mkdirs()
        }
        val videoFile = File(videoCachePath,"${System.currentTimeMillis()}.mp4")
        // Callbacks run on a new single-thread executor for each recording, shut down when the
        // recording ends, not on the main thread, so UI work goes through runOnUiThread.
        val recordExecutor = Executors.newSingleThreadExecutor()
        videoCapture?.startRecording(
            VideoCapture.OutputFileOptions.Builder(videoFile).build(),
            recordExecutor,
            object : VideoCapture.OnVideoSavedCallback {
                override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
                    recordExecutor.shutdown()
                    // Nothing happens when CameraX reports no saved Uri path, so the switch
                    // control stays hidden in that case.
                    outputFileResults.savedUri?.path?.let { vFilePath->
                        val videoDuration = MediaUtils.getVideoDuration(outputFileResults.savedUri?.path)
                        // Recordings that are too short are not previewed
                        if (recordState == 0
                            && videoDuration > SHORTEST_RECORD_TIME)
                        {
                            outputFileResults.savedUri?.path?.let { vPath->
                                cacheModel.setVideoPath(vPath)
                                // Navigation must happen on the main thread; a null activity means
                                // the fragment is detached and navigation is skipped.
                                activity?.runOnUiThread {
                                    findNavController().navigate(R.id.videoPreviewFragment)
                                }
                            }
                        }else{
                            requireActivity().runOnUiThread {
                                switchView.visibility = View.VISIBLE
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.camera_take_short_time),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                // Any recording error shows the CameraX message and restores the switch control.
                override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
                    recordExecutor.shutdown()
                    requireActivity().runOnUiThread {
                        switchView.visibility = View.VISIBLE
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }


    /**
     * Binds the layout to the cache model with this fragment as lifecycle owner, so
     * LiveData-backed bindings update.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentCameraVideoBinding.inflate(inflater).apply {
            setCacheModel(cacheModel)
            lifecycleOwner = this@CameraVideoFragment
        }
        return binding.root
    }

    /**
     * Requires container to be set, since viewFinder and the buttons are looked up through it.
     */
    private fun initViews(){
        viewFinder = container.findViewById(R.id.pw_fragment_camera_video)

        switchView.setOnClickListener(this::onSwitchCameraClick)

        quitView.setOnClickListener(this::onQuitClick)

        flashlightBox.setOnClickListener(this::onFlashlightClick)
    }

    /**
     * Toggles between front and back, ignoring the tap when the provider is not ready yet or the
     * other lens is missing, and stores the choice in the status model before rebinding.
     */
    private fun onSwitchCameraClick(view: View){
        if (!::cameraProvider.isInitialized) return
        val nextLens = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        if (!cameraProvider.hasCamera(CameraSelector.Builder().requireLensFacing(nextLens).build())) return
        lensFacing = nextLens
        statusViewModel.setLensFacing(lensFacing)
        bindCameraUseCases()
    }

    private fun onQuitClick(view: View){
        releaseCamera()
    }

    /**
     * Turns the torch on or off to match the checkbox; before the first bind camera is null and
     * the tap has no effect.
     */
    private fun onFlashlightClick(view: View){
        camera?.cameraControl?.enableTorch(flashlightBox.isChecked)
    }

    /**
     * Public so callers outside the fragment can stop recording, release the camera and close the
     * activity.
     */
    @SuppressLint("RestrictedApi")
    fun releaseCamera() {
        videoCapture?.stopRecording()
        // cameraProvider and preview are only set once the provider future has completed and
        // binding has run, so each is checked first.
        if (::cameraProvider.isInitialized) cameraProvider.unbindAll()
        if (::preview.isInitialized) preview.setSurfaceProvider(null)
        activity?.finish()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions calls onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this)

    }

    /**
     * Checks again for the full set, because this callback can report a partial grant.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (hasCameraPermissions){
            setupCameraControls()
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Permanently denied permissions cannot be requested again, so the dialog sends the user
        // to the app settings screen with request code 11; otherwise the request repeats.
        if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            AlertDialog.Builder(requireContext()).run {
                setTitle(R.string.camera_permission_dialog_title)
                setMessage(R.string.camera_permission_dialog_content)
                setNegativeButton(R.string.camera_cancel) { _, _ ->
                    activity?.finish()
                }
                setPositiveButton(R.string.camera_ensure) { _, _ ->
                    startActivityForResult(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(
                                Uri.fromParts(
                                    "package",
                                    requireContext().packageName,
                                    null
                                )
                            ), 11
                    )
                }
                create().show()
            }
        }else{
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_permission_hint),
                RC_CAMERA,
                *CameraPermissions.permission
            )
        }
    }

    /**
     * Accepting the rationale needs no action here; EasyPermissions then shows the system
     * permission prompt.
     */
    override fun onRationaleAccepted(requestCode: Int) {

    }

    /**
     * Declining the rationale closes the activity, since the camera cannot run without the
     * permissions.
     */
    override fun onRationaleDenied(requestCode: Int) {
        activity?.finish()
    }

    /**
     * Request code 11 is the return from the settings screen; permissions are checked again
     * because the user may have left them off.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11){
            if (hasCameraPermissions){
                setupCameraControls()
            }
        }
    }

    /**
     * Startup order: executor first, then container, then views, then the permission check that
     * leads to the camera.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        executorService = Executors.newSingleThreadExecutor()
        // Must be set before initViews, because the view lookups read container.
        container = view as ConstraintLayout
        initViews()

        if (hasCameraPermissions) {
            setupCameraControls()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_permission_hint),
                RC_CAMERA,
                *CameraPermissions.permission
            )
        }
    }

    /**
     * Stops the photo executor together with the view; a pending save callback may still run its
     * queued task.
     */
    override fun onDestroyView() {
        executorService.shutdown()
        super.onDestroyView()
    }

    private companion object{
        /**
         * Requested video frame rate, in frames per second.
         */
        const val CAPTURE_FRAME_RATE = 30
        /**
         * Width-to-height ratios that computeAspectRatio compares the screen shape against.
         */
        const val RATIO_4_3 = 4.0 / 3.0
        const val RATIO_16_9 = 16.0 / 9.0
        /**
         * Requested video bit rate in bits per second, 5,242,880.
         */
        const val BIT_RATE = 5 * 1024 * 1024
        /**
         * Request code for EasyPermissions camera requests.
         */
        const val RC_CAMERA = 10
        /**
         * Clips whose duration from MediaUtils.getVideoDuration is not above this value are
         * rejected as too short.
         */
        const val SHORTEST_RECORD_TIME = 1000

    }
}
