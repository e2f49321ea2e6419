package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;

/**
 * The chat's "AI reply" badge. A tap opens it to show "Turn off"; a tap on the open badge goes to
 * its click listener. While the AI answers, the collapsed badge pulses; while turning off, it
 * shows a spinner.
 */
public class AIExpandAnimationView extends LinearLayout {

    public enum BehaviorType {EXPAND, COLLAPSE}

    public enum AnimState {NULL, OPEN, CLOSE}

    public BehaviorType state = BehaviorType.COLLAPSE;
    public AnimState animState = AnimState.NULL;

    private final TextView badge;
    private final TextView closeLabel;
    private final ProgressBar loading;
    private ObjectAnimator pulse;

    public AIExpandAnimationView(Context context) {
        this(context, null);
    }

    public AIExpandAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        badge = new TextView(context);
        badge.setText(R.string.tm_ai_reply);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.rgb(0, 141, 242));
        badge.setPadding(16, 8, 16, 8);
        closeLabel = new TextView(context);
        closeLabel.setText(R.string.tm_ai_reply_turn_off);
        closeLabel.setPadding(16, 8, 16, 8);
        closeLabel.setVisibility(GONE);
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(badge);
        addView(closeLabel);
        addView(loading, new LayoutParams(48, 48));
    }

    /** A tap on the collapsed badge opens it; on the open badge it is a click. */
    @Override
    public boolean performClick() {
        if (state == BehaviorType.COLLAPSE) {
            expand();
            return true;
        }
        return super.performClick();
    }

    public void expand() {
        closeLabel.setVisibility(VISIBLE);
        state = BehaviorType.EXPAND;
        animState = AnimState.OPEN;
    }

    public void collapse() {
        closeLabel.setVisibility(GONE);
        state = BehaviorType.COLLAPSE;
        animState = AnimState.CLOSE;
    }

    public void startLoading() {
        closeLabel.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        setEnabled(false);
    }

    public void reset() {
        loading.setVisibility(GONE);
        setEnabled(true);
        collapse();
    }

    public void startAnim() {
        stopAnim();
        pulse = ObjectAnimator.ofFloat(badge, View.ALPHA, 1f, 0.4f);
        pulse.setDuration(600);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public void stopAnim() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        badge.setAlpha(1f);
    }
}
