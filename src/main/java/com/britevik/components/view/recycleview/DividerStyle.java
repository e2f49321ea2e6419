package com.britevik.components.view.recycleview;

import androidx.annotation.ColorInt;

/**
 * The divider of each side of one item; sizes and offsets are in dp.
 */
public class DividerStyle {

    /** One side's divider: off by default. */
    public static class Side {
        private final boolean enabled;
        private final int color;
        private final float size;
        private final float startOffset;
        private final float endOffset;

        Side(boolean enabled, @ColorInt int color, float size, float startOffset, float endOffset) {
            this.enabled = enabled;
            this.color = color;
            this.size = size;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public @ColorInt int color() {
            return color;
        }

        public float size() {
            return size;
        }

        public float startOffset() {
            return startOffset;
        }

        public float endOffset() {
            return endOffset;
        }
    }

    private final Side left;
    private final Side top;
    private final Side right;
    private final Side bottom;

    DividerStyle(Side left, Side top, Side right, Side bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Side left() {
        return left;
    }

    public Side top() {
        return top;
    }

    public Side right() {
        return right;
    }

    public Side bottom() {
        return bottom;
    }
}
