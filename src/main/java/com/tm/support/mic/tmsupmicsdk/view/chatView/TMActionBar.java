package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat screens' title bar: a back action on the left with its text, and an action on the right. Back goes to
 * the listener's handleBack, the right action to its onCancel.
 */
public class TMActionBar extends LinearLayout {

    /** What the bar's actions do on the screen that shows it. */
    public interface ActionBarListener {
        void handleBack();

        void onCancel();

        void onRetry();
    }

    private final TextView leftText;
    private final TextView rightText;
    private ActionBarListener listener;

    public TMActionBar(Context context) {
        this(context, null);
    }

    public TMActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftText = new TextView(context);
        leftText.setTextSize(17);
        leftText.setPadding(pad, pad, pad, pad);
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.ic_media_previous, 0, 0, 0);
        rightText = new TextView(context);
        rightText.setTextSize(15);
        rightText.setPadding(pad, pad, pad, pad);
        rightText.setText(android.R.string.cancel);
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightText);
        leftText.setOnClickListener(v -> {
            if (listener != null) {
                listener.handleBack();
            }
        });
        rightText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setTMActionBarListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public void setActionLeftTxt(String text) {
        leftText.setText(text);
    }
}
