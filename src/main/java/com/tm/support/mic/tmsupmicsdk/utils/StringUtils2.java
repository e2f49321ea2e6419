package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;

/** Text view helpers of the chat screens. */
public class StringUtils2 {

    /** Shows the drawable before the text, such as the dot of the other side's online state. */
    public static void setDrawable(Context context, TextView textView, int drawableRes) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, drawableRes), null, null, null);
    }

    /** The text's length in UTF-8 bytes (a Chinese character counts 3), as the search boxes limit it. */
    public static int getByteLength(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }

    /** Whether an FAQ question the user may tap shows its arrow icon. */
    public static boolean shouldShowIcon() {
        return true;
    }

    public static void showIcon(ImageView icon) {
        icon.setVisibility(View.VISIBLE);
    }
}
