/*
 * Builds a vertical list of name/value rows for product properties, with an optional title and a
 * "view all" arrow. The constructor reads the styled attributes, inflates the shell layout and
 * keeps the row container hidden. Each call to setProperties rebuilds the rows from scratch. The
 * defaultShownLength attribute caps how many rows appear and also decides whether the arrow shows.
 * A tap on the arrow goes to the OnViewProductDetailListener, and the fragment from setFragment is
 * cast to BaseCacheViewFragment for click analytics.
 */
package com.britevik.buyers.widget.product.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.britevik.buyers.widget.product.R;
import com.britevik.buyers.widget.product.detail.module.http.ProductProperty;
import com.britevik.components.analytics.fas.FASDataManager;
import com.britevik.components.analytics.fas.FASElementContent;
import com.britevik.components.utils.CommonUtil2;
import com.britevik.components.view.IconFontTextView;
import com.britevik.widget.common.fragment.BaseCacheViewFragment;
import com.britevik.widget.common.util.FeatureUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProductPropertyListView extends LinearLayout {

    private LinearLayout propertyListLayout;
    private String title;
    private boolean showTitle;
    private TextView titleView;
    private IconFontTextView viewAllArrow;
    private boolean showViewAll;
    private TextView viewAllTextView;
    /**
     * -1 means no cap, so every property gets a row.
     */
    private int defaultShownLength = -1;
    private Fragment fragment;

    private OnViewProductDetailListener listener;

    public ProductPropertyListView(Context context) {
        this(context, null);
    }

    public void setProperties(List<ProductProperty> properties) {
        // Old rows are removed first so repeated calls don't stack them. A null or empty list
        // returns before the view-all branch, so the title and arrow keep whatever state an
        // earlier call left them in.
        propertyListLayout.removeAllViews();
        if (properties == null || properties.isEmpty()) {
            propertyListLayout.setVisibility(GONE);
            return;
        }
        propertyListLayout.setVisibility(VISIBLE);
        int length = properties.size();
        if (defaultShownLength != -1) {
            // Example: with a cap of 3, five properties give 3 rows and two properties give 2
            // rows.
            length = properties.size() > defaultShownLength ? defaultShownLength : properties.size();
        }
        for (int i = 0; i < length; i++) {
            View propertyItemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_product_detail_property_view, propertyListLayout, false);
            TextView propertyName = propertyItemView.findViewById(R.id.property_name);
            TextView propertyValue = propertyItemView.findViewById(R.id.property_value);
            // Only in an RTL layout, and only for plain ASCII values, the value is laid out
            // left-to-right and aligned to the end edge.
            if (FeatureUtils.isRtlLayout() && CommonUtil2.isAsciiString(properties.get(i).getPValue())){
                propertyValue.setTextDirection(View.TEXT_DIRECTION_LTR);
                propertyValue.setGravity(Gravity.END);
            }
            propertyListLayout.addView(propertyItemView);
            propertyName.setText(properties.get(i).getPName());
            propertyValue.setText(properties.get(i).getPValue());
        }
        if (showViewAll) {
            // With a cap set and no properties past it, nothing is hidden, so both view-all
            // controls are removed. Without a cap (-1), the arrow always shows when showViewAll is
            // true.
            if (defaultShownLength!=-1&&properties.size()<=defaultShownLength){
                viewAllTextView.setVisibility(GONE);
                viewAllArrow.setVisibility(GONE);
            }else {
                // INVISIBLE keeps the text's space in the layout, but only the arrow gets a click
                // listener.
                viewAllTextView.setVisibility(INVISIBLE);
                viewAllArrow.setVisibility(VISIBLE);
                viewAllArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // The listener is read at tap time, so it can be set after setProperties
                        // and still fire.
                        if (listener != null) {
                            listener.onViewAll();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The cast throws ClassCastException if the fragment given to setFragment is not a
                // BaseCacheViewFragment.
                FASDataManager.makeFragmentClickProperties((BaseCacheViewFragment) fragment, viewAllTextView, new FASElementContent("detailed_info"));
            }
        } else {
            viewAllTextView.setVisibility(GONE);
            viewAllArrow.setVisibility(GONE);
        }
    }

    public void setFragment(@NotNull Fragment fragment) {
        this.fragment = fragment;
    }

    public interface OnViewProductDetailListener {
        void onViewAll();
    }

    public void setOnViewProductDetailListener(OnViewProductDetailListener listener) {
        this.listener = listener;
    }

    public ProductPropertyListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductPropertyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when an attribute is absent: showTitle and showViewAll are false and the cap is
        // -1. The TypedArray is recycled once all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.widget_product_PropertyListView);
        showTitle = typedArray.getBoolean(R.styleable.widget_product_PropertyListView_widget_product_showTitle, false);
        title = typedArray.getString(R.styleable.widget_product_PropertyListView_widget_product_title);
        showViewAll = typedArray.getBoolean(R.styleable.widget_product_PropertyListView_widget_product_showViewAll, false);
        defaultShownLength = typedArray.getInteger(R.styleable.widget_product_PropertyListView_widget_product_defaultShownLength, -1);
        typedArray.recycle();
        setOrientation(VERTICAL);
        // The layout is inflated with attachToRoot false and then added explicitly as this view's
        // only child at the end of the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_product_detail_property_list_view, this, false);
        titleView = view.findViewById(R.id.title);
        propertyListLayout = view.findViewById(R.id.property_list_layout);
        viewAllTextView = view.findViewById(R.id.title_view_all);
        viewAllArrow = view.findViewById(R.id.title_view_all_arrow);
        if (showTitle) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }
        // The row container stays hidden until setProperties receives a non-empty list.
        propertyListLayout.setVisibility(GONE);
        addView(view);
    }
}
