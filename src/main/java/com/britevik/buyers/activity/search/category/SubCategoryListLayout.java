/*
 * Container that slides its content horizontally on and off screen by changing translationX, and
 * tells registered listeners when it slides fully in or out. As soon as its width is first known,
 * it hides itself one width off to the side. slideIn and slideOut then animate between 0 and that
 * offset, which is negative in right-to-left layouts. Horizontal drags are taken from the children
 * and the content follows the finger. On release, the direction of the last movement decides
 * whether the content slides out or back in.
 */
package com.britevik.buyers.activity.search.category;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.britevik.widget.common.util.FeatureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 负责列表的滑动和显示/隐藏
 */

public class SubCategoryListLayout extends FrameLayout {
    /**
     * 列表的展开状态
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_OPEN = 0;
    private static final int STATE_CLOSED = STATE_OPEN + 1;

    /**
     * Gates the callbacks: onSlideIn is skipped while the state is STATE_CLOSED, and onSlideOut
     * while it is STATE_OPEN. The constructor sets it to STATE_NONE.
     */
    private int state;
    /**
     * Makes the off-screen placement in onSizeChanged run only once.
     */
    private boolean initialized;

    int touchSlop;

    /**
     * Raw screen coordinates. During interception downX is the touch-down point, but onTouchEvent
     * moves it to the latest position on each drag step.
     */
    float downX;
    float downY;
    /**
     * Last horizontal movement. After a drag it holds only the step since the previous move event,
     * and onTouchEvent reads it on release.
     */
    float deltaX;
    float deltaY;

    private List<SubCategoryListener> listeners;

    public interface SubCategoryListener {
        void onSlideOut();

        void onSlideIn();
    }

    public SubCategoryListLayout(Context context) {
        this(context, null);
    }

    public SubCategoryListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCategoryListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        state = STATE_NONE;
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        listeners = new ArrayList<SubCategoryListener>();
    }

    private void slideTo(float x, boolean animated, final boolean callbackEnabled) {
        // Only the upper bound is clamped. With a width of 300, x of 450 becomes 300, while a
        // negative right-to-left target such as -300 passes through unchanged.
        final float target = Math.min(x, getWidth());
        if (animated) {
            // The animation starts from the current translation, so a slide after a drag continues
            // from wherever the content is.
            Animator animator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), target);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Listeners hear onSlideIn as the animation toward 0 begins, before the
                    // content is back in place.
                    if (target == 0 && listeners != null && callbackEnabled && state != STATE_CLOSED) {
                        for (SubCategoryListener listener : listeners) {
                            listener.onSlideIn();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // onSlideOut fires only after the animation ends a full width to either side.
                    // Comparing the absolute value covers the negative right-to-left target.
                    if (Math.abs(target) == getWidth() && listeners != null && callbackEnabled && state != STATE_OPEN) {
                        for (SubCategoryListener listener : listeners) {
                            listener.onSlideOut();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        } else {
            // The immediate path never calls listeners, whatever callbackEnabled says.
            setTranslationX(target);
        }
    }

    public void addSlideListener(SubCategoryListener listener) {
        // There is no duplicate check, so a listener added twice is called twice.
        listeners.add(listener);
    }

    public void slideOut() {
        int width = getWidth();
        if (FeatureUtils.isRtl()) {
            // Right-to-left layouts hide to the left: a width of 300 becomes -300.
            width = -width;
        }
        slideTo(width, true, true);
    }

    public void slideIn() {
        slideTo(0, true, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = ev.getRawX() - downX;
                deltaY = ev.getRawY() - downY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Only mostly-horizontal drags are intercepted. With a slop of 8, dx 30 and dy
                    // 5 passes because 30 exceeds 24. With dx 10 and dy 5 neither test passes, so
                    // the gesture stays with the children.
                    if (Math.abs(deltaY) > touchSlop || Math.abs(deltaX) > touchSlop * 3) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // The panel is placed without animation or callbacks, so listeners hear no slide-out at
        // startup.
        if (oldWidth == 0 && width > 0 && !initialized) {
            // Move off-screen once the width is first known
            initialized = true;
            int targetX;
            if (FeatureUtils.isRtl()) {
                targetX = -getWidth();
            } else {
                targetX = getWidth();
            }
            slideTo(targetX, false, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // downX moves on each event, which makes deltaX a per-event step. Adding that step
                // to the current translation keeps the content under the finger.
                deltaX = ev.getRawX() - downX;
                downX = ev.getRawX();
                slideTo(getTranslationX() + deltaX, false, false);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last step's direction decides the outcome. In left-to-right layouts a final
                // movement to the right slides out. Anything else, including no movement, slides
                // back in.
                if ((FeatureUtils.isRtl() && deltaX < 0) || (!FeatureUtils.isRtl() && deltaX > 0)) {
                    slideOut();
                } else {
                    slideIn();
                }
                return false;
        }
        return false;
    }
}
