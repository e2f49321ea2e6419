/*
 * Collects the views of one row or column of a flow layout and tracks how far they reach along the
 * main axis and across it. canFit tests the next view against the fixed maxLength, and addView
 * grows the extents. The two setters then move the line while keeping its trailing spacing and its
 * cross size.
 */
package com.britevik.components.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class FlowLine {

    private final List<View> views = new ArrayList<>();
    private int mainSpacing = 0;
    private final int maxLength;
    private int mainStart;
    private int mainEnd;
    private int crossStart;
    private int crossEnd;
    private int crossSpacing = 0;
    private final FlowLayoutConfig config;

    public FlowLine(int maxLength, FlowLayoutConfig config) {
        this.maxLength = maxLength;
        this.config = config;
    }

    public void addCrossSpacing(int spacing) {
        crossSpacing += spacing;
    }

    public void addMainSpacing(int spacing) {
        mainSpacing += spacing;
    }

    /**
     * The extents grow as if the view were appended, whatever the index. With mainEnd 110, a
     * length of 50 and spacing of 10 give mainStart 160 and mainEnd 170, so mainStart marks where
     * the last view ends before its spacing.
     */
    public void addView(int index, View view) {
        FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) view.getLayoutParams();
        views.add(index, view);
        mainStart = mainEnd + lp.getLength();
        mainEnd = mainStart + lp.getSpacingLength();
        // crossEnd tracks the thickest view plus its cross spacing; crossStart tracks the thickest
        // view alone.
        crossEnd = Math.max(crossEnd, lp.getThickness() + lp.getSpacingThickness());
        crossStart = Math.max(crossStart, lp.getThickness());
    }

    public void addView(View view) {
        addView(views.size(), view);
    }

    public boolean canFit(View view) {
        // orientation 0 is horizontal
        int mainLength = (config.getOrientation() == 0)
                ? view.getMeasuredWidth()
                : view.getMeasuredHeight();
        // Uses the measured width when horizontal and the measured height when vertical. The test
        // is inclusive, so with maxLength 200 and mainEnd 170 a 30-pixel view still fits.
        return mainEnd + mainLength <= maxLength;
    }

    public int getMainStart() {
        return mainStart;
    }

    public int getCrossSpacing() {
        return crossSpacing;
    }

    public int getMainSpacing() {
        return mainSpacing;
    }

    public int getCrossEnd() {
        return crossEnd;
    }

    /**
     * Returns the list itself, so changes made by the caller alter the line.
     */
    public List<View> getViews() {
        return views;
    }

    public void setMainStart(int start) {
        // Keeps the gap between mainEnd and mainStart fixed. For example, 160..170 moved to start
        // 0 becomes 0..10.
        int length = mainEnd - mainStart;
        mainStart = start;
        mainEnd = mainStart + length;
    }

    public void setCrossEnd(int end) {
        // Works the same way on the cross axis: crossStart moves with crossEnd so their difference
        // stays the same.
        int length = crossEnd - crossStart;
        crossEnd = end;
        crossStart = crossEnd - length;
    }

}
