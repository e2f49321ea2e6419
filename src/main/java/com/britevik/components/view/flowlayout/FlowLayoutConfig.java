/*
 * Reads the FlowLayout attributes from XML once and stores them as normalized settings:
 * orientation, debug drawing, default weight, gravity and layout direction. Each setter clamps or
 * fills in its value. As a result the getters return only orientation 0 or 1, a non-negative
 * weight, a gravity with both axes set, and either LTR or RTL.
 */
package com.britevik.components.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.britevik.components.R;
import com.britevik.widget.common.util.FeatureUtils;

class FlowLayoutConfig {

    // 0 = horizontal, 1 = vertical
    private int orientation = 0;
    private boolean debugDraw = false;
    private float weightDefault = 0;
    private int gravity = Gravity.TOP | Gravity.LEFT;
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;

    public FlowLayoutConfig(Context context, AttributeSet attributeSet) {
        // The TypedArray is recycled in the finally block, so it is released even if a read or a
        // setter throws.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);
        try {
            setOrientation(typedArray.getInteger(R.styleable.FlowLayout_android_orientation, 0));
            setDebugDraw(typedArray.getBoolean(R.styleable.FlowLayout_debugDraw, false));
            setWeightDefault(typedArray.getFloat(R.styleable.FlowLayout_weightDefault, 0));
            // An unset gravity reads as 0, which setGravity turns into TOP|LEFT.
            setGravity(typedArray.getInteger(R.styleable.FlowLayout_android_gravity, 0));
            // When the attribute is absent, the default direction follows FeatureUtils.isRtl().
            setLayoutDirection(typedArray.getInteger(R.styleable.FlowLayout_layoutDirection, FeatureUtils.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR));
        } finally {
            typedArray.recycle();
        }
    }

    public int getGravity() {
        return gravity;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public int getOrientation() {
        return orientation;
    }

    public float getWeightDefault() {
        return weightDefault;
    }

    public boolean isDebugDraw() {
        return debugDraw;
    }

    public void setDebugDraw(boolean debugDraw) {
        this.debugDraw = debugDraw;
    }

    public void setGravity(int gravity) {
        // Each axis that is missing gets its default. For example, CENTER_HORIZONTAL alone becomes
        // CENTER_HORIZONTAL|TOP.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.LEFT;
        }

        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.TOP;
        }

        this.gravity = gravity;
    }

    public void setLayoutDirection(int layoutDirection) {
        // Any value other than RTL, including INHERIT or LOCALE, is stored as LTR.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            this.layoutDirection = layoutDirection;
        } else {
            this.layoutDirection = View.LAYOUT_DIRECTION_LTR;
        }
    }

    public void setOrientation(int orientation) {
        // Only 1 (vertical) is kept. Every other value, such as 2, collapses to horizontal 0.
        if (orientation == 1) {
            this.orientation = orientation;
        } else {
            this.orientation = 0;
        }
    }

    public void setWeightDefault(float weightDefault) {
        // Negative weights are clamped to 0, so -1.5 becomes 0.
        this.weightDefault = Math.max(0, weightDefault);
    }

}
