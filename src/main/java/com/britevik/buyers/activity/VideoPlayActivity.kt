/*
 * Plays a web-hosted video full screen inside an X5 WebView, opened through launch with the
 * address in the "targetUri" extra. launch checks Wi-Fi and the stored "isAllowNoWifiVideoPlay"
 * preference before starting the activity. onCreate sets immersive window flags, then initView
 * either configures the WebView and calls loadWebPage, which replaces the WebView cookies with
 * those from FMFCookieManager, or shows a no-network status. The two client objects drive the
 * progress bar and the preview cover during loading, and move a page's custom video view into a
 * black FullscreenHolder over the decor view. customView, fullscreenContainer and
 * customViewCallback are shared state: enterFullscreen sets them, exitFullscreen clears them, and
 * handleBack checks customView first.
 */
package com.britevik.buyers.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.NetworkUtils
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.BaseCommonDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.networkbench.agent.impl.instrumentation.NBSWebViewClientX5
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import tracking.ClickTracker

/**
 *@description: 未被使用
 */
@NBSInstrumented
@Deprecated(message = "未被使用")
class VideoPlayActivity : BaseCompatActivity() {


    /**
     * Set from the "targetUri" extra in initView, or empty when the extra is absent; syncCookies
     * writes every cookie against this address.
     */
    lateinit var loadUrl: String
    private lateinit var webView: WebView

    private lateinit var playPreView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var btnBack: ImageView
    private lateinit var statusView: BuyerPageEmptyView


    /**
     * Toggles the progress bar around each page load, and onPageFinished also drops the preview
     * cover.
     */
    private val webViewClient = object : NBSWebViewClientX5() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            // Returning true after loading the address here keeps every navigation inside this
            // WebView; with a null view nothing is loaded.
            view?.let { NBSWebLoadInstrument.loadUrl(it, url) }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
            playPreView.visibility = View.GONE
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        // Supplies a blank full-size frame as the view shown while video is loading.
        override fun getVideoLoadingProgressView(): View {
            return FrameLayout(this@VideoPlayActivity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        }

        // Called when a page asks for its video full screen; the view and its callback are handed
        // to enterFullscreen.
        override fun onShowCustomView(
            view: View,
            callback: com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback
        ) {
            enterFullscreen(view, callback)
        }

        override fun onHideCustomView() {
            exitFullscreen()
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            progressBar.progress = newProgress
            // The preview cover goes once progress passes 70, before the page is complete; at 71
            // the cover is hidden but the bar stays visible until 100.
            if (newProgress > 70) {
                playPreView.visibility = View.GONE
            }
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun initView() {
        loadUrl = intent.getStringExtra("targetUri") ?: ""
        btnBack = findViewById(R.id.btn_back)
        webView = findViewById(R.id.video_play_webView)
        playPreView = findViewById(R.id.video_play_preView)
        progressBar = findViewById(R.id.progressbar)
        // The activity itself is the click listener, and onClick reacts only to btn_back.
        btnBack.setOnClickListener(this)
        statusView = findViewById(R.id.page_status)

        // Network state is read once here; with no connection the WebView is never configured or
        // loaded, and only the status view and a dark close icon remain visible.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.webViewClient = webViewClient
            webView.webChromeClient = webChromeClient
            webView.settings.run {
                javaScriptEnabled = true
                setSupportZoom(false)
                builtInZoomControls = true
                domStorageEnabled = true
                mediaPlaybackRequiresUserGesture = false
            }
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            loadWebPage()
        } else {
            btnBack.setImageResource(R.drawable.ic_close_video_play_black)
            statusView.visibility = View.VISIBLE
            statusView.showStatus(BuyerPageEmptyView.EmptyStatus.NoInternetNoButton)
            progressBar.visibility = View.GONE
            playPreView.visibility = View.GONE
            webView.visibility = View.GONE
        }
    }

    /**
     * Order matters: a fullscreen video is closed first, then WebView history is walked back one
     * page per press, and only with no history left are history and cache cleared and the activity
     * finished.
     */
    private fun handleBack() {
        if (customView != null) {
            exitFullscreen()
        } else if (webView.canGoBack()) {
            webView.goBack()
        } else {
            clearWebData()
            finish()
        }
    }


    /**
     * Non-null only while a page's video is shown full screen; it is the guard tested by
     * handleBack, enterFullscreen and exitFullscreen.
     */
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    private val fullscreenLayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    /**
     * Does nothing unless a custom view is showing; otherwise it removes the holder from the decor
     * view, clears the shared fields and then calls onCustomViewHidden so the page can restore its
     * own video element.
     */
    private fun exitFullscreen() {
        if (customView == null) {
            return
        }
        setFullscreenFlags(false)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        webView.visibility = View.VISIBLE
    }

    private fun loadWebPage() {
        // Cookies are synced before the load so the first request carries them.
        syncCookies(loadUrl)
        val url: String = loadUrl
        if (webView !is View) {
            webView.loadUrl(url)
        } else {
            NBSWebLoadInstrument.loadUrl(webView, url)
        }
        // The same address is reported to SensorsDataAutoTrackHelper after the load is started.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url)
    }

    /**
     * Wipes all WebView cookies, session cookies, history and cache, then writes each
     * FMFCookieManager cookie for loadUrl with a trailing semicolon, followed by
     * session-only=false. If getAllCookies returns null, nothing is written and the WebView is
     * left with no cookies.
     */
    private fun syncCookies(url: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()

        clearWebData()
        val cookies = FMFCookieManager.getAllCookies()
        cookies?.let {
            for (i in 0 until cookies.size) {
                cookieManager.setCookie(loadUrl, "${cookies[i]};")
            }
            cookieManager.setCookie(loadUrl, "session-only=false")
        }
    }

    /**
     * With FLAG_FULLSCREEN as the mask only that bit changes: enable false sets it, enable true
     * clears it.
     */
    private fun setFullscreenFlags(enable: Boolean) {
        val flag = if (enable) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * A second request while a view is already full screen is refused at once through its own
     * callback, so at most one custom view is held.
     */
    private fun enterFullscreen(
        view: View,
        callback: IX5WebChromeClient.CustomViewCallback
    ) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        val decor = window.decorView as FrameLayout
        // The page's view is wrapped in a black holder placed over the whole decor view, while the
        // WebView stays in its layout underneath.
        fullscreenContainer = FullscreenHolder(this@VideoPlayActivity).apply {
            addView(view, fullscreenLayoutParams)
        }
        decor.addView(fullscreenContainer, fullscreenLayoutParams)
        customView = view
        setFullscreenFlags(false)
        customViewCallback = callback
    }

    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        /**
         * Consuming every touch the video view leaves unhandled keeps taps from reaching the views
         * beneath the holder.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Passing true to clearCache also deletes cached files on disk, not only in memory.
     */
    private fun clearWebData() {
        webView.clearHistory()
        webView.clearCache(true)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }


    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.onViewClick(v)

        // The close button stops loading and finishes directly, skipping the fullscreen and
        // history steps of handleBack.
        when (v?.id) {
            R.id.btn_back -> {
                webView.stopLoading()
                finish()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The window goes full screen and the system bars are hidden before the content is
        // inflated.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val decor = window.decorView
        val ui = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE)
        decor.systemUiVisibility = ui
        setContentView(R.layout.activity_video_play)
        // initView must run after setContentView, because every view it looks up comes from this
        // layout.
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * The WebView is stopped and destroyed after super.onDestroy, and the fullscreen references
     * are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView.stopLoading()
        webView.destroy()
        fullscreenContainer = null
        customView = null
    }

    /**
     * Back is always consumed and sent to handleBack; every other key returns false without
     * calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        val isEventHandled =
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    handleBack()
                    true
                }
                else -> false
            }
        return isEventHandled
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    companion object {
        fun launch(context: Context, url: String) {
            // The activity starts directly on Wi-Fi, or once playback off Wi-Fi has been allowed;
            // otherwise a TwoButtonDialog is built whose confirm listener runs startVideoPlay.
            if (!NetworkUtils.isWifi() && !FMFSharedPreferenceManager.getBoolean(
                    "isAllowNoWifiVideoPlay",
                    false
                )
            ) {
                val dialog: BaseCommonDialog = TwoButtonDialog(context)
                dialog.setMessage(
                    context.getString(R.string.Allow_videos_playing_without_WiXFi)
                )
                dialog.setConfirmListener { startVideoPlay(context, url) }
            } else {
                val intent = Intent(context, VideoPlayActivity::class.java)
                intent.putExtra("targetUri", url)
                context.startActivity(intent)
            }
        }

        private fun startVideoPlay(context: Context, url: String) {
            // The permission is saved before the activity starts, so later launches take the
            // direct branch even off Wi-Fi.
            FMFSharedPreferenceManager.putBoolean("isAllowNoWifiVideoPlay", true)
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra("targetUri", url)
            context.startActivity(intent)
        }
    }

}
