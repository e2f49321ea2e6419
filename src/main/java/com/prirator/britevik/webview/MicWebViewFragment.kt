/*
 * Hosts a web page fragment inside a layout that also holds a native title bar and a floating
 * button bar, and styles both from one WebViewConfig. onCreate gets the config from the subclass's
 * createBuilder, and onViewCreated runs initWebView, which styles the bars, wires callbacks on
 * componentsFragment and attaches that fragment into fl_webview. The web page can later send bar
 * settings as JSON through the navigation bar controller; parseNativeBarParams writes them into
 * the same config and re-runs configNewTitleBar. The styling methods all read that one shared
 * config, and each ends by rebuilding the float buttons and then adjusting the title padding once
 * layout has run.
 */
package com.prirator.britevik.webview

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prirator.frame.common.base.FMFFragment
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.StatusBarUtils
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.webview.module.WebViewBarContent
import com.prirator.britevik.webview.module.WebViewFloatBarMode
import com.prirator.britevik.webview.module.WebViewTitleBarMode
import com.prirator.britevik.webview.module.WebViewUIMode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.find

/**
 * Subclasses must supply createBuilder, which provides the bar settings, and openUrl, which runs
 * when the float bar's menu button is tapped.
 */
@NBSInstrumented
abstract class MicWebViewFragment : FMFFragment() {

    /**
     * A subclass may override this to supply its own instance. Whichever instance is used is the
     * one that receives the config and callbacks and is placed into fl_webview.
     */
    open val componentsFragment: ComponentsWebViewFragment by lazy { ComponentsWebViewFragment() }

    /**
     * This is a lateinit property assigned only in onCreate, so reading it before onCreate has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var builder: WebViewConfig

    /**
     * These views are looked up lazily in the inflated layout, so the first access must come after
     * onCreateView. Each lookup happens once and is then cached for the life of this fragment
     * instance.
     */
    protected val titleLayout: RelativeLayout by lazy { find<RelativeLayout>(R.id.rl_webview_title_layout) }
    protected val btnBack: android.widget.RelativeLayout by lazy { find<android.widget.RelativeLayout>(R.id.btn_webview_back) }
    protected val btnBackImage: android.widget.ImageView by lazy { find<android.widget.ImageView>(R.id.ic_webview_back) }
    protected val titleName: TextView by lazy { find<TextView>(R.id.tv_webview_title) }
    protected val floatBarParentLayout: RelativeLayout by lazy { find<RelativeLayout>(R.id.rl_webview_float_layout) }
    protected val webViewContent: FrameLayout by lazy { find<FrameLayout>(R.id.fl_webview) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config is created here so that it already exists when onViewCreated calls
        // initWebView.
        builder = createBuilder()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lib_webview_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All bar styling and the attaching of the child fragment start here, once the layout
        // views exist.
        initWebView()
    }

    abstract fun createBuilder(): WebViewConfig

    /**
     * This hook runs first in initWebView, before any bar is styled or the child fragment is
     * attached.
     */
    open fun beforeInit() {}

    abstract fun openUrl(currentUrl: String?)

    /**
     * Forwards a method name and string arguments to componentsFragment.callJsMethod.
     */
    open fun invokeComponentMethod(method: String?, vararg params: String) {
        componentsFragment.callJsMethod(method, *params)
    }

    /**
     * Clears the float bar and inflates at most one layout. Both flags set gives menu plus close,
     * one flag gives that single button, and neither leaves the bar empty. If the inflater is
     * null, nothing is added.
     */
    private fun setupFloatButtons() {
        floatBarParentLayout.removeAllViews()
        if (builder.showFloatBarMoreMenu && builder.showFloatBarCloseMenu) {
            val view = DensityUtil.getLayoutInflater(activity)?.inflate(R.layout.lib_webiew_float_bar, floatBarParentLayout, false)
            view?.let {
                val btnMenu = it.findViewById<RelativeLayout>(R.id.btn_webview_menu)
                val btnClose = it.findViewById<RelativeLayout>(R.id.btn_webview_close)
                // The menu button hands the configured targetUrl to the subclass's openUrl.
                btnMenu?.setOnClickListener { openUrl(builder.targetUrl) }
                // The close button finishes the hosting activity instead of navigating inside the
                // page.
                btnClose?.setOnClickListener { activity?.finish() }
                floatBarParentLayout.addView(it)
            }
        } else if (builder.showFloatBarMoreMenu) {
            val view = DensityUtil.getLayoutInflater(activity)?.inflate(R.layout.lib_webiew_float_menu, floatBarParentLayout, false)
            view?.let {
                val btnMenu = it.findViewById<RelativeLayout>(R.id.btn_webview_menu)
                btnMenu?.setOnClickListener { openUrl(builder.targetUrl) }
                floatBarParentLayout.addView(it)
            }
        } else if (builder.showFloatBarCloseMenu) {
            val view = DensityUtil.getLayoutInflater(activity)?.inflate(R.layout.lib_webiew_float_close, floatBarParentLayout, false)
            view?.let {
                val btnClose = it.findViewById<RelativeLayout>(R.id.btn_webview_close)
                btnClose?.setOnClickListener { activity?.finish() }
                floatBarParentLayout.addView(it)
            }
        }
    }

    private fun initWebView() {
        beforeInit()
        // initOldConfig selects the mode-based styling in configFloatBar; otherwise the flag-based
        // styling in configNewTitleBar is used.
        if (builder.initOldConfig) {
            configFloatBar()
        } else {
            configNewTitleBar()
        }
        btnBack.setOnClickListener { goBack() }
        // The child receives the config before it is committed below, so it already has it when it
        // starts.
        componentsFragment.setBuilder(builder)
        // A configured title is shown only if it is non-empty. Any title later reported by the
        // page replaces it.
        if (!TextUtils.isEmpty(builder.titleName)) {
            titleName.text = builder.titleName
        }
        // A reported page title also signals that loading is done, so hideLoading runs before the
        // title is shown.
        componentsFragment.setOnReceiveWebTitle { title ->
            hideLoading()
            titleName.text = title
        }
        // Switches to the new title bar only when the page reports the new config while this
        // fragment is not on the old one, as initOldConfig selects. Every other case reapplies the
        // float bar setup.
        componentsFragment.setOnBuilderChanged { old, version ->
            if (!old && !builder.initOldConfig) {
                // The version reported by the page is passed through to configNewTitleBar.
                configNewTitleBar(version)
            } else {
                configFloatBar()
            }
        }
        // The page's bar settings arrive as a JSON string and are applied by parseNativeBarParams.
        componentsFragment.setNavigationBarController { barParams ->
            parseNativeBarParams(barParams)
        }
        // replace swaps out any fragment already in fl_webview. The commit is asynchronous, so the
        // child is attached after this method returns.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.fl_webview, componentsFragment)
                .commit()
    }

    /**
     * 处理props
     */
    private fun parseNativeBarParams(barParams: String?) {
        // If parsing gives null, the method leaves the config and the views unchanged.
        val fromJson = JsonConverter.fromJson(barParams, WebViewBarContent::class.java)
        fromJson?.let { webViewBarContent ->
            val nativeBar = webViewBarContent.nativeBar
            // With no nativeBar object, or with it switched off, the native bar, back button and
            // title are all turned off together.
            if (nativeBar != null && nativeBar.isShowNativeBar) {
                builder.withShowNativeBar(true)
                //背景色
                builder.withTitleBarBackgroundColor(nativeBar.nativeBarBackgroundColor)
                // A missing opacity counts as 1.0. Only exactly 1.0 later places the web content
                // below the title bar; for example, 0.5 lets the content run underneath it.
                builder.withTitleBarBackgroundColorAlpha(nativeBar.opacity?.toFloat() ?: 1.0F)

                if (nativeBar.btnBack != null && nativeBar.btnBack!!.isShowNativeBackBtn) {
                    builder.withShowBackBtn(true)
                    builder.withBackBtnMode(nativeBar.btnBack?.nativeBackBtnMode)
                } else {
                    builder.withShowBackBtn(false)
                }

                if (nativeBar.nativeTitle != null && nativeBar.nativeTitle!!.isShowNativeTitle) {
                    builder.withShowTitle(true)
                    builder.withTitleMode(nativeBar.nativeTitle?.nativeTitleMode)
                    if (!TextUtils.isEmpty(nativeBar.nativeTitle?.content)) {
                        // An empty title from the page keeps the title already in the config.
                        builder.withTitleName(nativeBar.nativeTitle?.content)
                    }
                } else {
                    builder.withShowTitle(false)
                }

            } else {
                builder.withShowNativeBar(false)
                builder.withShowBackBtn(false)
                builder.withShowTitle(false)
            }
            webViewBarContent.floatMenu?.let {
                builder.withShowFloatBarMoreMenu(it.isShowNativeMoreMenu())
                builder.withShowFloatBarCloseMenu(it.isShowNativeCloseMenu())
            } ?: kotlin.run {
                builder.withShowFloatBarMoreMenu(false)
                builder.withShowFloatBarCloseMenu(true)
            }
            // This re-applies the new-style bars with the page's version, or with the default of 1
            // when no version is given.
            webViewBarContent.version?.let { this.configNewTitleBar(it.toInt()) } ?: kotlin.run { this.configNewTitleBar() }
        }
    }

    /**
     * 配置newTitlebar
     */
    private fun configNewTitleBar(version: Int? = 1) {
        // The title bar and the float bar are both pushed down by the status bar height so they
        // sit below it.
        val layoutParams = titleLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(activity)
        val floatBarParams = floatBarParentLayout.layoutParams as RelativeLayout.LayoutParams
        floatBarParams.topMargin = StatusBarUtils.getStatusBarHeight(activity)

        if (builder.showNativeBar) {
            titleLayout?.visibility = View.VISIBLE
            StatusBarUtils.setStatusBarColor(activity, builder.titleBarBackgroundColor)
            titleLayout.setBackgroundColor(builder.titleBarBackgroundColor)
            // An opaque bar places the content below the title layout; any other alpha lets the
            // content fill the parent behind the bar.
            if (builder.titleBarBackgroundColorAlpha == 1.0F) {
                webViewContent.layoutParams = RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT).also {
                    it.addRule(RelativeLayout.BELOW, R.id.rl_webview_title_layout)
                }
            } else {
                webViewContent.layoutParams = RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT)
            }
            //显示返回按钮
            if (builder.showBackBtn) {
                btnBack.visibility = View.VISIBLE
                // Only LIGHT selects the light back icon; every other mode, null included, gets
                // the dark icon.
                if (builder.backBtnMode == WebViewUIMode.LIGHT) {
                    btnBackImage.setImageResource(R.drawable.ic_webview_back_light)
                } else {
                    btnBackImage.setImageResource(R.drawable.ic_webview_back_dark)
                }
            } else {
                btnBack.visibility = View.GONE
            }
            //显示标题
            if (builder.showTitle) {
                titleName.visibility = View.VISIBLE
                // LIGHT mode pairs white title text with light status bar icons; any other mode
                // uses dark text and dark icons.
                if (builder.titleMode == WebViewUIMode.LIGHT) {
                    activity?.let {
                        StatusBarUtils.setLightStatusBarIcons(it)
                        titleName.setTextColor(ContextCompat.getColor(it, R.color.white))
                    }
                } else {
                    activity?.let {
                        StatusBarUtils.setDarkStatusBarIcons(it)
                        titleName.setTextColor(ContextCompat.getColor(it, R.color.color_222222))

                    }
                }
                if (!TextUtils.isEmpty(builder.titleName)) {
                    titleName.text = builder.titleName
                }
            } else {
                titleName.visibility = View.GONE
            }
        } else {
            // With no native bar, the content fills the parent. It gets a top margin of the status
            // bar height only when unitApp is false and enableStatusBar is true.
            titleLayout?.visibility = View.GONE
            StatusBarUtils.setDarkStatusBarIcons(activity)
            webViewContent.layoutParams = RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT)
            if (!builder.unitApp) {
                if (builder.enableStatusBar) {
                    val lp = webViewContent.layoutParams as RelativeLayout.LayoutParams
                    lp.topMargin = StatusBarUtils.getStatusBarHeight(activity)
                }
            }
        }
        // The buttons must be rebuilt before configTitle, because its posted block measures the
        // float bar's width to set the title padding.
        setupFloatButtons()
        configTitle()
    }

    /**
     * config title and nativeBar
     */
    private fun configFloatBar() {
        // Float bar modes other than SHOW and HIDE leave the current visibility as it is.
        if (builder.floatBarMode == WebViewFloatBarMode.SHOW) {
            floatBarParentLayout.visibility = View.VISIBLE
        } else if (builder.floatBarMode == WebViewFloatBarMode.HIDE) {
            floatBarParentLayout.visibility = View.GONE
        }
        //titleBar 不显示
        if (!builder.showNativeBar) {
            titleLayout?.visibility = View.GONE
            if (!builder.unitApp) {
                if (builder.enableStatusBar) {
                    val lp = webViewContent.layoutParams as RelativeLayout.LayoutParams
                    lp.topMargin = StatusBarUtils.getStatusBarHeight(activity)
                    StatusBarUtils.setDarkStatusBarIcons(activity)
                }
            }

        } else {
            titleLayout?.visibility = View.VISIBLE
            activity?.let {
                // In this mode, a visible title bar always gets a white status bar.
                StatusBarUtils.setStatusBarColor(it, ContextCompat.getColor(it, R.color.white))
            }
            val layoutParams = titleLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(activity)
            // The title bar mode picks one of the four open styling methods. Any other value
            // leaves the title views as they were.
            when (builder.titleBarMode) {
                WebViewTitleBarMode.SHOW_LIGHT -> showTitleBarLight()
                WebViewTitleBarMode.SHOW_DARK -> showTitleBarDark()
                WebViewTitleBarMode.HIDE_LIGHT -> hideTitleBarLight()
                WebViewTitleBarMode.HIDE_DARK -> hideTitleBarDark()
                else -> {}
            }
        }
        val floatBarParams = floatBarParentLayout.layoutParams as RelativeLayout.LayoutParams
        floatBarParams.topMargin = StatusBarUtils.getStatusBarHeight(activity)
        setupFloatButtons()

        configTitle(true)
    }

    /**
     * Only the SHOW mode counts as shown. This is checked against floatBarMode even when the
     * new-style path built the buttons.
     */
    private fun isFloatBarShown(): Boolean {
        return when (builder.floatBarMode) {
            WebViewFloatBarMode.SHOW -> true
            WebViewFloatBarMode.HIDE -> false
            else -> false
        }
    }

    /**
     * @param old 是否老配置
     */
    private fun configTitle(old: Boolean = false) {
        // The work is posted so that it runs after layout, when the float bar's width includes the
        // buttons that were just added.
        floatBarParentLayout.post {
            if (isFloatBarShown() && builder.showFloatBarMoreMenu && builder.showFloatBarCloseMenu) {
                // Equal left and right padding keeps the title centred clear of the buttons. For
                // example, a float bar 200 px wide gives 200 px plus 10 dp on each side. All three
                // button cases compute the same value.
                val leftPadding = floatBarParentLayout.width + DensityUtil.dp2px(10)
                titleName.leftPadding = leftPadding
                titleName.rightPadding = leftPadding
            } else if (isFloatBarShown() && builder.showFloatBarMoreMenu) {
                val leftPadding = floatBarParentLayout.width + DensityUtil.dp2px(10)
                titleName.leftPadding = leftPadding
                titleName.rightPadding = leftPadding
            } else if (isFloatBarShown() && builder.showFloatBarCloseMenu) {
                val leftPadding = floatBarParentLayout.width + DensityUtil.dp2px(10)
                titleName.leftPadding = leftPadding
                titleName.rightPadding = leftPadding
            } else {
                // With no float bar to clear, the title keeps 44 dp on the left for the back
                // button and 10 dp on the right.
                titleName.leftPadding = DensityUtil.dp2px(44)
                titleName.rightPadding = DensityUtil.dp2px(10)
            }
        }
    }

    /**
     * The child's result is returned as is, so the caller can tell whether the key was consumed.
     */
    open fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return componentsFragment.handleBackKey(keyCode, event)
    }

    /**
     * show title bar
     */
    open fun showTitleBarDark() {
        // The background is changed only when the color is not -1; otherwise it stays as it was.
        if (builder.titleBarBackgroundColor != -1) {
            titleLayout.setBackgroundResource(builder.titleBarBackgroundColor)
        }
        btnBack.visibility = View.VISIBLE
        titleName.visibility = View.VISIBLE
        // In dark mode, the bar shows a light back icon, white title text and light status bar
        // icons, and the content is placed below the bar.
        btnBackImage.setImageResource(R.drawable.ic_webview_back_light)
        activity?.let {
            StatusBarUtils.setLightStatusBarIcons(it)
            titleName.setTextColor(ContextCompat.getColor(it, R.color.color_ffffff))
            titleName.leftPadding = DensityUtil.dp2px(44)
            titleName.rightPadding = DensityUtil.dp2px(44)
        }
        webViewContent.layoutParams = RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT).also {
            it.addRule(RelativeLayout.BELOW, R.id.rl_webview_title_layout)
        }
    }

    /**
     * hide title bar
     */
    open fun hideTitleBarDark() {
        // The bar stays visible but becomes transparent with no back button or title. The content
        // fills the parent, so it shows through the empty bar.
        titleLayout.visibility = View.VISIBLE
        titleLayout.setBackgroundResource(R.color.color_00000000)
        btnBack.visibility = View.GONE
        titleName.visibility = View.GONE
        StatusBarUtils.setDarkStatusBarIcons(activity)
        webViewContent.layoutParams = android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * show title bar
     */
    open fun showTitleBarLight() {
        if (builder.titleBarBackgroundColor != -1) {
            titleLayout.setBackgroundResource(builder.titleBarBackgroundColor)
        }

        btnBack.visibility = View.VISIBLE
        titleName.visibility = View.VISIBLE
        // In light mode, the bar shows a dark back icon, dark title text and dark status bar
        // icons, again with the content placed below the bar.
        btnBackImage.setImageResource(R.drawable.ic_webview_back_dark)
        activity?.let {
            StatusBarUtils.setDarkStatusBarIcons(it)
            titleName.setTextColor(ContextCompat.getColor(it, R.color.color_222222))
            titleName.leftPadding = DensityUtil.dp2px(44)
            titleName.rightPadding = DensityUtil.dp2px(44)
        }

        webViewContent.layoutParams = RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT).also {
            it.addRule(RelativeLayout.BELOW, R.id.rl_webview_title_layout)
        }
    }

    /**
     * hide title bar
     */
    open fun hideTitleBarLight() {
        // This is the same transparent empty bar as hideTitleBarDark, with dark status bar icons
        // and the content filling the parent.
        titleLayout.visibility = View.VISIBLE
        titleLayout.setBackgroundResource(R.color.color_00000000)

        btnBack.visibility = View.GONE
        titleName.visibility = View.GONE
        StatusBarUtils.setDarkStatusBarIcons(activity)
        webViewContent.layoutParams = android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT)
    }

    open fun handleBackPressed() {
        // This refreshes the child's content rather than going back through its history.
        componentsFragment.refreshContent()
    }

    open fun goBack() {
        // The native back button calls this method, which lets the child decide how to go back.
        componentsFragment.handleBack()
    }

    /**
     * This hook is called each time the page reports a title. It does nothing unless a subclass
     * overrides it.
     */
    open fun hideLoading() {}

}
