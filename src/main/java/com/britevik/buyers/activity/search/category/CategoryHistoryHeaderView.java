/*
 * Header view that shows recent category history as a wrapping row of text chips, with a delete
 * button. A caller passes the history list to setHistories, which rebuilds the chips. Tapping a
 * chip reports its category and source subject, and tapping the delete button reports a delete
 * request. Both go through the single listener set by setOnCategoryHistoryListener. isEmpty
 * reports whether the last list passed in held no entries.
 */
package com.britevik.buyers.activity.search.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tracking.ClickTracker;
import com.prirator.frame.common.util.ScreenUtils;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.util.ActivityUtil2;
import com.britevik.components.module.db.CategoryHistory;
import com.britevik.components.view.flowlayout.FlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class CategoryHistoryHeaderView extends LinearLayout implements
        View.OnClickListener {
    RelativeLayout recentCategoryLayout;

    ImageView deleteCategoryButton;

    FlowLayout recentCategoryFlowLayout;

    /**
     * True when the last setHistories call received null or an empty list. It is false before any
     * call, since a boolean field starts false.
     */
    private boolean empty;
    /**
     * Single listener shared by the chip clicks and the delete button. It is read at click time,
     * so it can be set after the chips exist. With a null listener, clicks do nothing beyond
     * tracking.
     */
    private CategoryHistoryListener listener;


    public CategoryHistoryHeaderView(Context context) {
        this(context, null);
    }

    public CategoryHistoryHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryHistoryHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null root ignores the layout's root layout_* attributes, so addView
        // gives the inflated tree this LinearLayout's default params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.category_history_header, null);
        recentCategoryLayout = (RelativeLayout) view.findViewById(R.id.recent_category_layout);
        deleteCategoryButton = (ImageView) view.findViewById(R.id.delete_category_btn);
        recentCategoryFlowLayout = (FlowLayout) view.findViewById(R.id.recent_category_flow_layout);
        // Only the delete button routes to this view's own onClick; each chip gets its own
        // listener in createHistoryView.
        deleteCategoryButton.setOnClickListener(this);
        addView(view);
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setHistories(ArrayList<CategoryHistory> histories) {
        // Computed before the null check so that null also counts as empty.
        empty = histories == null || histories.isEmpty();
        // Old chips are removed first, so each call replaces the row rather than adding to it.
        // With null or an empty list, the row is left blank.
        recentCategoryFlowLayout.removeAllViews();
        if (histories == null) {
            return;
        }
        // One chip is added per entry in list order, duplicates included.
        for (int i = 0; i < histories.size(); i++) {
            CategoryHistory categoryHistory = histories.get(i);
            recentCategoryFlowLayout.addView(createHistoryView(categoryHistory));
        }
    }


    private TextView createHistoryView(final CategoryHistory categoryHistory) {
        TextView textView = new TextView(getContext());
        // Each chip is as wide as its text but has a fixed height from the flow_btn_height
        // dimension. A 10dp start margin and a 15dp top margin space it from its neighbours.
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.flow_btn_height));
        layoutParams.setMarginStart(ScreenUtils.dp2px(10));
        layoutParams.topMargin = ScreenUtils.dp2px(15);
        textView.setLayoutParams(layoutParams);
        // Long subjects stay on one line and are cut at the end with an ellipsis.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.bg_recent_category_drawable);
        textView.setTextColor(this.getResources().getColor(R.color.color_333333));
        textView.setTextSize(14);
        textView.setText(ActivityUtil2.formatSubject(categoryHistory.sourceSubject, ">>"));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The entry is captured through the final parameter, so each chip reports its own
                // category and sourceSubject.
                if (listener != null) {
                    listener.onHistoryClick(categoryHistory.category,
                        categoryHistory.sourceSubject);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

        });
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.trackClick(view);
        // Any other view routed here is only tracked; only the delete button reaches the listener.
        if (view.getId() == R.id.delete_category_btn) {
            if (listener != null) {
                listener.onDeleteClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnCategoryHistoryListener(CategoryHistoryListener listener) {
        this.listener = listener;
    }

    public interface CategoryHistoryListener {
        void onHistoryClick(String category, String sourceSubject);

        void onDeleteClick();
    }
}
