/*
 * Hosts a web page fragment inside a FrameLayout by creating a child container at construction and
 * adding a lazily built RFQWebViewFragment to it through the host activity's support
 * FragmentManager when the view is attached. The URL the fragment's builder receives is whatever
 * url holds when the fragment is first accessed, so the relative order of loadUrl and attachment
 * decides it. Once attached, a Choreographer loop measures and lays out this view and dispatches a
 * global layout on every frame while it stays attached. The nested fragment calls showRfqForm on
 * resume once the page has reported it is loaded, and registers a RFQWebViewJsCallback bridge when
 * its view is created.
 */
package com.britevik.components.view.webview

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.prirator.components.applet.loader.AppletManager
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.components.R
import com.britevik.components.utils.CommonUtil2
import kotlin.math.abs

class RFQWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Built on first access, so if loadUrl runs first the builder gets that URL, while attaching
     * first builds it with the empty string.
     */
    private val mCommonWebFragment: RFQWebViewFragment by lazy {
        RFQWebViewFragment().apply {
            setBuilder(
                OrderWebViewController(
                    CommonUtil2.unwrapActivity(context),
                    this
                )
                    .setUrl(this@RFQWebView.url)
                    .withProgressType(WebViewProgressType.NONE)
                    .withColorId(R.color.color_e64545)
            )
        }
    }
    private var url: String = ""
    private var tagKey: String = ""
    /**
     * For example, key "a1" gives "RFQ_WEB_VIEWa1"; setFragmentTagKey must run before attachment
     * for the lookup and add to use that key.
     */
    val fragmentTag: String
        get() = "$TAG$tagKey"

    var containerId: Int = 0
    init {
        // The elapsed-realtime nanoseconds are truncated to Int, then passed through abs.
        containerId = abs(SystemClock.elapsedRealtimeNanos().toInt())
        val view = FrameLayout(context).apply {
            id = containerId
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        // The fragment is added into this child container in onAttachedToWindow.
        addView(view)
    }

    fun setFragmentTagKey(key: String) {
        tagKey = key
    }

    fun closeMark() {
        mCommonWebFragment.callJsMethod("closeMarkCallBack", "")
    }

    fun loadUrl(url: String) {
        this.url = url
        // Cookies are synced before the load starts; if agentWeb is null, the load is skipped.
        mCommonWebFragment.syncCookies(this.url)
        mCommonWebFragment.agentWeb?.loadUrl(url)
    }

    /**
     * Re-measures the view at exactly its current width and height and lays it out again at its
     * current position, so its size does not change.
     */
    fun measureAndLayout(view: View) {
        view.apply {
            val width = view.width
            val height = view.height
            measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
            layout(view.left, view.top, view.left + width, view.top + height)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast throws ClassCastException if the unwrapped context is not a FragmentActivity.
        val activity: FragmentActivity =
            CommonUtil2.unwrapActivity(context) as FragmentActivity
        val supportFragmentManager: FragmentManager = activity.supportFragmentManager
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(fragmentTag)
        // A fragment already holding this tag is removed in the same transaction before the add,
        // and commitNow runs the change synchronously without throwing after state is saved.
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).add(containerId, commonWebFragmentOrThis(), fragmentTag).commitNowAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().add(containerId, commonWebFragmentOrThis(), fragmentTag).commitNowAllowingStateLoss()
        }


        // Declared first as null so the lambda can refer to itself and re-post on the next frame.
        var frameCallback: ((Long) -> Unit)? = null
        frameCallback = {

            // Measure and layout this view so the WebView remeasures its contents,
            // then repeat on the next frame while still attached.
            measureAndLayout(this)
            viewTreeObserver.dispatchOnGlobalLayout()

            if (isAttachedToWindow) {
                Choreographer.getInstance().postFrameCallback(frameCallback)
            }
        }
        Choreographer.getInstance().postFrameCallback(frameCallback)

    }

    private fun commonWebFragmentOrThis(): RFQWebViewFragment = mCommonWebFragment

    companion object {
        const val TAG = "RFQ_WEB_VIEW"
        class RFQWebViewFragment : ComponentsWebViewFragment() {
            override fun onResume() {
                super.onResume()
                // isLoaded is set by RFQWebViewJsCallback.markLoaded, so a resume before the page
                // reports loaded makes no JS call.
                if (isLoaded) {
                    callJsMethod("showRfqForm", "")
                }
            }

            override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                AppletManager.setBridgeCallback(RFQWebViewJsCallback(this))
            }
        }
    }


}
