package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The chat screen's root: tells its listener when its height changes, as when the soft keyboard opens (the layout
 * shrinks) or closes, with the height it lost.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public interface SizeChangeListener {
        /** isOpen: the layout shrank (the keyboard opened); h: by how much. */
        void onSizeChanged(boolean isOpen, int h);
    }

    private SizeChangeListener mOnSizeChangeListener;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnSizeChangeListener(SizeChangeListener listener) {
        this.mOnSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width-only changes are no keyboard.
        if (mOnSizeChangeListener != null && oldh != 0 && h != oldh) {
            mOnSizeChangeListener.onSizeChanged(h < oldh, Math.abs(oldh - h));
        }
    }
}
