package com.britevik.components.view.recycleview;

import androidx.annotation.ColorInt;

/**
 * Builds a DividerStyle side by side; a side that is not set has no divider.
 */
public class DividerSpecBuilder {
    private DividerStyle.Side left = none();
    private DividerStyle.Side top = none();
    private DividerStyle.Side right = none();
    private DividerStyle.Side bottom = none();

    private static DividerStyle.Side none() {
        return new DividerStyle.Side(false, 0, 0f, 0f, 0f);
    }

    public DividerSpecBuilder left(boolean enabled, @ColorInt int color, float size, float startOffset, float endOffset) {
        left = new DividerStyle.Side(enabled, color, size, startOffset, endOffset);
        return this;
    }

    public DividerSpecBuilder top(boolean enabled, @ColorInt int color, float size, float startOffset, float endOffset) {
        top = new DividerStyle.Side(enabled, color, size, startOffset, endOffset);
        return this;
    }

    public DividerSpecBuilder right(boolean enabled, @ColorInt int color, float size, float startOffset, float endOffset) {
        right = new DividerStyle.Side(enabled, color, size, startOffset, endOffset);
        return this;
    }

    public DividerSpecBuilder bottom(boolean enabled, @ColorInt int color, float size, float startOffset, float endOffset) {
        bottom = new DividerStyle.Side(enabled, color, size, startOffset, endOffset);
        return this;
    }

    /** A list row's divider: drawn under the row. */
    public DividerSpecBuilder config(boolean enabled, @ColorInt int color, float size, float startOffset, float endOffset) {
        return bottom(enabled, color, size, startOffset, endOffset);
    }

    public DividerStyle build() {
        return new DividerStyle(left, top, right, bottom);
    }

    /** The bottom side under the name the notification list's decoration calls. */
    public DividerSpecBuilder setBottomSideLine(boolean enabled, @ColorInt int color, float size, float startOffset, float endOffset) {
        return bottom(enabled, color, size, startOffset, endOffset);
    }

    public DividerStyle create() {
        return build();
    }
}
