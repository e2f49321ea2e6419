/*
 * Classifies the running device as foldable, pad, large phone or phone, and reports the window
 * aspect ratio through a callback. getDeviceType launches on the activity's lifecycle scope and
 * measures the current window twice: once for the long-to-short ratio and once for a diagonal in
 * inches. It passes both, with the configuration's screen-size bucket, to classifyDevice. It then
 * waits for the first window-layout emission, and any folding feature in it overrides the
 * size-based result.
 */
package com.britevik.components.utils

import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.sqrt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

object DeviceTypeUtil {
    const val TYPE_FOLDABLE = "Foldable"
    const val TYPE_PAD = "Pad"
    const val TYPE_LARGE_PHONE = "LargePhone"
    const val TYPE_PHONE = "Phone"

    private const val INCH_THRESHOLD = 7.0 // inches

    /**
     * callback(deviceType, aspectRatio)
     */
    fun getDeviceType(
        activity: ComponentActivity,
        callback: (deviceType: String, aspectRatio: Double) -> Unit,
    ) {
        // lifecycleScope resumes on the main thread, so the callback runs there; if the scope is
        // cancelled first, the callback is never called.
        activity.lifecycleScope.launch {
            val aspectRatio = getScreenAspectRatio(activity)
            try {
                val configuration = activity.resources.configuration
                val screenInches = getScreenSizeInches(activity)

                val type = classifyDevice(configuration, screenInches, aspectRatio)
                val layoutInfo = getWindowLayoutInfo(activity, activity)
                // A folding feature overrides the size classification; a null layout, or one with
                // no fold, keeps the size-based type.
                val deviceType =
                    layoutInfo?.takeIf { hasFoldingFeature(it) }?.let { TYPE_FOLDABLE } ?: type
                callback.invoke(deviceType, aspectRatio)
            } catch (e: Exception) {
                // Cancellation is rethrown so a cancelled scope ends without reporting the phone
                // fallback.
                if (e is CancellationException) throw e
                e.printStackTrace()
                callback.invoke(TYPE_PHONE, aspectRatio)
            }
        }

    }

    private fun classifyDevice(
        configuration: Configuration,
        screenInches: Double,
        aspectRatio: Double,
    ): String {
        val screenLayout = configuration.screenLayout
        // The infix and binds tighter than >=, so the masked size bucket is compared: LARGE or
        // XLARGE, or a diagonal of 7 inches or more, qualifies as a large screen.
        return if (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE || screenInches >= INCH_THRESHOLD) {
            if (isTabletRatio(aspectRatio)) TYPE_PAD else TYPE_LARGE_PHONE
        } else {
            TYPE_PHONE
        }
    }

    /**
     * Check if the screen aspect ratio is for a "tablet"
     */
    private fun isTabletRatio(aspectRatio: Double): Boolean {
        // Inclusive range on the rounded ratio: 2560x1600 gives 1.6 and counts as a pad, while
        // 2400x1080 gives 2.22 and stays a large phone.
        return aspectRatio in 1.3..1.8
    }

    private suspend fun getScreenAspectRatio(activity: ComponentActivity): Double {
        return withContext(Dispatchers.Default) {
            val size = getWindowSize(activity)
            // The longer side is divided by the shorter, so the ratio is at least 1 in either
            // orientation.
            val ratio = if (size.width > size.height) {
                size.width.toDouble() / size.height
            } else {
                size.height.toDouble() / size.width
            }
            val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
            df.roundingMode = RoundingMode.HALF_UP
            val aspectRatio = df.format(ratio).toDouble()
            aspectRatio
        }
    }

    private fun getWindowSize(activity: ComponentActivity): Size {
        val windowManager = activity.getSystemService(WindowManager::class.java)
        // From Android R the current window bounds are used; older versions read the real display
        // metrics of the whole display.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager!!.currentWindowMetrics.bounds
            Size(bounds.width(), bounds.height())
        } else {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
            Size(metrics.widthPixels, metrics.heightPixels)
        }
    }

    private suspend fun getScreenSizeInches(activity: ComponentActivity): Double {
        return withContext(Dispatchers.Default) {
            val windowSize = getWindowSize(activity)
            val displayMetrics = activity.resources.displayMetrics
            // Each axis is converted from pixels to inches with its own dpi, then combined by
            // Pythagoras: 1080x2400 at 400 dpi gives 2.7 and 6 inches, a diagonal of about 6.58.
            val widthInInches = windowSize.width / displayMetrics.xdpi
            val heightInInches = windowSize.height / displayMetrics.ydpi
            sqrt(widthInInches * widthInInches + heightInInches * heightInInches).toDouble()
        }
    }

    private suspend fun getWindowLayoutInfo(
        activity: ComponentActivity,
        lifecycleOwner: LifecycleOwner,
    ) = withContext(Dispatchers.Default) {
        // flowWithLifecycle collects only while the lifecycle is at least STARTED, so first
        // suspends until then and returns the first layout emitted.
        WindowInfoTracker.getOrCreate(activity)
            .windowLayoutInfo(activity)
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .first()
    }

    private fun hasFoldingFeature(layoutInfo: WindowLayoutInfo): Boolean {
        return layoutInfo.displayFeatures.any { feature ->
            feature is FoldingFeature
        }
    }

}
