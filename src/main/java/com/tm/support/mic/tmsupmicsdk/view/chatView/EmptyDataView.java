package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** What a search list shows in its place when it found nothing: the text set, shown by updateView. */
public class EmptyDataView extends NewEmptyDataView {

    private int textResId;

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyDataText(int resId) {
        textResId = resId;
    }

    public void updateView() {
        if (textResId != 0) {
            setText(textResId);
        }
        setVisibility(View.VISIBLE);
    }

    public void hideEmptyData() {
        setVisibility(View.GONE);
    }
}
