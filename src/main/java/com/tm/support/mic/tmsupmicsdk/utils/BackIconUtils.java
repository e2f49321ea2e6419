package com.tm.support.mic.tmsupmicsdk.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

/** The title bar's back arrow points the way the layout reads: mirrored in right-to-left languages. */
public class BackIconUtils {

    public static boolean shouldAdjust() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void adjust(ImageView backImage) {
        backImage.setRotationY(180f);
    }
}
