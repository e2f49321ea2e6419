/*
 * Shows a single bottom-sheet dialog that hosts a web fragment and resizes the sheet as the soft
 * keyboard opens and closes. show() builds the dialog at 90% of the screen height. It wires a
 * keyboard listener that shrinks the sheet to the space above the keyboard, and a window-focus
 * listener that restores the default height once the keyboard has gone. The object-wide showing
 * flag blocks a second show until the dismiss handler clears it, and state moves from INIT to SHOW
 * to HIDE and back to INIT. CustomWebView swaps a progress bar with the web layout and routes the
 * page's close request to a callback that dismisses the dialog.
 */
package com.britevik.components.view.webview

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import app.webview.bridge.NativeActionListener
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.components.R
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.KeyboardVisibilityListener
import com.britevik.components.view.BuyerProgressBar
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import kotlin.jvm.internal.Ref

object BottomSheetWebView {
    enum class DisplayState {
        INIT, SHOW, HIDE
    }

    /**
     * Lives in the object, so one flag covers the whole process: while true, show() returns
     * without doing anything.
     */
    private var showing = false

    /**
     * Keeps the dialog's max-height percent and the content view's pixel height in step, e.g. 2400
     * px * 0.9 gives 2160 px.
     */
    private fun applyMaxHeight(
        dialog: FutureCustomBottomSheetDialog,
        height: Double,
        view: View
    ) {
        dialog.setMaxHeightPercent(height)
        val layoutParams = view.layoutParams
        layoutParams.height = (view.context.resources.displayMetrics.heightPixels * height).toInt()
        view.layoutParams = layoutParams
    }

    // Restores the default height when the dialog regains focus after the keyboard was hidden
    private fun onWindowFocusChanged(
        maxHeight: Ref.DoubleRef,
        dialog: FutureCustomBottomSheetDialog,
        view: View, focus: Boolean
    ) {
        // Only HIDE triggers the reset, so focus changes while the keyboard is up or before it has
        // appeared leave the height alone.
        if (focus && state == DisplayState.HIDE) {
            state = DisplayState.INIT
            maxHeight.element = DEFAULT_HEIGHT_PERCENT
            applyMaxHeight(dialog, maxHeight.element, view)
        }
    }

    /**
     * Shared by the keyboard callbacks and the focus listener, and reset to INIT on every show().
     */
    private var state = DisplayState.INIT

    private const val DEFAULT_HEIGHT_PERCENT = 0.9

    class CustomWebView : ComponentsWebViewFragment() {
        private val progressBar by lazy { view?.findViewById<BuyerProgressBar>(com.britevik.components.R.id.progressbar_layout) }
        val webParentLayout by lazy { view?.findViewById<View>(com.britevik.components.R.id.web_parent_layout_id) }

        var backCallback: (() -> Unit)? = null

        override fun updateProgressVisibility() {
            super.updateProgressVisibility()
            progressBar?.visibility = View.VISIBLE
            webParentLayout?.visibility = View.GONE
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_web, container, false)
        }

        override fun hideLoading() {
            super.hideLoading()
            progressBar?.visibility = View.GONE
            webParentLayout?.visibility = View.VISIBLE
        }

        /**
         * config is assigned in onViewCreated, so before then the URL is not stored and only the
         * refresh runs.
         */
        fun loadUrl(url: String) {
            config?.targetUrl = url
            refreshContent()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val config = OrderWebViewController(
                CommonUtil2.unwrapActivity(view.context),
                this
            )
                .setUrl("https://www.b2b-market.example/qa/index")
                .withProgressType(WebViewProgressType.CENTER_FULL)
            // Wraps the existing action handler and forwards every call to it except closeWebView,
            // which runs backCallback instead; if there is no handler, no wrapper is installed.
            config.commonJsAction?.let { inner ->
                config.withCommonJsAction(object : NativeActionListener {
                    override fun openLogin() {
                        inner.openLogin()
                    }

                    override fun getPairValue(
                        key: String,
                        backFunction: String
                    ) {
                        inner.getPairValue(key, backFunction)
                    }

                    override fun removePairValue(key: String) {
                        inner.removePairValue(key)
                    }

                    override fun routeUri(uri: String) {
                        inner.routeUri(uri)
                    }

                    override fun openRegister() {
                        inner.openRegister()
                    }

                    override fun openInBrowser(url: String) {
                        inner.openInBrowser(url)
                    }

                    override fun closeWebView(msg: String) {
                        backCallback?.invoke()
                    }

                    override fun setNativeTitle(title: String) {
                        inner.setNativeTitle(title)
                    }

                    override fun setPairValue(key: String, value: String) {
                        inner.setPairValue(key, value)
                    }

                    override fun hideNativeTitle() {
                        inner.hideNativeTitle()
                    }

                    override fun shareUrl(url: String) {
                        inner.shareUrl(url)
                    }

                })
            }
            this.config = config
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * Undoes what show() attached and then clears showing so the sheet can be opened again.
     */
    private fun onSheetDismiss(
        softKeyBoardListener: KeyboardVisibilityListener,
        observer: ViewTreeObserver?,
        dialogWindowListener: ViewTreeObserver.OnWindowFocusChangeListener,
        mCommonWebFragment: CustomWebView,
        sheet: BottomSheetWebView,
        activity: FragmentActivity, di: DialogInterface?
    ) {
        softKeyBoardListener.removeListener()
        // Removing a listener from a ViewTreeObserver that is no longer alive throws, hence the
        // isAlive check.
        if (observer != null && observer.isAlive) {
            observer.removeOnWindowFocusChangeListener(dialogWindowListener)
        }
        // Committing after the activity has saved its state throws, so in that case the fragment
        // is left attached; commitNow removes it synchronously otherwise.
        if (!activity.supportFragmentManager.isStateSaved) {
            activity.supportFragmentManager.beginTransaction().remove(mCommonWebFragment)
                .commitNow()
        }
        sheet.showing = false
    }

    fun isShowing() = showing
    /**
     * Lets callers override the guard that show() checks.
     */
    fun setShowing(value: Boolean) {
        this.showing = value
    }

    fun show(context: Context, loadUrl: String) {
        if (showing) {
            return
        }
        // Throws if the context does not unwrap to a FragmentActivity.
        val activity = CommonUtil2.unwrapActivity(context) as FragmentActivity
        val quickQuotesView = LayoutInflater.from(context)
            .inflate(R.layout.widget_quick_quotes, null)
        val dialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
            .setTopRadius(10f)
            .setContentView(quickQuotesView).setAnimationStyle(R.style.BottomDialogAnimation).build()
        // Set before the dialog is shown, so a repeated call during setup is already rejected.
        showing = true

        // Ref holders let the keyboard and focus lambdas read and change the same height and inset
        // values.
        val maxHeight = Ref.DoubleRef()
        maxHeight.element = DEFAULT_HEIGHT_PERCENT
        state = DisplayState.INIT
        // Starts at 0 and takes the value reported on the first keyboard show only; later shows
        // reuse that first value.
        var systemUIAndNavHeight = Ref.IntRef()
        applyMaxHeight(dialog, maxHeight.element, quickQuotesView)

        val softKeyBoardListener = KeyboardVisibilityListener(activity, {
            // keyboard shown: fit the sheet into the space above it
            if (systemUIAndNavHeight.element <= 0) {
                systemUIAndNavHeight.element = it
            }
            val screenHeight = context.resources.displayMetrics.heightPixels
            // The fraction left above the keyboard, e.g. (2400 - 900) / 2400 = 0.625 of the screen
            // height.
            maxHeight.element =
                (screenHeight - systemUIAndNavHeight.element).toDouble() / screenHeight
            applyMaxHeight(dialog, maxHeight.element, quickQuotesView)
            state = DisplayState.SHOW
        }, {
            // Keyboard hidden: return to the default height and mark HIDE so the next focus gain
            // resets state to INIT.
            maxHeight.element = DEFAULT_HEIGHT_PERCENT
            applyMaxHeight(dialog, maxHeight.element, quickQuotesView)
            state = DisplayState.HIDE
        })

        val dialogWindowListener = ViewTreeObserver.OnWindowFocusChangeListener { focus ->
            onWindowFocusChanged(maxHeight, dialog, quickQuotesView, focus)
        }
        // If the dialog has no window yet, observer is null, no focus listener is added and
        // dismiss skips its removal.
        val observer = dialog.window?.decorView?.rootView?.viewTreeObserver?.apply {
            addOnWindowFocusChangeListener(dialogWindowListener)
        }

        // Looked up in the activity's fragment manager; the cast throws if no CustomWebView is
        // registered under that id.
        val mCommonWebFragment =
            activity.supportFragmentManager.findFragmentById(R.id.web_quick_quotes) as CustomWebView
        mCommonWebFragment.loadUrl(loadUrl)
        // A close request from the page dismisses the dialog, which in turn runs onSheetDismiss.
        mCommonWebFragment.backCallback = { dialog.dismiss() }

        dialog.setOnDismissListener { di ->
            onSheetDismiss(
                softKeyBoardListener,
                observer,
                dialogWindowListener,
                mCommonWebFragment,
                this,
                activity,
                di
            )
        }
        dialog.show()
    }
}
