package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat screens' title bar: a back action on the left with its text, the title in the middle, and an action on
 * the right (a text or a picture), in white on the bar's dark background (the layout's). Back goes to the listener's
 * handleBack, the right action to its onCancel.
 */
public class TMActionBar extends LinearLayout {

    /** What the bar's actions do on the screen that shows it. */
    public interface ActionBarListener {
        void handleBack();

        void onCancel();

        /** A retry the screen offers (the bar itself has none). */
        default void onRetry() {
        }
    }

    private final TextView leftText;
    private final TextView titleText;
    private final TextView rightText;
    private ActionBarListener listener;

    public TMActionBar(Context context) {
        this(context, null);
    }

    public TMActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        leftText = new TextView(context);
        leftText.setTextSize(17);
        leftText.setTextColor(Color.WHITE);
        leftText.setPadding(pad, pad, pad, pad);
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.ic_media_previous, 0, 0, 0);
        titleText = new TextView(context);
        titleText.setTextSize(17);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);
        rightText = new TextView(context);
        rightText.setTextSize(15);
        rightText.setTextColor(Color.WHITE);
        rightText.setPadding(pad, pad, pad, pad);
        rightText.setText(android.R.string.cancel);
        addView(leftText);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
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

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTMActionBarListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public void setActionLeftTxt(String text) {
        leftText.setText(text);
    }

    public void setActionLeftVisible(int visibility) {
        leftText.setVisibility(visibility);
    }

    public void setActionLeftDrawable(int drawableId) {
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setActionTextTitle(String title) {
        titleText.setText(title);
    }

    public String getActionTextTitle() {
        return titleText.getText().toString();
    }

    public void setActionRightVisible(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setActionRightTxt(String text) {
        rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        rightText.setText(text);
    }

    /** The right action as a picture in place of its text. */
    public void setActionRightDrawable(int drawableId) {
        rightText.setText("");
        rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setRightActionTextColor(int color) {
        rightText.setTextColor(color);
    }

    /** The right action's margin from the bar's end, in dp. */
    public void setRightActionMarginRight(int marginDp) {
        LayoutParams params = (LayoutParams) rightText.getLayoutParams();
        params.setMarginEnd(dp(marginDp));
        rightText.setLayoutParams(params);
    }

    /** The bar itself, which holds the actions and the title. */
    public View getAction_container() {
        return this;
    }

    /** Lays the bar over the screen's other views (a full-screen picture behind it). */
    public void initActionBar() {
        bringToFront();
    }
}
