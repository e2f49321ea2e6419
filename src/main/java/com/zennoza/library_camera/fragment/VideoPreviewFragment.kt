/*
 * Plays back the recorded video stored in the activity-scoped CameraCacheModel with a GSY
 * StandardGSYVideoPlayer, using a Glide-loaded frame of the same file as its thumbnail.
 * onCreateView saves the root view, the lazy view lookups read from it, and all setup happens in
 * onActivityCreated after inflation. Playback pauses and resumes with the fragment, and onDestroy
 * releases the GSY players and the orientation listener. Close pops the back stack, and complete
 * returns the video path with result code 2.
 */
package com.zennoza.library_camera.fragment

import android.annotation.SuppressLint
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
import com.zennoza.library_camera.CameraUtils
import com.zennoza.library_camera.R
import com.zennoza.library_camera.viewmodel.CameraCacheModel
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 视频预览
 */
@NBSInstrumented
class VideoPreviewFragment:Fragment(){
    private  val videoUrl="http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4"
    /**
     * Each lazy lookup reads rootView, which is lateinit, so touching these before onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private val videoPlayer by lazy { rootView.findViewById<StandardGSYVideoPlayer>(R.id.pv_vide_play) }
    private val closeView by lazy { rootView.findViewById<ImageView>(R.id.iv_preview_close) }
    private val completeView by lazy { rootView.findViewById<TextView>(R.id.complete_tv) }
    /**
     * It is assigned in onActivityCreated and released in onDestroy, so onDestroy depends on that
     * setup having run.
     */
    private lateinit var orientationUtils:OrientationUtils
    lateinit var rootView: View
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = requireActivity()
        val cacheModel = ViewModelProvider(activity).get(CameraCacheModel::class.java)
        //外部辅助的旋转，帮助全屏
        orientationUtils =  OrientationUtils(requireActivity(), videoPlayer);

        // Glide is given the local video path and decodes a frame from it for the player's
        // thumbnail.
        val imageView = ImageView(requireContext())
        //设置了thumb图
        Glide.with(requireContext())
            .load(cacheModel.cacheData.value?.videoPath)
            .into(imageView)
        videoPlayer.thumbImageView = imageView

        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setDismissControlTime(5000)
            .setRotateWithSystem(false)
            .setUrl("file://${cacheModel.cacheData.value?.videoPath}")
            .setRotateViewAuto(false)
            .setCacheWithPlay(true)
            .setIsTouchWiget(false)
            .setLooping(true)
            .setVideoTitle("")
            .build(videoPlayer)
        // Playback starts as soon as the options are applied, without waiting for a tap.
        videoPlayer.startPlayLogic()

        //设置旋转
        orientationUtils.isEnable = false

        if (CameraUtils.hasNotch(activity)) {
            CameraUtils.adjustForNotch(closeView)
        }

        closeView.setOnClickListener {
            findNavController().popBackStack()
        }

        completeView.setOnClickListener {
            val intent = Intent()
            intent.putExtra("path", cacheModel.cacheData.value?.videoPath)
            // Result code 2 marks a video result, unlike the image preview's 1, while both use the
            // "path" extra.
            requireActivity().setResult(2, intent)
            requireActivity().finish()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = layoutInflater.inflate(R.layout.fragment_video_preview, container, false);
        return rootView

    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops playback while the fragment is not in the foreground, and onResume
        // continues from the same point.
        videoPlayer.onVideoPause()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseAllVideos works through the shared GSYVideoManager and releases its player, not
        // just this fragment's view.
        GSYVideoManager.releaseAllVideos()
        orientationUtils.releaseListener()
    }
}
