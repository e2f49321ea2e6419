package com.britevik.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevik.widget.R;

/**
 * The header or footer of a pull-to-refresh view: it says what a pull does now (pull, release,
 * refreshing) and, under it, when the list was last updated.
 */
public class LoadingLayout extends LinearLayout {
    private final TextView label;
    private final TextView lastUpdated;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        pullLabel = context.getString(R.string.widget_pull_to_refresh);
        releaseLabel = context.getString(R.string.widget_release_to_refresh);
        refreshingLabel = context.getString(R.string.widget_refreshing);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        lastUpdated = new TextView(context);
        lastUpdated.setGravity(Gravity.CENTER);
        lastUpdated.setVisibility(GONE);
        addView(label);
        addView(lastUpdated);
        setVisibility(GONE);
    }

    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /** An empty label hides the line. */
    public void setLastUpdatedLabel(CharSequence text) {
        lastUpdated.setText(text);
        lastUpdated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    void show(PullToRefreshBase.State state) {
        setVisibility(state == PullToRefreshBase.State.RESET ? GONE : VISIBLE);
        label.setText(state == PullToRefreshBase.State.RELEASE_TO_REFRESH ? releaseLabel
                : state == PullToRefreshBase.State.REFRESHING ? refreshingLabel : pullLabel);
    }
}
