/*
 * Shows a product's minimum order and price tiers in a horizontally scrolling row, a "latest
 * price" link, and a custom scrollbar thumb under the row. setTradeInfo clears the row and chooses
 * a layout: no quotation gives one left item priced as negotiable, one quotation gives one left
 * item with price and packing unit, and several give one column per tier. Each setTradeInfo call
 * posts updateScrollbar. That method sizes the thumb from the content and screen widths and
 * installs a scroll listener that shifts the thumb with padding. Taps on the latest-price text go
 * to OnLatestPriceClickListener.
 */
package com.britevik.buyers.widget.product.detail.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.prirator.frame.common.util.ScreenUtils;
import com.britevik.buyers.widget.product.R;
import com.britevik.buyers.widget.product.detail.module.http.ProductTradeInfo;
import com.britevik.components.module.ProductPrice;
import com.britevik.components.view.IconFontTextView;
import com.britevik.future.common.utils.DrawableBuilder;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.britevik.widget.common.util.FeatureUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import expand.ProductExpand;

public class ProductTradeInfoLayout extends LinearLayout {

    private static final String ONE_VALUE = "1";
    private TextView titleView;
    private TextView latestPriceView;//最新价格
    private IconFontTextView latestPriceArrow;
    OnLatestPriceClickListener latestPriceListener;
    private LinearLayout priceLayout;
    private HorizontalScrollView scrollRoot;
    private View translateView;
    private ConstraintLayout scrollbarLayout;
    private View scrollView;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public ProductTradeInfoLayout(Context context) {
        this(context, null);
    }

    private void addSimplePriceItem(String minOrder, String price) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_product_detail_price_layout, priceLayout, false);
        TextView minOrderText = itemView.findViewById(R.id.min_order);
        TextView priceText = itemView.findViewById(R.id.price);
        minOrderText.setText(minOrder);
        // Empty or exactly "-1" shows the Negotiable string. A range such as "10-20" splits into
        // two parts and is shown as "10-20". A string that splits into any other count, such as
        // "1-2-3", leaves the price text unset.
        if (TextUtils.isEmpty(price) || TextUtils.equals("-1", price)) {
            priceText.setText(R.string.Negotiable);
        } else {
            if (price.contains("-")) {
                String[] splitPrice = price.split("-");
                if (splitPrice.length == 2) {
                    priceText.setText(String.format("%s-%s", splitPrice[0], splitPrice[1]));
                }
            } else {
                priceText.setText(String.format("%s", price));
            }
        }
        priceLayout.addView(itemView);
    }

    private void addLeftPriceItem(String minOrder, String price, String priceUnit) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_product_detail_price_layout_left, priceLayout, false);
        TextView minOrderText = itemView.findViewById(R.id.min_order);
        TextView priceText = itemView.findViewById(R.id.price);
        TextView priceUnitText = itemView.findViewById(R.id.price_unit);
        minOrderText.setText(minOrder);
        // An empty unit hides the unit view instead of showing a blank label.
        if (TextUtils.isEmpty(priceUnit)) {
            priceUnitText.setVisibility(GONE);
        } else {
            priceUnitText.setVisibility(VISIBLE);
            priceUnitText.setText(priceUnit);
        }
        // Unlike the other two builders, this one also treats any price starting with "-1", such
        // as "-1-50", as negotiable.
        if (TextUtils.isEmpty(price) || TextUtils.equals("-1", price) || price.startsWith("-1")) {
            priceText.setText(R.string.Negotiable);
        } else {
            if (price.contains("-")) {
                String[] splitPrice = price.split("-");
                if (splitPrice.length == 2) {
                    priceText.setText(String.format("%s-%s", splitPrice[0], splitPrice[1]));
                }
            } else {
                priceText.setText(String.format("%s", price));
            }
        }
        priceLayout.addView(itemView);
    }

    private void addPriceItems(List<ProductPrice> priceRange, String minOrderRange) {
        for (int i = 0; i < priceRange.size(); i++) {
            // Each column's label is the tier's min-order range, a space, then the shared unit
            // passed in.
            String minOrderString = priceRange.get(i).getMinOrderRange() + " " + minOrderRange;
            String price = priceRange.get(i).getPrice();
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_product_detail_price_layout_item, priceLayout, false);
            TextView minOrderText = itemView.findViewById(R.id.min_order);
            TextView priceText = itemView.findViewById(R.id.price);
            minOrderText.setText(minOrderString);
            if (TextUtils.isEmpty(price) || TextUtils.equals("-1", price)) {
                priceText.setText(R.string.Negotiable);
            } else {
                if (price.contains("-")) {
                    String[] splitPrice = price.split("-");
                    if (splitPrice.length == 2) {
                        priceText.setText(String.format("%s-%s", splitPrice[0], splitPrice[1]));
                    }
                } else {
                    priceText.setText(String.format("%s", price));
                }
            }
            // Tiers flagged as empty are added but made INVISIBLE, so they still take their slot
            // in the row.
            if (priceRange.get(i).isEmpty()){
                itemView.setVisibility(INVISIBLE);
            }
            priceLayout.addView(itemView);
        }
    }

    private String formatQuantityRange(String currentValue, String nextValue, String minOrderUnit) {
        // Example: "10" and "50" with unit "pcs" give "10-49 pcs", and an empty next value gives
        // "≥10 pcs". The result falls back to "10 pcs" when either value is not an integer or
        // next-1 is not above current, as with "10" and "11".
        if (TextUtils.isEmpty(nextValue))
            return "≥" + currentValue + " " + minOrderUnit;
        try {
            int current = Integer.parseInt(currentValue);
            int next = Integer.parseInt(nextValue) - 1;
            if (next > current) {
                return String.format("%s-%s %s", String.valueOf(current), String.valueOf(next), minOrderUnit);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return currentValue + " " + minOrderUnit;
    }

    public ProductTradeInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductTradeInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_product_detail_min_order_info_layout, this);
        titleView = findViewById(R.id.title);
        latestPriceView = findViewById(R.id.get_latest_price);
        latestPriceArrow = findViewById(R.id.get_latest_price_arrow);
        priceLayout = findViewById(R.id.price_layout);
        scrollRoot = findViewById(R.id.hsv_root);
        translateView = findViewById(R.id.view_translate);
        scrollbarLayout = findViewById(R.id.cl_scrollbar);
        scrollView = findViewById(R.id.view_scroll);

        int[] gradientColors = {
                ContextCompat.getColor(context, R.color.transparent),
                ContextCompat.getColor(context, R.color.white)
        };
        // The fade view's background is a left-to-right gradient from transparent to white.
        translateView.setBackgroundDrawable(DrawableBuilder.INSTANCE.gradient(0f, gradientColors, GradientDrawable.Orientation.LEFT_RIGHT,0,-2));

        latestPriceView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The listener is read at tap time, so it can be set at any point after
                // construction.
                if (latestPriceListener != null) {
                    latestPriceListener.onLatestPriceClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setLatestPriceVisible(boolean isVisible) {
        // The isVisible argument only takes effect when ProductExpand reports latest price as
        // enabled. Otherwise the text and arrow are always hidden.
        boolean latestPriceEnabled = ComponentsExpandManager.findExpandListener(ProductExpand.class).isLatestPriceEnabled();
        if (latestPriceEnabled) {
            latestPriceView.setVisibility(isVisible ? VISIBLE : GONE);
            latestPriceArrow.setVisibility(isVisible ? VISIBLE : GONE);
        } else {
            latestPriceView.setVisibility(GONE);
            latestPriceArrow.setVisibility(GONE);
        }

    }

    private void postScrollbarUpdate() {
        // Posting to the scroll view defers the measurement to a later pass of the main loop,
        // after the price items added in the same setTradeInfo call can have been laid out.
        scrollRoot.post(ProductTradeInfoLayout.this::updateScrollbar);
    }

    // Moves the scrollbar thumb in proportion to the horizontal scroll position
    private void updateScrollbarPadding(int price) {
        // The price argument is the content width captured when the listener was created. ratio =
        // scrollX / (content − viewport). Example: content 1000, viewport 400 and scrollX 300 give
        // 0.5. With a 200 px track and an 80 px thumb, that shifts the thumb by (200−80)×0.5 = 60
        // px.
        int scrollX = scrollRoot.getScrollX();
        int containerWidth = scrollbarLayout.getWidth();
        int scrollWidth = Math.max(price, scrollRoot.getWidth());
        int scrollRootWidth = scrollRoot.getWidth();
        int scrollViewWidth = scrollView.getWidth();
        float ratio = scrollX * 1.0f / (scrollWidth - scrollRootWidth);
        int paddingStart = (int) ((containerWidth - scrollViewWidth) * ratio);
        scrollbarLayout.setPadding(paddingStart, 0, 0, 0);
    }

    private void updateScrollbar() {
        // The first child is the scroll content. Its width is compared with the full screen width,
        // not the scroll view's own width, to decide whether a thumb is needed.
        int price = scrollRoot.getChildAt(0).getWidth();
        int currentWidth = ScreenUtils.getScreenWidth();
        if (price > currentWidth) {
            scrollbarLayout.setVisibility(VISIBLE);
            scrollbarLayout.setBackground(DrawableBuilder.INSTANCE.solid(ScreenUtils.dpToPx(2), getContext().getColor(R.color.color_e6e6e6), 0, -2));
            scrollView.setBackground(DrawableBuilder.INSTANCE.solid(ScreenUtils.dpToPx(2), getContext().getColor(R.color.color_555555), 0, -2));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.scrollView.getLayoutParams();
            // The thumb is the track width times the visible fraction. Example: a 300 px track, a
            // 1080 px screen and 2160 px of content give a 150 px thumb.
            params.width = (int) (scrollbarLayout.getWidth() * (currentWidth * 1.0f / price));
            // In RTL the thumb is anchored to the parent's end and the row jumps to its right
            // edge. In LTR it is anchored to the start and the row jumps left, so the thumb
            // matches the starting scroll position.
            if (FeatureUtils.isRtlLayout()) {
                params.startToStart = ConstraintLayout.LayoutParams.UNSET;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                scrollRoot.fullScroll(View.FOCUS_RIGHT);
            } else {
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                scrollRoot.fullScroll(View.FOCUS_LEFT);
            }
            scrollView.setLayoutParams(params);
            // The previous listener is removed so repeated setTradeInfo calls don't stack
            // listeners holding old content widths.
            if (scrollChangedListener != null) {
                scrollRoot.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            }
            scrollChangedListener = () -> updateScrollbarPadding(price);
            scrollRoot.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        } else {
            // When the content fits on screen, the track is hidden and no new scroll listener is
            // added.
            scrollbarLayout.setVisibility(GONE);
        }
    }

    private int parseIntSafe(String str) {
        // Returns 0 for null, empty or non-numeric input instead of throwing.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setTradeInfo(@NonNull ProductTradeInfo tradeInfo) {
        // Clearing happens before the post, so the deferred updateScrollbar measures only the
        // items added by this call.
        priceLayout.removeAllViews();
        postScrollbarUpdate();
        if (tradeInfo.getQuotation() == null || tradeInfo.getQuotation().isEmpty()) {
            titleView.setText(R.string.MinXOrderXFOB_Price);
            // The price passed here is null, so addLeftPriceItem shows Negotiable and hides the
            // unit view.
            String minOrderS = getContext().getString(R.string.MinXOrderXXu0020) + tradeInfo.getMinOrder() + " " + tradeInfo.getMinOrderUnit();
            addLeftPriceItem(minOrderS, null, null);
        } else {
            titleView.setText(tradeInfo.getQuotation().size() == 1 ? R.string.MinXOrderXFOB_Price : R.string.Purchase_QtyXFOB_Price);
            if (tradeInfo.getQuotation().size() == 1) {
                ProductPrice priceRange0 = tradeInfo.getQuotation().get(0);
                String minOrderS = getContext().getString(R.string.MinXOrderXXu0020) + priceRange0.getMinOrder() + " " + tradeInfo.getMinOrderUnit();
                // The unit label always starts with " / ", so it is never empty and the unit view
                // is always shown for a single tier.
                addLeftPriceItem(minOrderS, priceRange0.getPrice(), " / " + tradeInfo.getPricePackingUnit());
            } else {
                // With two or more tiers, the title switches to the purchase-quantity wording and
                // each tier gets its own column.
                addPriceItems(tradeInfo.getQuotation(), tradeInfo.getMinOrderUnit());
            }
        }
    }

    public void setOnLatestPriceClickListener(OnLatestPriceClickListener listener) {
        this.latestPriceListener = listener;
    }

    public interface OnLatestPriceClickListener {
        void onLatestPriceClick();
    }
}
