package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.content.Context;

/** The one waiting dialog a screen shows while the IM server works on its request. */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();

    private LoadingDialog2 dialog;
    private Context owner;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    /** A screen other than the last one's gets a dialog of its own. */
    public void showLoading(Context context, String text) {
        if (dialog == null || owner != context) {
            dismissLoading();
            dialog = new LoadingDialog2(context);
            owner = context;
        }
        dialog.setLoadingText(text);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        owner = null;
    }
}
