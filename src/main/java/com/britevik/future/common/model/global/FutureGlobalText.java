package com.britevik.future.common.model.global;

import android.graphics.Typeface;

import com.britevik.future.common.utils.CommonExtensionsKtKt;

/**
 * Global text settings of the component library: the icon font and the default text sizes, in pixels.
 */
public class FutureGlobalText {
    private final Typeface typeface;
    private final float initialTitleTextSize2 = CommonExtensionsKtKt.toPx(16);
    private final float initialMainTextSize = CommonExtensionsKtKt.toPx(14);

    public FutureGlobalText() {
        this(null);
    }

    public FutureGlobalText(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getInitialTitleTextSize2() {
        return initialTitleTextSize2;
    }

    public float getInitialMainTextSize() {
        return initialMainTextSize;
    }
}
