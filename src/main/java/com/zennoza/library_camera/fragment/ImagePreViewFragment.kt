/*
 * Previews the captured image stored in the activity-scoped CameraCacheModel, showing it in a
 * zoomable PhotoView loaded through Glide. Close pops the navigation back stack to return to
 * capture. Send puts the image path in an Intent under "path", sets result code 1 and finishes the
 * activity. The views are found lazily from requireView(), so they can only be touched from
 * onViewCreated onward.
 */
package com.zennoza.library_camera.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zennoza.library_camera.CameraUtils
import com.zennoza.library_camera.R
import com.zennoza.library_camera.viewmodel.CameraCacheModel
import uk.co.senab.photoview.PhotoView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 图片预览
 */
@NBSInstrumented
class ImagePreViewFragment : Fragment() {

    /**
     * requireView() throws if this is first read before onCreateView has returned a view.
     */
    private val previewImage by lazy { requireView().findViewById<PhotoView>(R.id.pv_image_preview) }
    private val closeView by lazy { requireView().findViewById<ImageView>(R.id.iv_preview_close) }
    private val sendView by lazy { requireView().findViewById<TextView>(R.id.tv_preview_send) }
    /**
     * Disk and memory caching are both off, so every load decodes the file again instead of
     * reusing a cached bitmap for the same path.
     */
    private val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // Scoping the ViewModel to the activity gives this fragment the same CameraCacheModel
        // instance that the capture screen filled.
        val cacheModel = ViewModelProvider(activity).get(CameraCacheModel::class.java)
        //处理刘海问题
        if (CameraUtils.hasNotch(activity)) {
            CameraUtils.adjustForNotch(closeView)
        }

        // The path is read once here, and later changes to cacheData are not observed.
        Glide.with(previewImage)
            .load(cacheModel.cacheData.value?.imagePath)
            .apply(requestOptions)
            .into(previewImage)
        closeView.setOnClickListener {
            findNavController().popBackStack()
        }
        sendView.setOnClickListener {
            // Result code 1 marks an image result; the video preview uses 2 for the same "path"
            // extra.
            val intent = Intent()
            intent.putExtra("path", cacheModel.cacheData.value?.imagePath)
            requireActivity().setResult(1, intent)
            requireActivity().finish()
        }
    }
}
