/*
 * Runs an image search: the picture whose path arrives in the intent is shown in a crop view and
 * sent to a presenter, whose callbacks (updateUI, onLoadFailed, onNetworkFailed) either fill in
 * the results or show a retry dialog. A result holds categories and colors, and the two chosen
 * indices pick which pair is passed to a content fragment that lists matching items. Category and
 * color share one flexbox panel that is rebuilt and slid in on each expand, and each tab view's
 * tag holds a Boolean that says whether its panel is open. A touch outside an open panel is caught
 * in dispatchTouchEvent and closes it. A compare-count badge follows CompareProductManager through
 * a listener that is registered in onResume.
 */
package com.britevik.buyers.search.picsearch.result

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.StatusBarUtils
import com.google.android.flexbox.FlexboxLayout
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.pic.PicSearchResultContent
import com.britevik.buyers.search.picsearch.result.content.PicSearchResultContentFragment
import com.britevik.buyers.search.view.PicSearchProgressView
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.utils.FileUriProvider
import com.britevik.components.view.ExpandItemColorView
import com.britevik.components.view.ExpandItemView
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.comparetableview.CompareTableActivity
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.ViewUtils
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.io.File

import kotlinx.coroutines.launch

/**
 * Acts as the view side of PicSearchContract: the presenter attached in onCreate calls back into
 * updateUI, onLoadFailed and onNetworkFailed, and it is detached in onDestroy.
 */
@NBSInstrumented
class PicSearchResultActivity : BaseCompatActivity(), PicSearchContract.PicSearchView {

    /**
     * Every view lookup is lazy, so none of these may be read before setContentView in onCreate;
     * the first access after that keeps the view for the activity's life.
     */
    private val btnCancel by lazy { findViewById<ImageView>(R.id.btn_search_cancel) }
    val rootView by lazy { findViewById<ConstraintLayout>(R.id.root) }
    private val progressView by lazy { findViewById<PicSearchProgressView>(R.id.search_progress_layout) }
    private val searchStatusLayout by lazy { findViewById<View>(R.id.search_status_layout) }
    private val picView by lazy { findViewById<CropImageView>(R.id.pic_preview) }
    private val btnImageCropResearch by lazy { findViewById<TextView>(R.id.btn_research) }
    private val searchContent by lazy { findViewById<ConstraintLayout>(R.id.search_result_content) }
    private val drawerShadow by lazy { findViewById<View>(R.id.search_result_drawer_shadow) }
    private val searchContentTopBar by lazy { findViewById<RelativeLayout>(R.id.search_result_top_bar) }
    private val resultContainer by lazy { findViewById<View>(R.id.search_result_content_container) }
    private val scrollView by lazy { findViewById<ScrollView>(R.id.scroll) }
    private val flowLayout by lazy { findViewById<FlexboxLayout>(R.id.all_title_flowlayout) }
    private val specialTabLayout by lazy { findViewById<LinearLayout>(R.id.special_tab_relativelayout) }
    private val expandTitleLayout by lazy { findViewById<LinearLayout>(R.id.expand_title_layout) }
    val compareLayout by lazy { findViewById<RelativeLayout>(R.id.compare_num_layout) }
    private val compareNum by lazy { findViewById<TextView>(R.id.compare_num) }
    private val closeButton by lazy { findViewById<IconFontTextView>(R.id.btn_close_result) }
    private val categoryText by lazy { findViewById<TextView>(R.id.search_category) }
    private val colorText by lazy { findViewById<TextView>(R.id.search_color) }
    private val categoryArrow by lazy { findViewById<TextView>(R.id.category_arrow) }
    private val colorArrow by lazy { findViewById<TextView>(R.id.color_arrow) }
    private val categoryLayout by lazy { findViewById<View>(R.id.category_layout) }
    private val colorLayout by lazy { findViewById<View>(R.id.color_layout) }
    /**
     * Path of the image to search, read once from the intent; a missing extra becomes an empty
     * string. Both retry dialogs search this path again, not the last cropped file.
     */
    private val picPath by lazy { intent.getStringExtra("picPath") ?: "" }
    /**
     * Passed to the presenter and to the content fragment; when true, it also keeps the compare
     * badge hidden.
     */
    private val isTradeSearch by lazy { intent.getBooleanExtra("isTradeSearch", false) }

    val imagePath: String get() = picPath

    /**
     * Text after the last dot, e.g. "/tmp/shot.png" gives "png"; split always yields at least one
     * piece, so a path without a dot returns the whole path.
     */
    val imageExtension: String get() = picPath.split(".").lastOrNull() ?: "jpg"

    /**
     * Latest search response. Only updateUI replaces it, and only when the response has at least
     * one category; the panels and loadContentFragment read it through the two index fields below.
     */
    private var searchResult = PicSearchResultContent()

    /**
     * Indices into searchResult.category and searchResult.colors; both reset to 0 on each new
     * result and are otherwise set from a clicked item's tag.
     */
    private var categoryPosition: Int = 0
    private var colorPosition: Int = 0

    private var presenter: PicSearchContract.PicSearchBasePresenter? = null

    override fun getContext(): Context? = this

    /**
     * Fragment currently in the result container; loadContentFragment replaces it with a new
     * instance on every category or color change.
     */
    private var contentFragment: PicSearchResultContentFragment? = null

    /**
     * Kept in a field so that the same function instance given to addCountChangeListener can later
     * be passed to removeCountChangeListener.
     */
    private val cartCountListener: () -> Unit = {
        updateCartBadge()
    }

    private fun observeCartCount() {
        CompareProductManager.addCountChangeListener(cartCountListener)
    }

    /**
     * Controls the drawer over the results; it is created in onCreate, and collapseDrawer is
     * called after each new result and before each cropped search.
     */
    private var topBarHelper: DrawerSlideController? = null

    /**
     * Only one loading dialog is tracked: showLoadingDialog dismisses the old one before building
     * another, and dismissLoadingDialog clears the field.
     */
    private var loadingDialog: FutureLoadingDialog? = null

    /**
     * Rebuilds the shared flexbox with color items first, then posts the animation so that it runs
     * after the new children are laid out and scrollView.height reflects them.
     */
    private fun expandColorPanel() {
        buildColorItems()
        flowLayout.post {
            animateExpandColor()
        }
    }

    private fun animateExpandColor() {
        // Slides the panel down from one full height above its resting place to 0.
        ObjectAnimator.ofFloat(scrollView, "translationY", -scrollView.height.toFloat(), 0f).start()
        val objectAnimator = ObjectAnimator.ofInt(expandTitleLayout, "backgroundColor", 0, 153)
        // Animates only the alpha byte of a fixed 0x222222 shade, because the interpolated int is
        // shifted into the top eight bits. At fraction 0.5 going from 0 to 153 this gives
        // round(76.5)=77, i.e. 0x4D222222; at the end it reaches 0x99222222.
        objectAnimator.setEvaluator(object : TypeEvaluator<Int> {
            override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                return Math.round(startValue + fraction * (endValue - startValue)) shl 24 or 0x222222
            }
        })
        objectAnimator.start()
        // A tag of true marks the color panel as open; toggleColorPanel and dispatchTouchEvent
        // read it.
        colorLayout.tag = true
        colorArrow.setText(R.string.icon_up_small)
        setColorRedText(colorText)
        setColorRedText(colorArrow)
        expandTitleLayout.visibility = View.VISIBLE
    }

    /**
     * Fills the flexbox with one text item per category and stores the item's list index in its
     * tag, so menuClick can map a click back to searchResult.category. An empty list leaves the
     * flexbox cleared with nothing selected.
     */
    private fun buildCategoryItems() {
        val list = searchResult.category
        flowLayout.removeAllViews()
        if (list.size > 0) {
            for ((index, item) in list.withIndex()) {
                val menuView = ExpandItemView(this)
                menuView.setText(item.name)
                menuView.tag = index
                menuView.setOnClickListener(this@PicSearchResultActivity)
                val layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
                ViewUtils.setMargins(
                    layoutParams,
                    resources.getDimensionPixelSize(R.dimen.special_expand_button_left),
                    resources.getDimensionPixelSize(R.dimen.special_expand_button_top),
                    0,
                    0
                )
                menuView.layoutParams = layoutParams
                menuView.setId(R.id.special_menu)
                // Replaces the listener set a few statements earlier, so clicks on these items go
                // to menuClick.
                menuView.setOnClickListener(::menuClick)
                menuView.tag = index
                flowLayout.addView(menuView)
            }
            // Highlights the current category; the cast needs a child at categoryPosition, which
            // exists because the index comes from this same list or is 0.
            selectFlowChild(flowLayout, flowLayout.getChildAt(categoryPosition) as ExpandItemView)
        }
    }

    /**
     * Works like the category builder but for colors. An entry with a blank colorBit becomes a
     * plain text item; any other entry becomes a swatch item that is also given the colorBit. The
     * index tag lets colorClick find the entry.
     */
    private fun buildColorItems() {
        flowLayout.removeAllViews()
        val list = searchResult.colors
        if (list.size > 0) {
            for ((index, item) in list.withIndex()) {
                val colorView: View = if (item.colorBit.isBlank()) {
                    ExpandItemView(this).apply {
                        setText(item.colorName)
                    }
                } else {
                    ExpandItemColorView(this).apply {
                        setText(item.colorName)
                        setColor(item.colorBit)
                    }
                }
                colorView.tag = index
                colorView.setOnClickListener(this@PicSearchResultActivity)
                val layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
                ViewUtils.setMargins(
                    layoutParams,
                    resources.getDimensionPixelSize(R.dimen.special_expand_button_left),
                    resources.getDimensionPixelSize(R.dimen.special_expand_button_top),
                    0,
                    0
                )
                colorView.layoutParams = layoutParams
                colorView.setId(R.id.special_menu)
                // Replaces the earlier listener, so clicks on these items go to colorClick.
                colorView.setOnClickListener(::colorClick)
                colorView.tag = index
                flowLayout.addView(colorView)
            }
            selectFlowChild(flowLayout, flowLayout.getChildAt(colorPosition))
        }
    }

    /**
     * Mirrors expandColorPanel for categories: it rebuilds first, then animates after layout.
     */
    private fun expandCategoryPanel() {
        buildCategoryItems()
        flowLayout.post {
            animateExpandCategory()
        }
    }

    private fun toggleColorPanel() {
        // A null or false tag means closed, so the first click on a tab always expands.
        if (colorLayout.tag != null && (colorLayout.tag as Boolean)) {
            collapseColorPanel()
        } else {
            expandColorPanel()
        }
    }

    /**
     * Uses the same slide and fade as the color panel; only the tab whose tag, arrow and text
     * colors change is different.
     */
    private fun animateExpandCategory() {
        ObjectAnimator.ofFloat(scrollView, "translationY", -scrollView.height.toFloat(), 0f).start()
        val objectAnimator = ObjectAnimator.ofInt(expandTitleLayout, "backgroundColor", 0, 153)
        objectAnimator.setEvaluator(object : TypeEvaluator<Int> {
            override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                return Math.round(startValue + fraction * (endValue - startValue)) shl 24 or 0x222222
            }
        })
        objectAnimator.start()
        categoryLayout.tag = true
        categoryArrow.setText(R.string.icon_up_small)
        setColorRedText(categoryText)
        setColorRedText(categoryArrow)
        expandTitleLayout.visibility = View.VISIBLE
    }

    private fun toggleCategoryPanel() {
        if (categoryLayout.tag != null && (categoryLayout.tag as Boolean)) {
            collapseCategoryPanel()
        } else {
            expandCategoryPanel()
        }
    }

    /**
     * Asks the category label to be measured again; it runs through a post after a color is
     * picked.
     */
    private fun layoutCategoryAfterColorClick() {
        categoryText.requestLayout()
    }

    /**
     * Both presenter failure callbacks end here, and their message is ignored. The body runs
     * through lifecycleScope on the main thread and skips the dialog when the activity is below
     * STARTED, for example after it was stopped.
     */
    private fun showLoadFailure() {
        lifecycleScope.launch {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                dismissLoadingDialog()
                showNoInternetDialog()
            }
        }
    }

    private fun hideResultContainer() {
        resultContainer.visibility = View.GONE
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Returns the screen to its editable state (status hidden, crop overlay shown) and builds a
     * Retry/Cancel dialog that cannot be cancelled. Cancel closes the activity; Retry searches
     * picPath again.
     */
    private fun showNoInternetDialog() {
        searchStatusLayout.visibility = View.GONE
        picView.isShowCropOverlay = true
        dismissLoadingDialog()
        TwoButtonDialog(this)
            .setCancelText(R.string.Cancel)
            .setConfirmText(R.string.Retry)
            .setConfirmTextColor(ContextCompat.getColor(this, R.color.color_0080ff))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.color_0080ff))
            .setCancelListener {
                finishOnNoInternet()
            }
            .setConfirmListener {
                retryOnNoInternet()
            }
            .setMessage(getString(R.string.request_no_internet))
            .setCancelable(false)
    }

    private fun finishOnNoInternet() {
        finish()
    }

    /**
     * Repeats the search with the intent's image, even if a cropped file was searched later.
     */
    private fun retryOnNoInternet() {
        loadImage(picPath)
    }

    /**
     * Same layout and buttons as the network dialog but with a no-match message; updateUI comes
     * here when the result has no categories.
     */
    private fun showNoMatchesDialog() {
        searchStatusLayout.visibility = View.GONE
        picView.isShowCropOverlay = true
        dismissLoadingDialog()
        TwoButtonDialog(this)
            .setCancelText(R.string.Cancel)
            .setConfirmText(R.string.Retry)
            .setConfirmTextColor(ContextCompat.getColor(this, R.color.color_0080ff))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.color_0080ff))
            .setCancelListener {
                finishOnNoMatches()
            }
            .setConfirmListener {
                retryOnNoMatches()
            }
            .setMessage(getString(R.string.SorryX_no_matches_were_foundX))
            .setCancelable(false)
    }

    private fun finishOnNoMatches() {
        finish()
    }

    private fun retryOnNoMatches() {
        loadImage(picPath)
    }

    private fun setColorDarkText(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_222222))
    }

    private fun setColorRedText(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_e64545))
    }

    /**
     * Builds a fresh content fragment for the selected category and color and swaps it into the
     * container. It requires searchResult.category to hold an entry at categoryPosition; an empty
     * color list sends an empty color code. commitAllowingStateLoss lets the swap run even after
     * the state has been saved, at the cost of the change being missing from that saved state.
     */
    private fun loadContentFragment() {
        resultContainer.visibility = View.VISIBLE
        contentFragment = PicSearchResultContentFragment.newInstance(
            searchResult.category[categoryPosition].num,
            searchResult.category[categoryPosition].code,
            if (searchResult.colors.size > 0) searchResult.colors[colorPosition].colorNo else "",
            searchResult.imgId,
            searchResult.imgFeature,
            isTradeSearch
        )
        supportFragmentManager.beginTransaction().replace(
            R.id.search_result_content_container,
            contentFragment!!,
            PicSearchResultContentFragment::class.java.simpleName
        ).commitAllowingStateLoss()
    }

    /**
     * Marks the given view selected and every other child unselected, so exactly one item shows as
     * chosen when the view is one of the children.
     */
    private fun selectFlowChild(flowLayout: FlexboxLayout, view: View) {
        val childCount = flowLayout.childCount
        view.isSelected = true
        for (i in 0 until childCount) {
            if (view != flowLayout.getChildAt(i)) {
                flowLayout.getChildAt(i).isSelected = false
            }
        }
    }

    private fun layoutCategoryAfterResult() {
        categoryText.requestLayout()
    }

    /**
     * Dismisses any earlier dialog first, so repeated searches do not leave a stale one behind.
     */
    private fun showLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = FutureLoadingDialog.Builder(this).setMessage(getString(R.string.Searching)).build()
    }

    /**
     * Reverses the expand animation. The tag flips to false at once, but the panel only becomes
     * INVISIBLE, and callback only runs, when the slide ends; this lets dispatchTouchEvent open
     * the other panel after this one is out of the way.
     */
    private fun collapseColorPanel(callback: (() -> Unit)? = null) {
        ObjectAnimator.ofFloat(scrollView, "translationY", 0f, -scrollView.height.toFloat()).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    expandTitleLayout.visibility = View.INVISIBLE
                    callback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
        // Fades the alpha byte back from 153 to 0 with the same shift-and-OR evaluator the expand
        // uses.
        val objectAnimator = ObjectAnimator.ofInt(expandTitleLayout, "backgroundColor", 153, 0)
        objectAnimator.setEvaluator(object : TypeEvaluator<Int> {
            override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                return Math.round(startValue + fraction * (endValue - startValue)) shl 24 or 0x222222
            }
        })
        objectAnimator.start()
        colorLayout.tag = false
        colorArrow.setText(R.string.icon_down_small)
        setColorDarkText(colorText)
        setColorDarkText(colorArrow)
    }

    /**
     * Category twin of collapseColorPanel, with the same deferred callback.
     */
    private fun collapseCategoryPanel(callback: (() -> Unit)? = null) {
        ObjectAnimator.ofFloat(scrollView, "translationY", 0f, -scrollView.height.toFloat()).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    expandTitleLayout.visibility = View.INVISIBLE
                    callback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
        val objectAnimator = ObjectAnimator.ofInt(expandTitleLayout, "backgroundColor", 153, 0)
        objectAnimator.setEvaluator(object : TypeEvaluator<Int> {
            override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                return Math.round(startValue + fraction * (endValue - startValue)) shl 24 or 0x222222
            }
        })
        objectAnimator.start()
        categoryLayout.tag = false
        categoryArrow.setText(R.string.icon_down_small)
        setColorDarkText(categoryText)
        setColorDarkText(categoryArrow)
    }

    private fun isTradeSearchValue(): Boolean = isTradeSearch

    private fun layoutCategoryAfterMenuClick() {
        categoryText.requestLayout()
    }

    /**
     * Sends back presses through onBackPressedDispatcher so any registered callbacks see them; the
     * close button goes through this path too.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Order matters here: the layout must be set before any lazy view is read, and the presenter
     * must be attached before loadImage at the end starts the first search.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_search_activity_pic_search_result)
        progressView.visibility = View.GONE
        presenter = PicSearchResultPresenter().also { it.attachView(this) }

        // Sets up a single-touch crop frame with no auto zoom, progress bar or guidelines; the
        // corner sizes are converted from dp to pixels.
        picView.setImageCropOptions(CropImageOptions().apply {
            multiTouchEnabled = false
            autoZoomEnabled = false
            showProgressBar = false
            guidelines = CropImageView.Guidelines.OFF
            cropShape = CropImageView.CropShape.RECTANGLE
            borderCornerLength = DensityUtil.dp2px(12f).toFloat()
            borderCornerThickness = DensityUtil.dp2px(3f).toFloat()
            borderCornerOffset = 0f
        })
        // Fires after croppedImageAsync finishes. When the crop yields a file path, the current
        // results are hidden and the drawer is closed before that cropped file is searched; a null
        // path does nothing.
        picView.setOnCropImageCompleteListener { _, result ->
            result.getUriFilePath(this)?.let {
                specialTabLayout.visibility = View.GONE
                hideResultContainer()
                topBarHelper?.collapseDrawer()
                loadImage(it)
            }
        }
        // Shows the intent's image in the crop view, turned into a URI by FileUriProvider.
        picView.setImageUriAsync(
            FileUriProvider.getUriForFile(File(picPath))
        )

        topBarHelper = DrawerSlideController().apply {
            bindViews(drawerShadow, searchContentTopBar)
        }

        btnCancel.setOnClickListener {
            finish()
        }
        // Starts an asynchronous crop; its result arrives in the listener set above.
        btnImageCropResearch.setOnClickListener {
            picView.croppedImageAsync()
        }
        closeButton.setOnClickListener {
            onBackPressed()
        }
        categoryLayout.setOnClickListener {
            toggleCategoryPanel()
        }
        colorLayout.setOnClickListener {
            toggleColorPanel()
        }
        compareLayout.setOnClickListener {
            CompareTableActivity.start(this)
        }
        // Registers analytics click properties for the three top tabs, all under the top_function
        // module.
        val element = FASElementContent(module = "top_function")
        FASDataManager.postClickProperties(this, categoryLayout, element)
        FASDataManager.postClickProperties(this, colorLayout, element)
        FASDataManager.postClickProperties(this, compareLayout, element.apply { st = "41" })
        // First search, using the uncropped image.
        loadImage(picPath)
        specialTabLayout.visibility = View.GONE
        searchContent.visibility = View.VISIBLE
        searchContentTopBar.background = ContextCompat.getDrawable(this, R.drawable.widget_search_bg_drawer_top_bar_white)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Sets light status bar mode with a black color, then makes the bar transparent.
     */
    override fun applyStatusBarFromConfig() {
        StatusBarUtils.setLightMode(this, true)
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.color_000000), 0)
        StatusBarUtils.setTransparent(this)
    }

    /**
     * Undoes what onResume and onCreate set up: the count listener, the progress view's resources
     * and the presenter's link to this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        CompareProductManager.removeCountChangeListener(cartCountListener)
        progressView.release()
        presenter?.detachView()
    }

    /**
     * Shows the compare count only when comparison is enabled, at least one product is in it and
     * this is not a trade search; in every other case both the count and its container are hidden.
     * It runs on resume and from the count listener.
     */
    fun updateCartBadge() {
        val cartManager = CompareProductManager
        if (cartManager.isCompareEnabled() && cartManager.getCompareSize() > 0 && !isTradeSearchValue()) {
            if (cartManager.getCompareSize() > 0) {
                compareNum.visibility = View.VISIBLE
                compareNum.text = cartManager.getCompareSize().toString()
                compareLayout.visibility = View.VISIBLE
            }
        } else {
            compareNum.visibility = View.GONE
            compareLayout.visibility = View.GONE
        }
    }

    /**
     * Puts the screen in searching mode (crop overlay off, status layout on, loading dialog
     * built), then asks the presenter to search this path. With no presenter attached, the screen
     * stays in searching mode and no request is sent.
     */
    fun loadImage(imagePath: String) {
        picView.isShowCropOverlay = false
        searchStatusLayout.visibility = View.VISIBLE
        showLoadingDialog()
        presenter?.searchByPicPath(imagePath, isTradeSearch)
    }

    override fun onLoadFailed(errMsg: String?) {
        showLoadFailure()
    }

    override fun onNetworkFailed(errMsg: String?) {
        showLoadFailure()
    }

    /**
     * A result without categories leads to the no-match dialog and leaves the previous
     * searchResult in place.
     */
    override fun updateUI(result: PicSearchResultContent) {
        dismissLoadingDialog()
        // Treated as no match when there are no categories, since the content needs one.
        if (result.category.isEmpty()) {
            showNoMatchesDialog()
        } else {
            specialTabLayout.visibility = View.VISIBLE
            searchStatusLayout.visibility = View.GONE
            searchContent.visibility = View.VISIBLE
            picView.isShowCropOverlay = true
            // Stored only here, after the empty-category check, so later index reads always find
            // at least one category.
            searchResult = result

            // Positions reset because they index the new result's lists, which may be shorter than
            // the old ones.
            categoryPosition = 0
            colorPosition = 0
            categoryText.text = searchResult.category[categoryPosition].name
            // A blank code falls back to the generic Category label instead of the entry's name.
            if (searchResult.category[categoryPosition].code.isBlank()) {
                categoryText.text = getString(R.string.Category)
            }
            categoryText.post {
                layoutCategoryAfterResult()
            }
            // With no colors, the color tab is hidden and loadContentFragment sends an empty color
            // code.
            if (searchResult.colors.isNotEmpty()) {
                colorLayout.visibility = View.VISIBLE
                colorText.text = searchResult.colors[colorPosition].colorName
                // A blank colorBit uses the generic Color label.
                if (searchResult.colors[colorPosition].colorBit.isBlank()) {
                    colorText.text = getString(R.string.Color)
                }
            } else {
                colorLayout.visibility = View.GONE
            }
            // Shows content for the first category and color right away, then closes the drawer.
            loadContentFragment()
            topBarHelper?.collapseDrawer()
        }
    }

    /**
     * Click handler for the items built in buildCategoryItems, whose tag holds their index. It
     * closes the panel, updates the label with the same blank-code fallback as updateUI,
     * highlights the item and reloads the fragment.
     */
    @SensorsDataInstrumented
    fun menuClick(view: View) {
        collapseCategoryPanel()
        categoryPosition = view.tag as Int
        categoryText.text = searchResult.category[categoryPosition].name
        if (searchResult.category[categoryPosition].code.isBlank()) {
            categoryText.text = getString(R.string.Category)
        }
        categoryText.post {
            layoutCategoryAfterMenuClick()
        }
        selectFlowChild(flowLayout, view)
        loadContentFragment()
    }

    /**
     * Color counterpart of menuClick. Here isAllSelection on the entry decides when to show the
     * generic Color label, rather than a blank colorBit as in updateUI.
     */
    @SensorsDataInstrumented
    fun colorClick(view: View) {
        collapseColorPanel()
        colorPosition = view.tag as Int
        colorText.text = searchResult.colors[colorPosition].colorName
        if (searchResult.colors[colorPosition].isAllSelection()) {
            colorText.text = getString(R.string.Color)
        }
        colorText.post {
            layoutCategoryAfterColorClick()
        }
        selectFlowChild(flowLayout, view)
        loadContentFragment()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * Refreshes the badge, then registers the count listener so later changes update it; onDestroy
     * removes the listener.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        updateCartBadge()
        observeCartCount()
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

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Checks each ACTION_DOWN while a panel may be open. A null tag means that tab was never
     * opened, so both null skips the checks.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.dispatchTouchEvent(event)
        NBSGestureInstrument.dispatchTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN && (categoryLayout.tag != null || colorLayout.tag != null)) {
            val isCategoryExpanded = categoryLayout.tag as? Boolean == true
            val isColorExpanded = colorLayout.tag as? Boolean == true

            if (isCategoryExpanded || isColorExpanded) {
                val outRect = Rect()
                // When the items are taller than the scroll view, the visible panel area is the
                // scroll view's; otherwise it is the flexbox itself.
                if (flowLayout.height > scrollView.height) {
                    scrollView.getGlobalVisibleRect(outRect)
                } else {
                    flowLayout.getGlobalVisibleRect(outRect)
                }

                val rectCategory = Rect()
                val rectColor = Rect()
                categoryLayout.getGlobalVisibleRect(rectCategory)
                colorLayout.getGlobalVisibleRect(rectColor)

                // A touch outside the open panel closes it; touching the other tab switches panels
                if (!outRect.contains(event.x.toInt(), event.y.toInt())) {
                    // If category is open and the color tab is touched, category closes and color
                    // opens once the slide has ended; the next branch handles the mirrored case.
                    if (categoryLayout.tag == true && rectColor.contains(event.x.toInt(), event.y.toInt())) {
                        collapseCategoryPanel {
                            toggleColorPanel()
                        }
                    } else if (colorLayout.tag == true && rectCategory.contains(event.x.toInt(), event.y.toInt())) {
                        collapseColorPanel {
                            toggleCategoryPanel()
                        }
                    } else {
                        // Any other touch outside the panel closes both panels.
                        collapseCategoryPanel()
                        collapseColorPanel()
                    }
                    // Consuming the down event keeps the gesture from reaching the touched tab, so
                    // its click listener does not also toggle the panel that was just handled.
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
