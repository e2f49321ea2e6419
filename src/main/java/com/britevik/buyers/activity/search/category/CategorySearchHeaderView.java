/*
 * Header bar that shows a search keyword and reports a tap on it to a listener. setKeyword stores
 * the keyword and displays it. A tap on the inflated layout passes the stored keyword to the
 * CategorySearchListener's onSearch.
 */
package com.britevik.buyers.activity.search.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevik.buyers.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CategorySearchHeaderView  extends LinearLayout {
    TextView keywordView;
    TextView searchButton;
    private String keyword;
    private CategorySearchListener listener;
    public CategorySearchHeaderView(Context context) {
        this(context, null);
    }

    public CategorySearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategorySearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.category_search_header, null);
        keywordView = (TextView) view.findViewById(R.id.keyword_edit_text);
        searchButton = (TextView) view.findViewById(R.id.search_btn);
        addView(view);
        // The click listener is attached to the whole inflated layout rather than to searchButton
        // alone. A tap reaches it unless a child handles the click itself.
        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // This sends the stored keyword field, not the text currently shown in
                // keywordView. The field is null until setKeyword is called.
                if (listener != null) {
                    listener.onSearch(keyword);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

        });
    }

    public void setCategorySearchListener(CategorySearchListener listener) {
        this.listener = listener;
    }

    public interface CategorySearchListener {
        void onSearch(String keyword);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A null or empty keyword is still stored and later sent to onSearch, but the shown text
        // stays as it was.
        if(!TextUtils.isEmpty(keyword)){
            keywordView.setText(keyword);
        }
    }
}
