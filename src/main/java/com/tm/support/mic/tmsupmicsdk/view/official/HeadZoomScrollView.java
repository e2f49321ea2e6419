/*
 * Stretches a ScrollView's header when the user drags down while the content is at the top, then
 * animates it back when the finger lifts. Finger travel becomes extra width. setZoom resizes the
 * header's layout params, scales the height by the same ratio and shifts the left margin to keep
 * the header centred. Scroll changes are passed to an optional listener.
 */
package com.tm.support.mic.tmsupmicsdk.view.official;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import common.StringUtils2;

public class HeadZoomScrollView extends ScrollView {
	/**
	 * 缩放单位比例
	 * */
	private float scaleRatio = 0.6f;
	/**
	 * Upper limit on the width ratio; setZoom ignores any stretch that would go past it.
	 */
	private float maxZoom = 2.0f;
	/**
	 * Milliseconds of return animation per pixel of stretch in resetZoom.
	 */
	private float replyRatio = 0.5f;
	private float startY = 0;
	private View zoomView;
	private int originalWidth = 0;
	private int originalHeight = 0;
	private boolean zooming = false;
	private OnScrollListener scrollListener;

	/**
	 * Receives the new and old scroll positions in the order x, y, old x, old y, as forwarded from
	 * onScrollChanged.
	 */
	public interface OnScrollListener {
		void onScrolled(int t, int y, int t1, int y1);
	}

	public HeadZoomScrollView(Context context) {
		super(context);
	}

	public HeadZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void resetZoom() {
		// Current extra width. For example, 1200 measured minus 1000 original gives 200, which
		// animates to 0 over 200 * 0.5 = 100 ms.
		final float stretch = zoomView.getMeasuredWidth() - originalWidth;

		ValueAnimator widthAnim = ValueAnimator.ofFloat(stretch, 0)
				.setDuration((long) (stretch * replyRatio));
		widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				setZoom(value);
			}
		});
		widthAnim.start();

	}

	private void setZoom(float stretch) {
		// With originalWidth 1000 and stretch 200, scale is 1.2, so width is 1200, height grows by
		// 1.2 and the left margin is -100. With maxZoom 2, any stretch above 1000 is ignored.
		float scale = (float) ((originalWidth + stretch) / (originalWidth * 1.0));
		if (scale > maxZoom) {
			return;
		}
		ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
		int width = (int) (originalWidth + stretch);
		lp.width = width;
		int height = (int) (originalHeight * ((originalWidth + stretch) / originalWidth));
		lp.height = height;
		MarginLayoutParams mylp = (MarginLayoutParams) lp;
		mylp.setMargins(-(width - originalWidth) / 2, 0, 0, 0);
		zoomView.setLayoutParams(lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOverScrollMode(OVER_SCROLL_NEVER);
		if (getChildAt(0) == null) return;
		// Only the first child is used, and zoomView is taken from that child's first child unless
		// setZoomView already set one.
		if (getChildAt(0) instanceof ViewGroup && zoomView == null) {
			ViewGroup baseLayout = (ViewGroup) getChildAt(0);
			if (StringUtils2.isNotNull(baseLayout) && StringUtils2.isNotNull(baseLayout.getChildCount())
					&& baseLayout.getChildCount() > 0) {
				zoomView = baseLayout.getChildAt(0);
			}
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int ox, int oy) {
		super.onScrollChanged(x, y, ox, oy);
		if (scrollListener != null) {
			scrollListener.onScrolled(x, y, ox, oy);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The header may not be measured before layout, so its size is captured on the first touch
		// that finds it non-zero.
		if (zoomView != null && (originalWidth <= 0 || originalHeight <= 0)) {
			originalWidth = zoomView.getMeasuredWidth();
			originalHeight = zoomView.getMeasuredHeight();
		}
		if (zoomView != null && originalWidth > 0 && originalHeight > 0) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					zooming = false;
					resetZoom();
					break;
				case MotionEvent.ACTION_MOVE:
					if (!zooming) {
						// A stretch only starts when the content is scrolled to the top; otherwise
						// the move scrolls as usual.
						if (getScrollY() != 0) {
							return super.onTouchEvent(event);
						}
						startY = event.getY();
					}
					// For example, a 100 px drag with scaleRatio 0.6 gives 60 px of stretch. An
					// upward drag is negative and falls through to normal scrolling.
					int distance = (int) ((event.getY() - startY) * scaleRatio);
					if (distance < 0) {
						break;
					}
					zooming = true;
					setZoom(distance);
					return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	public void setZoomView(View v) {
		zoomView = v;
	}

	public void setmReplyRatio(float replyRatio) {
		this.replyRatio = replyRatio;
	}

	public void setmScaleRatio(float scaleRatio) {
		this.scaleRatio = scaleRatio;
	}

	public void setmScaleTimes(int scaleTimes) {
		this.maxZoom = scaleTimes;
	}
}
