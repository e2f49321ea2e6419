package com.britevik.buyers.activity.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its own size changes to a single listener (the sign-in screen tells from a
 * shrinking height that the soft keyboard is shown).
 */
public class ResizeLinearLayout extends LinearLayout {

    private OnResizeListener listener;

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (listener != null) {
            listener.onResize(w, h, oldW, oldH);
        }
    }

    public void setOnResizeListener(OnResizeListener l) {
        listener = l;
    }

    public interface OnResizeListener {
        void onResize(int w, int h, int oldW, int oldH);
    }
}
