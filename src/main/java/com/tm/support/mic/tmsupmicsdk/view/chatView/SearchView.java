package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The search box at the top of the conversation list: the list shows or hides it and takes its clicks. */
public class SearchView extends LinearLayout {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
