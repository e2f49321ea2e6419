package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;

/** A waiting dialog: a spinner and what is being waited for. */
public class LoadingDialog2 extends Dialog {

    private final WaitingView view;

    public LoadingDialog2(Context context) {
        super(context);
        view = new WaitingView(context);
        setContentView(view);
        setCancelable(false);
    }

    public void setLoadingText(String text) {
        view.setText(text);
    }
}
