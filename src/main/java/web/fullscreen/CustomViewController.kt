package web.fullscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebView
import event.ViewHost

class CustomViewController(private val activity: Activity?, private val webView: WebView?) : CustomViewHandler,
    ViewHost {
    private var customView: View?=null

    // Full-screen container that hosts the custom view
    private var customViewContainer: ViewGroup? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    /**
     * Only flags found off before showing are recorded, so hiding turns off just what showing
     * turned on.
     */
    private var savedFlags: MutableSet<Pair<Int, Int>> = HashSet()

    override fun isCustomViewShowing(): Boolean {
        return customView != null
    }

    /**
     * Returns true only when a showing custom view was closed; otherwise the event is left to
     * others.
     */
    override fun event(): Boolean {
        if (isCustomViewShowing()) {
            onHideCustomView()
            return true
        }
        return false
    }

    /**
     *
     *  Hide a custom view / the current video playback.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onHideCustomView() {
        // Repeated hide calls do nothing once customView has been cleared.
        if (customView == null) {
            return
        }
        // Return the activity to portrait orientation
        if (activity != null && activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Restore flag: each pair holds (flag, value before showing)
        for (f in savedFlags) {
            // setFlags(value, mask) with the flag as mask sets only that flag back to its saved
            // value, 0 here.
            activity?.window?.setFlags(f.second, f.first)
        }
        savedFlags.clear()
        // Detach and hide the custom view and its container
        customView?.visibility = View.GONE
        customViewContainer?.removeView(customView)
        customViewContainer?.visibility = View.GONE
        // Notify the callback that the custom view is hidden
        customViewCallback?.onCustomViewHidden()
        // Clearing customView lets the next onShowCustomView attach a new view.
        customView = null
        webView?.visibility = View.VISIBLE
    }

    /**
     *
     *  Display the custom view.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
        // Do nothing when there is no activity or it is finishing
        if (activity == null || activity.isFinishing) {
            return
        }
        // Switch to landscape
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Keep the screen on
        val attributes = activity.window.attributes
        // Tested on attributes read before any change, so a flag that was already on is never
        // recorded or cleared later.
        if (attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0) {
            val p = Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0)
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            savedFlags.add(p)
        }
        // Enable hardware acceleration
        if (attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            == 0
        ) {
            val p = Pair(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0)
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    , WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            savedFlags.add(p)
        }
        // A custom view is already showing; release the new one right away
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        webView?.visibility = View.GONE

        // Create a custom fullscreen view container for videos and other custom view content.
        if (customViewContainer == null) {
            // The cast throws if the decor view is not a FrameLayout; the container is created
            // once and reused for later shows.
            val decor = activity.window.decorView as FrameLayout
            val c = FrameLayout(activity)
            customViewContainer = c
            customViewContainer!!.setBackgroundColor(Color.BLACK)
            decor.addView(customViewContainer)
        }
        customViewCallback = callback
        // With no container the view is neither added nor stored, so isCustomViewShowing stays
        // false.
        customViewContainer?.let {
            customView = view
            it.addView(view)
        }
        customViewContainer?.visibility = View.VISIBLE
    }

    companion object {
        private val TAG: String = CustomViewController::class.java.simpleName
    }
}
