/*
 * Shows one information article, fetched through a presenter that calls back into this screen, and
 * switches between a loading spinner, an error or empty status view, and a scrollable detail
 * layout. On creation it reads the article id and type from the intent, attaches the presenter,
 * wires the views and the embedded CommonWebFragment, then requests the detail. When the detail
 * arrives, it fills the header, may start a video, copies app cookies into the web cookie store,
 * loads the article body, and may add a link button and a recommended-product list. Lifecycle
 * callbacks pause, resume and release the shared VideoManager and report analytics.
 */
package com.britevik.buyers.home.information.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import app.home.HomeNavigator
import app.share.content.InformationShareContent2 as InformationShareContent
import tracking.ClickTracker
import com.alibaba.fastjson.JSON
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.components.player.exitFullscreen
import com.prirator.components.player.loadThumb
import com.prirator.components.player.exo.VideoManager
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import com.prirator.frame.webview.setting.webviewclient.BusinessMiddleWareWebClient
import com.britevik.buyers.home.R
import com.britevik.buyers.home.module.information.InformationDetailContent
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.ShareDialogHelper
import com.britevik.components.video.VideoAnalyticsData
import com.britevik.components.video.VideoAnalyticsListener
import com.britevik.components.video.VideoType
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.webview.CommonWebFragment
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.ShareType
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.ShareManager as ShareResultHandler
import com.britevik.videoplayer.fmf.FMFVideoPlayer
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FragmentSwitcher
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import social.share.feedback.ShareFeedbackHandler

/**
 * Acts as the presenter's view: showDetail, showError and showFailure are the only ways loaded
 * data or failures reach this screen.
 */
@NBSInstrumented
class InformationDetailActivity : BaseCompatActivity(), InformationDetailContract.InformationDetailView {

    /**
     * Each view is looked up on first access, so none of these may be touched before
     * setContentView runs in onCreate.
     */
    private val backButton: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val shareButton: IconFontTextView by lazy { findViewById<IconFontTextView>(R.id.common_title_right_font_icon) }
    private val scrollLayout: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.information_detail_layout) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.information_title) }
    private val authorView: TextView by lazy { findViewById<TextView>(R.id.information_author) }
    private val publishTimeView: TextView by lazy { findViewById<TextView>(R.id.information_publish_time) }
    private val videoPlayer: FMFVideoPlayer by lazy { findViewById<FMFVideoPlayer>(R.id.information_video) }
    private val videoLayout: View by lazy { findViewById<View>(R.id.information_video_layout) }
    private val targetButton: TextView by lazy { findViewById<TextView>(R.id.information_target_button) }
    private val progressBar: BuyerProgressBar by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    private val statusView: BuyerPageEmptyView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }

    // Data
    private var informationId: String? = null
    /**
     * Read from the intent in onCreate; both the id and the type are null when the extras are
     * absent, and both are still passed to the presenter and to analytics.
     */
    private var informationType: String? = null;
    /**
     * Holds the last content given to showDetail, which may be null. The share and back handlers
     * read it for tracking, so before a load completes they report a null title and no video.
     */
    private var informationDetail: InformationDetailContent? = null

    /**
     * Assigned in initView. Any use before that, including by configureWebView or the scroll
     * listeners, throws UninitializedPropertyAccessException.
     */
    private lateinit var informationContent: CommonWebFragment;
    /**
     * Created and attached in onCreate before loadInformation, which is the first caller.
     */
    private lateinit var presenter: InformationDetailContract.InformationDetailPresenter;
    /**
     * Written only by the scroll listener and read by the web view's touch listener. It starts
     * false because the page opens at scroll position 0.
     */
    private var pastScrollThreshold = false;

    /**
     * Compared against NestedScrollView scrollY in pixels. Scrolling to exactly 100 keeps the web
     * view inert, and 101 enables it.
     */
    private val scrollThreshold = 100;

    override fun getContext(): Context? = this;

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        // Does nothing when the fragment has no web view yet, so no settings are applied in that
        // case.
        val settings = informationContent.webView?.settings ?: return
        settings.javaScriptEnabled = true;
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        // Wide viewport together with overview mode makes the page lay out at its declared width
        // and start zoomed out to fit the screen.
        settings.useWideViewPort = true;

        settings.loadWithOverviewMode = true;
        settings.setSupportZoom(true);
        settings.builtInZoomControls = true;
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        settings.displayZoomControls = false;
        settings.domStorageEnabled = true;
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Shows only the spinner until the presenter answers. This is the single entry point for both
     * the first load and the retry from the network-error state.
     */
    private fun loadInformation() {
        scrollLayout.visibility = View.GONE;
        progressBar.visibility = View.VISIBLE
        statusView.visibility = View.GONE;

        presenter.loadDetail(informationId, informationType);
    }

    /**
     * Goes through onBackPressed, so a back-button tap also exits fullscreen video first and sends
     * the view-info event.
     */
    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        onBackPressed()
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onShareClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        // The video flag is true only for a non-empty videoUrl. The share action carries empty
        // link text, type and parameter.
        FASDataManager.trackInfoDetailClick(informationId, informationDetail?.title, informationDetail?.videoUrl.isNullOrEmpty().not(), "share", "", "")
        // The title comes from the displayed title view, so it reflects whatever showDetail last
        // wrote there.
        val content = InformationShareContent()
                .withInformationTitle(titleView.text.toString())
                .withShareContent(ShareDataContent().withWebUrl("https://m.example/app").withShareType(ShareType.URL))
        // The listener is built with this activity. Results from share screens come back through
        // onActivityResult below.
        ShareDialogHelper.showShareDialog(this, content, ShareResultListener(this))
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun bindScrollAndTouchListeners() {

        // The web view starts inert so that drags on the article scroll the outer layout instead.
        informationContent.webView?.isClickable = false
        informationContent.webView?.isFocusable = false
        informationContent.webView?.isFocusableInTouchMode = false

        // The web content only takes touches once the page has scrolled past the threshold.
        scrollLayout.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            pastScrollThreshold = scrollY > scrollThreshold;
            // Recomputed on every scroll change, so scrolling back above the threshold disables
            // the web view again.
            informationContent.webView?.isClickable = pastScrollThreshold
            informationContent.webView?.isFocusable = pastScrollThreshold
            informationContent.webView?.isFocusableInTouchMode = pastScrollThreshold
        })

        // Returning true consumes the touch, so the web view ignores it while the page is still
        // near the top.
        informationContent.webView?.setOnTouchListener { v, event -> !pastScrollThreshold }

    }

    /**
     * Clears all stored web cookies, closes the fragment's current web content, then writes each
     * cookie from FMFCookieManager for contentUrl with a trailing semicolon. When FMFCookieManager
     * returns null, the store is left empty and no session-only entry is added.
     */
    private fun syncCookies(contentUrl: String?) {
        val cookieManager = CookieManager.getInstance().apply {
            setAcceptCookie(true)
            removeAllCookie()
            removeSessionCookie()
        }
        // Runs between clearing the cookie store and writing new cookies. showDetail loads the new
        // URL only after this whole method returns.
        reloadWebContent()
        val cookies = FMFCookieManager.getAllCookies()
        if (cookies != null) {
            cookies.forEachIndexed { index, cookie ->
                cookieManager.setCookie(contentUrl, "$cookie;")
            }
            // Written once after the loop, only when the cookie list exists; an empty list yields
            // just this entry.
            cookieManager.setCookie(contentUrl, "session-only=false")
        }
    }

    private fun reloadWebContent() {

        // Calls only onWebViewClose on the fragment; the next page load happens in showDetail via
        // setUrlAndLoad.
        informationContent.onWebViewClose()

    }

    private fun initView() {
        backButton.setImageResource(R.drawable.ic_title_back);
        backButton.setOnClickListener { onBackClick(it) };

        shareButton.setText(R.string.icon_share);
        shareButton.setOnClickListener { onShareClick(it) };

        // The layout must host a CommonWebFragment under this id. If the fragment is missing or of
        // another type, the cast throws.
        informationContent = supportFragmentManager.findFragmentById(R.id.information_content) as CommonWebFragment
        informationContent.setupWeb(null, null, false, CommonWebFragment.WebViewProgressType.NONE, object : BusinessMiddleWareWebClient() {

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString()
                if (url != null && url.startsWith("http", true)) {
                    IntentHelper.openWebPage(this@InformationDetailActivity, url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && url.startsWith("http", true)) {
                    IntentHelper.openWebPage(this@InformationDetailActivity, url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

        }, null, false)
        // Both calls need the web view that setupWeb prepares. If it is still null, the settings
        // are skipped and the listeners bind to nothing.
        configureWebView();
        bindScrollAndTouchListeners();
    }

    /**
     * A null content shows the no-result status. The share button is made visible only on the
     * non-null path, so sharing is offered only after a successful load.
     */
    override fun showDetail(content: InformationDetailContent?) {
        informationDetail = content;

        progressBar.visibility = View.GONE;
        if (content == null) {
            scrollLayout.visibility = View.GONE
            statusView.visibility = View.VISIBLE
            statusView.showStatus(BuyerPageEmptyView.EmptyStatus.ExpoNoResult)
        } else {
            scrollLayout.visibility = View.VISIBLE
            statusView.visibility = View.GONE;
            shareButton.visibility = View.VISIBLE
            titleView.text = content.title
            authorView.text = content.author
            publishTimeView.text = content.publishTime
            // The video block runs only for a non-empty URL, so the empty-string fallbacks below
            // never start playback of "".
            if (!TextUtils.isEmpty(content.videoUrl)) {
                videoLayout.visibility = View.VISIBLE
                FMFVideoPlayer.play(videoPlayer, content.videoUrl ?: "")
                videoPlayer.loadThumb(content.picUrl ?: "", R.id.thumbImage)
                videoPlayer.setVideoActionEvent(VideoAnalyticsListener(VideoAnalyticsData().apply {
                    page_name = "info_detail"
                    page_url = "资讯详情"
                    item_id = informationId
                    item_name = content.title
                    media_url = content.videoUrl
                    companyId = VideoType.SHOWROOM.value
                }))
                // Deferred with post so that measuredWidth is set by layout before the height is
                // derived from it.
                videoPlayer.post { adjustVideoHeight() }
            }

            // Cookies are written before setUrlAndLoad so the article request is sent with them.
            syncCookies(content.contentUrl)
            informationContent.setUrlAndLoad(content.contentUrl)

            // The link button is shown only when linkType is non-empty. Its click handler captures
            // this content object.
            if (!TextUtils.isEmpty(content.linkType)) {
                targetButton.visibility = View.VISIBLE
                targetButton.text = content.linkText
                targetButton.setOnClickListener { onLinkClick(content, it) }
            }

            // recommonds is a JSON array string parsed into SearchProduct items. Null, empty
            // string or an empty parsed list leaves the product container untouched.
            content.recommonds?.let {
                if (it.isEmpty())
                    return@let;
                val data = JSON.parseArray(content.recommonds, SearchProduct::class.java)
                if (data != null && data.isNotEmpty()) {
                    FragmentSwitcher(R.id.fl_selected_products, supportFragmentManager).replaceFragmentWithAnim(
                            ComponentsExpandManager.findExpandListener(AppNavigator::class.java).createProductListFragment(ArrayList(data)))
                }
            }

        }
    }


    /**
     * Records the link's text, type and parameter, then leaves opening the target to
     * HomeNavigator.openLink.
     */
    @SensorsDataInstrumented
    private fun onLinkClick(content: InformationDetailContent, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        FASDataManager.trackInfoDetailClick(informationId, content.title, content.videoUrl.isNullOrEmpty().not(), content.linkText, content.linkType, content.linkParam)
        ComponentsExpandManager.findExpandListener(HomeNavigator::class.java).openLink(this, content.linkType, content.linkParam)
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The network-error state is the only one that wires a retry button, and retry runs
     * loadInformation again.
     */
    override fun showError(errMsg: String?) {
        scrollLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        statusView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
        statusView.setButtonOnClickListener { retryLoad() }
    }

    /**
     * Shows the same no-result status as a null detail, with no retry action set here.
     */
    override fun showFailure(errMsg: String?) {
        scrollLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        statusView.showStatus(BuyerPageEmptyView.EmptyStatus.ExpoNoResult)
    }

    private fun retryLoad() {
        loadInformation();
    }

    private fun adjustVideoHeight() {
        // Uses integer division before multiplying. A width of 1080 gives 1080 / 16 = 67, then 67
        // * 9 = 603, slightly under the exact 607.5.
        videoPlayer.layoutParams.height = videoPlayer.measuredWidth / 16 * 9;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the share handler after the normal handling, whatever the
        // request code.
        ShareResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When fullscreen video is active, the first back press only leaves fullscreen. The view-info
     * event is sent only when the activity actually handles back.
     */
    override fun onBackPressed() {
        if (VideoManager.getInstance().exitFullscreen(this))
            return;
        super.onBackPressed()
        FASDataManager.trackViewInfo(informationId, informationDetail?.title, informationDetail?.videoUrl.isNullOrEmpty().not())
    }

    /**
     * Order matters here: the layout must exist before lazy views resolve, the presenter must
     * exist before loadInformation, and initView must assign informationContent before any
     * showDetail callback can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_home_information_detail)

        informationId = intent.getStringExtra("informationId")
        informationType = intent.getStringExtra("intent_key_information_detail_page_information_Type")
        presenter = InformationDetailPresenterImpl();
        presenter.attachView(this);

        initView();
        loadInformation();

        // Starts a timed analytics event named ViewInfo once per creation.
        FASConfigHelper.startTimedEvent("ViewInfo")
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // VideoManager is a shared instance: it is paused in onPause, resumed in onResume and
        // released here when the screen is destroyed.
        presenter.detachView();
        VideoManager.getInstance().release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        VideoManager.getInstance().pause()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // Sends a screen-view event with the id and type on every resume, including returns from
        // other screens or from sharing.
        FasTrackViewScreenHelper.trackActivityViewScreenAsync(this, FASDataManager.buildPageContentJson(FasEventParams(infoID = informationId, infoType = informationType)))
        VideoManager.getInstance().resume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * Both overrides defer entirely to ShareFeedbackHandler, so share failure and cancel behave
     * exactly as in the base class.
     */
    class ShareResultListener(activity: InformationDetailActivity) : ShareFeedbackHandler(activity) {
        override fun showShareFailed() {
            super.showShareFailed()
        }

        override fun onShareCancel(platform: SharePlatform?) {
            super.onShareCancel(platform)
        }
    }

}
