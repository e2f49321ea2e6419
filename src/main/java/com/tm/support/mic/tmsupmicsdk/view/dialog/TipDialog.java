package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.content.Context;

/** A message with one confirm button: the confirm dialog without its cancel button. */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context) {
        super(context);
        setShowCancel(false);
    }
}
