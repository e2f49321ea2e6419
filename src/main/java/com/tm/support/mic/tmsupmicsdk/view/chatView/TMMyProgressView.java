package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A file download's progress (0 to 100) as a horizontal bar. */
public class TMMyProgressView extends ProgressBar {

    public TMMyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
    }

    public void refresh() {
        invalidate();
    }
}
