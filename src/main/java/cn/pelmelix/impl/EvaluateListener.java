package cn.pelmelix.impl;

import android.view.View;

/**
 * The rating dialog's choices.
 */
public interface EvaluateListener {

    void onCloseClick(View view);

    void onDismiss();

    void onEvaluateSelected(View view, int position, String text, int score);
}
