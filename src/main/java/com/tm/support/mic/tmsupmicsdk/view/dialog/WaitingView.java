package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** What the waiting dialogs show: a spinner beside a line of text. */
class WaitingView extends LinearLayout {

    private final TextView text;

    WaitingView(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        addView(new ProgressBar(context));
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setTextColor(0xFF333333);
        addView(text);
    }

    void setText(String value) {
        text.setText(value);
    }
}
