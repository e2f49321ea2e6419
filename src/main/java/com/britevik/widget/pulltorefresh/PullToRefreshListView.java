package com.britevik.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.britevik.widget.R;

/**
 * A ListView that refreshes when pulled down from its top and loads more when pulled up from its end. With
 * ptr_headerRow its pull-down header is the list's first row (position 0, before the adapter's rows), of no
 * height until pulled.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshListView);
        if (a.getBoolean(R.styleable.PullToRefreshListView_ptr_headerRow, false)) {
            FrameLayout row = new FrameLayout(context);
            removeView(getLoadingLayoutProxy());
            row.addView(getLoadingLayoutProxy(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            getRefreshableView().addHeaderView(row, null, false);
        }
        a.recycle();
    }

    /** The list's own scroll listener. */
    public void setOnScrollListener(android.widget.AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
