package com.britevik.components.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in lines: a child goes on the current line while it fits the layout's
 * length, else it starts the next line. Each child keeps its margins; right-to-left layouts fill
 * each line from the right.
 */
public class FlowLayout extends ViewGroup {

    private final FlowLayoutConfig config;
    private final List<FlowLine> lines = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new FlowLayoutConfig(context, attrs);
    }

    private boolean isHorizontal() {
        return config.getOrientation() == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mainSpec = isHorizontal() ? widthMeasureSpec : heightMeasureSpec;
        int mainPadding = isHorizontal() ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int maxLength = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(mainSpec) - mainPadding;

        lines.clear();
        FlowLine line = new FlowLine(maxLength, config);
        lines.add(line);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            ((LayoutParams) child.getLayoutParams()).measure(isHorizontal(), child);
            if (!line.getViews().isEmpty() && !line.canFit(child)) {
                line = new FlowLine(maxLength, config);
                lines.add(line);
            }
            line.addView(child);
        }

        int mainUsed = 0;
        int crossUsed = 0;
        for (FlowLine each : lines) {
            mainUsed = Math.max(mainUsed, each.getMainStart());
            crossUsed += each.getCrossEnd();
        }
        int width = (isHorizontal() ? mainUsed : crossUsed) + getPaddingLeft() + getPaddingRight();
        int height = (isHorizontal() ? crossUsed : mainUsed) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean rtl = config.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int crossOffset = 0;
        for (FlowLine line : lines) {
            int mainOffset = 0;
            for (View child : line.getViews()) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int main = mainOffset + lp.length - (isHorizontal() ? child.getMeasuredWidth() : child.getMeasuredHeight());
                int cross = crossOffset + lp.thickness - (isHorizontal() ? child.getMeasuredHeight() : child.getMeasuredWidth());
                mainOffset += lp.length + lp.spacingLength;
                int left = isHorizontal() ? main : cross;
                int top = isHorizontal() ? cross : main;
                if (rtl) {
                    left = (r - l) - getPaddingLeft() - getPaddingRight() - left - child.getMeasuredWidth();
                }
                left += getPaddingLeft();
                top += getPaddingTop();
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            crossOffset += line.getCrossEnd();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /**
     * Margins as lengths along the line (length: leading margin and size, spacing: trailing
     * margin) and across it (thickness and spacing thickness).
     */
    public static class LayoutParams extends MarginLayoutParams {

        private int length;
        private int spacingLength;
        private int thickness;
        private int spacingThickness;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        void measure(boolean horizontal, View child) {
            if (horizontal) {
                length = getMarginStart() + child.getMeasuredWidth();
                spacingLength = getMarginEnd();
                thickness = topMargin + child.getMeasuredHeight();
                spacingThickness = bottomMargin;
            } else {
                length = topMargin + child.getMeasuredHeight();
                spacingLength = bottomMargin;
                thickness = getMarginStart() + child.getMeasuredWidth();
                spacingThickness = getMarginEnd();
            }
        }

        public int getLength() {
            return length;
        }

        public int getSpacingLength() {
            return spacingLength;
        }

        public int getThickness() {
            return thickness;
        }

        public int getSpacingThickness() {
            return spacingThickness;
        }
    }
}
