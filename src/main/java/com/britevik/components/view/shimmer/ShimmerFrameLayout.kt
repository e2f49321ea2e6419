package com.britevik.components.view.shimmer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.britevik.components.R

/**
 * Layout that wraps a view and provides a shimmer effect while loading.
 */
class ShimmerFrameLayout : FrameLayout {
	private val shimmerDrawable: ShimmerDrawable? = ShimmerDrawable()
	private val layerPaint = Paint()
	private var shimmerVisible = true
	private var restartOnVisible = false

	constructor(context: Context) : this(
		context,
		null
	)

	constructor(context: Context, attrs: AttributeSet?) : this(
		context,
		attrs,
		0
	)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		initFromAttributes(context, attrs)
	}

	private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
		// Clears the will-not-draw flag so this layout is drawn and dispatchDraw can paint the
		// shimmer.
		setWillNotDraw(false)
		// Lets the drawable request redraws of this view; verifyDrawable below must accept it for
		// those requests to take effect.
		shimmerDrawable?.callback = this
		// Without XML attributes, a default Shimmer is used.
		if (attrs == null) {
			setShimmer(Shimmer.Builder().build())
			return
		}

		val array = context.obtainStyledAttributes(
			attrs,
			R.styleable.ShimmerFrameLayout, 0, 0
		)

		try {
			// The colored builder is used only when shimmer_colored is present and true.
			val shimmerBuilder = (if (array.hasValue(R.styleable.ShimmerFrameLayout_shimmer_colored) && array.getBoolean(
					R.styleable.ShimmerFrameLayout_shimmer_colored,
					false
				)) Shimmer.ColoredBuilder() else Shimmer.Builder()).applyAttributes(array)

			setShimmer(shimmerBuilder.build())
		} finally {
			// Recycled in finally so the TypedArray is released even if reading attributes throws.
			array.recycle()
		}
	}

	/**
	 * Reset the animation.
	 */
	fun resetAnimation() {
		shimmerDrawable?.reset()
	}

	/**
	 * Hide the shimmer and the animation.
	 */
	fun hideShimmer() {
		stopShimmer()
		shimmerVisible = false
		invalidate()
	}

	/**
	 * Return if the shimmer has started or not.
	 * @return true if the shimmer has started.
	 */
	fun isShimmerStarted(): Boolean {
		return shimmerDrawable?.isStarted() ?: false
	}

	override fun dispatchDraw(canvas: Canvas) {
		// Drawn after the children, so the shimmer covers them.
		super.dispatchDraw(canvas)
		if (shimmerVisible) {
			shimmerDrawable?.draw(canvas)
		}
	}

	/**
	 * Return if the shimmer is currently animating or not.
	 * @return true if the shimmer is currently animating or not.
	 */
	fun isShimmerAnimating(): Boolean {
		return shimmerDrawable?.isAnimating() ?: false
	}

	/**
	 * Return if the shimmer is currently visible or not. Shimmer is visible by default when the `ShimmerFrameLayout` is added in a
	 * layout. Shimmer can be invisible by calling [hideShimmer]
	 * @return true if the shimmer is currently visible or not.
	 * @see hideShimmer
	 */
	fun isShimmerVisible(): Boolean {
		return shimmerVisible
	}

	/**
	 * Set the dimensions for the Shimmer.
	 *
	 * @param shimmer the provided [Shimmer] dimensions
	 * @return this ShimmerFrameLayout
	 */
	fun setShimmer(shimmer: Shimmer?): ShimmerFrameLayout {
		shimmerDrawable?.shimmer = shimmer

		// A hardware layer is used only when the shimmer asks for one.
		if (shimmer != null && shimmer.hardwareLayer) {
			setLayerType(LAYER_TYPE_HARDWARE, layerPaint)
		} else {
			setLayerType(LAYER_TYPE_NONE, null)
		}

		return this
	}

	/**
	* @return the [Shimmer] that specifies shimmering dimensions
	*/
	fun getShimmer(): Shimmer? {
		return shimmerDrawable?.shimmer
	}

	/**
	 * Show the shimmer effect.
	 */
	fun showShimmer(startShimmer: Boolean) {
		shimmerVisible = true
		if (startShimmer) {
			startShimmer()
		}
		invalidate()
	}

	/**
	 * Start the shimmer.
	 */
	fun startShimmer() {
		// Ignored while detached; onAttachedToWindow starts the animation on attach.
		if (isAttachedToWindow()) {
			shimmerDrawable?.start()
		}
	}

	/**
	 * Stop the shimmer.
	 */
	fun stopShimmer() {
		// An explicit stop also cancels any pending restart on becoming visible.
		restartOnVisible = false
		shimmerDrawable?.stop()
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		shimmerDrawable?.startAnimation()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		stopShimmer()
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		val width: Int = getWidth()
		val height: Int = getHeight()
		shimmerDrawable?.setBounds(0, 0, width, height)
	}

	override fun onVisibilityChanged(
		changedView: View,
		visibility: Int
	) {
		super.onVisibilityChanged(changedView, visibility)
		// Local copy allows a smart cast to non-null.
		val shimmerDrawable = shimmerDrawable ?: return
		if (visibility != VISIBLE) {
			if (isShimmerAnimating()) {
				stopShimmer()
				// Set after stopShimmer, because stopShimmer clears this flag.
				restartOnVisible = true
			}
		} else {
			if (restartOnVisible) {
				shimmerDrawable.startAnimation()
				restartOnVisible = false
			}
		}
	}

	/**
	 * Set the progress value of the static animation.
	 *
	 * @param value progress to apply to the static animation.
	 */
	fun setStaticAnimationProgress(value: Float) {
		shimmerDrawable?.setStaticAnimationProgress(value)
	}

	override fun verifyDrawable(who: Drawable): Boolean {
		// Without this, invalidations from the shimmer drawable would be ignored.
		return super.verifyDrawable(who) || who === shimmerDrawable
	}
}
