package com.tm.support.mic.tmsupmicsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that shows an icon as its text (the chat panels' close and arrow marks). */
public class TMIconFontTextView extends AppCompatTextView {

    public TMIconFontTextView(Context context) {
        super(context);
    }

    public TMIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
