package com.tm.support.mic.tmsupmicsdk.view.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/** The contacts' list of friend groups, with a header above the groups. */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        addHeaderView(headerView);
    }
}
