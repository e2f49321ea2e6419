package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Text view helpers of the chat screens. */
public class StringUtils2 {

    /** Shows the drawable before the text, such as the dot of the other side's online state. */
    public static void setDrawable(Context context, TextView textView, int drawableRes) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, drawableRes), null, null, null);
    }
}
