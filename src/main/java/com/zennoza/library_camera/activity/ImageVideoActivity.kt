/*
 * Shows the camera screens full screen and wraps its base context in the locale from the camera
 * config manager. On creation it starts a background thread that makes sure the image and video
 * capture folders exist under the app's external files directory. Any override configuration is
 * replaced by the base resources' configuration, keeping only the incoming ui mode. Finishing
 * plays a bottom-out exit animation.
 */
package com.zennoza.library_camera.activity

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.zennoza.library_camera.CameraUtils
import com.zennoza.library_camera.ExtraParam
import com.zennoza.library_camera.R
import com.zennoza.library_camera.util.CameraStorage
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.File

@NBSInstrumented
class ImageVideoActivity : AppCompatActivity() {

    /**
     * The fullscreen flag is set before super.onCreate and setContentView, so the window is
     * already fullscreen when the layout is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //隐藏状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_video)
        // Folder creation runs off the main thread so disk access does not block the UI, and
        // nothing here waits for it to finish.
        Thread { createCaptureDirectories(this) }
            .start()
    }

    companion object {
        /**
         * 准备拍摄之前的之前的，目录创建
         *
         * @param context 上线文
         */
        private fun createCaptureDirectories(context: Activity) {
            // Each path is the app-specific external files directory plus the separator and a
            // fixed folder name, and CameraStorage.ensureDir is handed the resulting File.
            val imageDir = context.getExternalFilesDir(null)?.absolutePath + File.separator + "ImageCapture"
            CameraStorage.ensureDir(File(imageDir))
            // video
            val videoDir: String = context.getExternalFilesDir(null)?.absolutePath + File.separator + "VideoRecord"
            CameraStorage.ensureDir(File(videoDir))
        }
    }

    override fun finish() {
        // The transition is overridden right after super.finish so it applies to this exit: 0
        // gives the screen underneath no enter animation, and bottom_out animates this one away.
        super.finish()
        //finish activity 时做动画效果
        overridePendingTransition(
            0,
            R.anim.bottom_out
        )
    }

    /**
     * Only uiMode is kept from the incoming configuration; the rest, such as the locale applied in
     * attachBaseContext, is copied from the base context's resources so it is not overwritten.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.getResources().getConfiguration())
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }


    override fun attachBaseContext(newBase: Context?) {
        // The locale is read before super.attachBaseContext so every resource this activity loads
        // resolves in that locale.
        val locale = ExtraParam.getCameraConfigManager().getLocale()
        super.attachBaseContext(CameraUtils.wrapContext(newBase, locale))
    }

}
