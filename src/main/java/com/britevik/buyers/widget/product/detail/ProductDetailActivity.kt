/*
 * Shows a product detail page by reading the launching intent's extras in onCreate, copying them
 * into a Bundle and placing an ActiveProductDetailFragment in the widget_product_detail container.
 * The fragment receives guideCallback through setOnCallUsChanged, so the fragment decides when the
 * callback runs and whether the authorization flag is true. When that callback runs, it shows a
 * one-time beginner guide overlay unless a preference says it was already dismissed, and then asks
 * RateAppManager to prompt. Back presses first try to leave fullscreen video, and onDestroy
 * releases the shared VideoManager. Most lifecycle overrides wrap the super call with NBS
 * instrumentation begin and end calls.
 */
package com.britevik.buyers.widget.product.detail

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.launch.analytics.AppLaunchAnalytics
import com.prirator.components.player.exitFullscreen
import com.prirator.components.player.exo.VideoManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.active.ActiveProductDetailFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.RateAppManager
import com.britevik.future.button.view.FutureButton
import com.britevik.social.share.ShareManager
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import expand.ProductExpand

@NBSInstrumented
class ProductDetailActivity : BaseCompatActivity() {

    /**
     * Stays null unless onCreate finds the container and a non-empty productId.
     */
    private var productFragment: Fragment? = null
    private var productId: String? = null
    private var comId: String? = null
    /**
     * Read from the lowercase "sampleactivityid" extra and forwarded under that same key.
     */
    private var sampleActivityId: String? = null
    private var fromFavorite = false
    private var fromTm = false
    /**
     * Public, and set back to false on every onCreate.
     */
    var guideShown = false
    /**
     * Read from the intent only on first access, and false when the extra is absent.
     */
    private val fromIdentityPush by lazy { intent.getBooleanExtra("fromIdentityPush", false) }

    /**
     * The guide is built only while the "isProductDetailFirstGuide" preference is false. That flag
     * becomes true only when the user taps the confirm button or the mask, so leaving the page
     * without tapping shows the guide again next time. The rate-app prompt runs on every
     * invocation, whether or not the guide was shown.
     */
    private val guideCallback: (isAuthorization: Boolean) -> Unit = { isAuthorization: Boolean ->
        if (!FMFSharedPreferenceManager.getBoolean(
                "isProductDetailFirstGuide", false
            )
        ) {
            // Keep the foot layout and the guide hand above the navigation bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // On API 35 and above, the foot layout gets the navigation bar height as its
                // bottom margin.
                with(findViewById<RelativeLayout>(R.id.product_detail_foot_layout)) {
                    ViewCompat.setOnApplyWindowInsetsListener(this) { view: View, insets: WindowInsetsCompat ->
                        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                        (view.layoutParams as RelativeLayout.LayoutParams).apply {
                            // This replaces any bottom margin the layout declared rather than
                            // adding to it.
                            bottomMargin = navigationBars.bottom
                            view.layoutParams = this
                        }
                        // The listener removes itself after its first dispatch, so the margin is
                        // applied once and later inset changes are not followed.
                        ViewCompat.setOnApplyWindowInsetsListener(this, null)
                        insets
                    }
                }
                // Same one-shot inset handling as the foot layout, applied to the guide hand so it
                // stays above the navigation bar.
                with(findViewById<ImageView>(R.id.product_detail_guide_hand)) {
                    ViewCompat.setOnApplyWindowInsetsListener(this) { view: View, insets: WindowInsetsCompat ->
                        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                        (view.layoutParams as RelativeLayout.LayoutParams).apply {
                            bottomMargin = navigationBars.bottom
                            view.layoutParams = this
                        }
                        ViewCompat.setOnApplyWindowInsetsListener(this, null)
                        insets
                    }
                }
            }
            // Inside this block, the receiver is the guide container, so unqualified visibility,
            // postDelayed and setOnClickListener act on the mask.
            findViewById<RelativeLayout>(R.id.product_detail_guide_container).run {
                val tips = this@ProductDetailActivity.findViewById<TextView>(R.id.product_detail_guide_tips)
                val footLayout = this@ProductDetailActivity.findViewById<RelativeLayout>(R.id.product_detail_foot_layout)
                if (FeatureUtils.isFeatureEnabled()) {
                    // A fresh LayoutParams object is assigned: 70dp tall and aligned to the parent
                    // bottom. Any rules or margins previously on the view's params are dropped.
                    footLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(70)).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }
                // The online-order text needs both a true authorization flag and the ProductExpand
                // listener reporting online ordering as enabled. When the flag is false, the &&
                // short-circuits and the expand lookup is skipped.
                tips.text = if (isAuthorization && ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isOnlineOrderEnabled()) {
                    getString(R.string.Order_online_or_contact_the_supplier_directly_for_details)
                } else {
                    getString(R.string.Contact_supplier_directly_to_negotiate_details)
                }
                // The sequence runs in order: the mask fades in 600 ms after setup, then the
                // hand's frame animation plays, then 1922 ms later the hand hides and the tip
                // container slides in. So the tip appears at 600 ms plus the fade duration plus
                // 1922 ms.
                val containerAnimation = AnimationUtils.loadAnimation(this@ProductDetailActivity, R.anim.fade_in).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            this@ProductDetailActivity.findViewById<ImageView>(R.id.product_detail_guide_hand).run {
                                visibility = View.VISIBLE
                                // The hand's drawable must be an AnimationDrawable, otherwise this
                                // cast throws.
                                with(this.drawable as AnimationDrawable) {
                                    start()
                                    // postDelayed and visibility resolve to the hand ImageView,
                                    // not the drawable, so the hide is posted on the view.
                                    postDelayed({
                                        // Start the second animation to display the content after the gesture is down.
                                        stop()
                                        visibility = View.GONE
                                        this@ProductDetailActivity.findViewById<RelativeLayout>(R.id.product_detail_guide_tip_container).run {
                                            visibility = View.VISIBLE
                                            startAnimation(
                                                AnimationUtils.loadAnimation(this@ProductDetailActivity, R.anim.slide_in_from_bottom_with_alpha)
                                            )
                                        }
                                    }, 1922)
                                }
                            }
                        }
                    })
                }
                // Posted on the container, so the mask is made visible only when the delay fires.
                postDelayed({
                    // Start the first animation to display the mask 600 ms after the page has loaded.
                    visibility = View.VISIBLE
                    startAnimation(containerAnimation)
                }, 600)
                val confirmBtn = this@ProductDetailActivity.findViewById<FutureButton>(R.id.product_detail_guide_tips_confirm)
                // One listener object is shared by the button and the whole mask, so tapping
                // either hides the guide and stores the flag.
                val hideGuideOnConfirm = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        visibility = View.GONE
                        FMFSharedPreferenceManager.putBoolean("isProductDetailFirstGuide", true)
                    }
                }
                // Called during guide setup, not inside onClick.
                FASDataManager.postClickProperties(
                    activity = this@ProductDetailActivity,
                    view = confirmBtn,
                    content = FASElementContent(
                        module = "beginner_guide",
                        st = "47"
                    )
                )
                confirmBtn.setOnClickListener(hideGuideOnConfirm)
                // Clicking anywhere on the mask dismisses it the same way the confirm button does.
                setOnClickListener(hideGuideOnConfirm)
                // Exposure is recorded at setup, before the 600 ms delay has made the mask
                // visible.
                FASDataManager.trackAppExpoActivity(
                    activity = this@ProductDetailActivity, content = FASElementContent(module = "beginner_guide")
                )
            }
        }
        RateAppManager.showRateApp(this@ProductDetailActivity, "1")
    }

    /**
     * Returning false turns off the base class's automatic handling; applyStatusBarFromConfig sets
     * the status bar through StatusBarUtils instead.
     */
    override fun isAutoStatusBarEnabled(): Boolean {
        return false
    }

    /**
     * The gesture instrument sees each touch before normal dispatch, and dispatch continues
     * regardless.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun applyStatusBarFromConfig() {
        StatusBarUtils.setStatusBar(this)
    }

    /**
     * Results are forwarded to ShareManager after the base handling, so share flows started from
     * this activity receive their outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // exitFullscreen returning true means it consumed the back press. Otherwise the activity
        // handles back normally.
        if (VideoManager.getInstance().exitFullscreen(this)) {
            // Exit full screen
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared video player after the base teardown.
        VideoManager.getInstance().release()
    }

    /**
     * Layout, extras and fragment setup happen between the NBS create-begin and create-end calls,
     * so they fall inside the measured span.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_product_detail)

        AppLaunchAnalytics.recordEvent(
            ProductDetailActivity::class.java.name,
            "loaded_start_time",
            System.currentTimeMillis().toString()
        )

        guideShown = false
        productId = intent.getStringExtra("productId")
        comId = intent.getStringExtra("comId")
        intent.getStringExtra("lastSmartPVData")
        sampleActivityId = intent.getStringExtra("sampleactivityid")
        fromFavorite = intent.getBooleanExtra("fromFavorite", false)
        fromTm = intent.getBooleanExtra("fromTm", false)
        // If the container is absent or productId is null or empty, no fragment is attached and
        // the page stays empty.
        if (findViewById<View?>(R.id.widget_product_detail) != null && !productId.isNullOrEmpty()) {
            // Create an instance and pass on meaningful input arguments.
            val arguments = Bundle()
            arguments.putString("productId", productId)
            arguments.putString("comId", comId)
            arguments.putString("sampleactivityid", sampleActivityId)
            arguments.putBoolean("fromFavorite", fromFavorite)
            arguments.putBoolean("fromTm", fromTm)
            // Ad and delivery extras are forwarded unchanged, as null when absent.
            arguments.putString("adsId", intent.getStringExtra("adsId"))
            arguments.putString("adsTp", intent.getStringExtra("adsTp"))
            arguments.putString("fixDelivTp", intent.getStringExtra("fixDelivTp"))
            val transaction = supportFragmentManager.beginTransaction()
            productFragment = ActiveProductDetailFragment()
            // Add the fragment to the container.
            (productFragment as? ActiveProductDetailFragment)?.setOnCallUsChanged(guideCallback)
            productFragment?.arguments = arguments
            productFragment?.let {
                // replace with the fixed tag swaps out any fragment the framework restored into
                // this container for a new one that has the callback.
                transaction.replace(R.id.widget_product_detail, it, "ActiveProductDetailFragment")
            }
            // commit is asynchronous, so the fragment attaches after onCreate returns.
            transaction.commit()
        }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The restart, resume and start overrides follow the same pattern, with the super call
     * bracketed by begin and end instrumentation.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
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

    override fun onStop() {
        // Only a single instrumentation call is made here, and it runs before super.onStop.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
