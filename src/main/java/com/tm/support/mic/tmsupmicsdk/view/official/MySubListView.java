package com.tm.support.mic.tmsupmicsdk.view.official;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of an official account's sub menu, in the popup over its menu item. */
public class MySubListView extends ListView {

    public MySubListView(Context context) {
        super(context);
    }

    public MySubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
