package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;

/** Base of the chat screens' own dialogs; a button's action is a DialogActionListener. */
public class BaseDialog extends Dialog {

    public interface DialogActionListener {
        void onAction();
    }

    public BaseDialog(Context context) {
        super(context);
    }
}
