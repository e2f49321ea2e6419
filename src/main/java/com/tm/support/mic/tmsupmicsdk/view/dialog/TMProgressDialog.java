package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;

/** A progress dialog: a spinner and its message, which can change while it shows. */
public class TMProgressDialog extends Dialog {

    private final WaitingView view;

    public TMProgressDialog(Context context, String msg) {
        super(context);
        view = new WaitingView(context);
        view.setText(msg);
        setContentView(view);
    }

    public void setLoadingMsg(String msg) {
        view.setText(msg);
    }
}
