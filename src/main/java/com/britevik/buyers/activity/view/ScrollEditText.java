package com.britevik.buyers.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * A multi-line EditText inside a scrolling parent: while its own text can scroll, a drag scrolls
 * the text instead of the parent.
 */
public class ScrollEditText extends EditText {

    private ViewGroup parentScrollView;

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(ViewGroup parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (parentScrollView != null) {
            boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
            boolean ending = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            parentScrollView.requestDisallowInterceptTouchEvent(canScroll && !ending);
        }
        return super.onTouchEvent(event);
    }
}
