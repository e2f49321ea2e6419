package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.content.Context;

/**
 * A two-button message dialog (such as a permission's) whose buttons are reported to a
 * DialogCallback with the dialog's request code.
 */
public class CallDialog {

    /** Told which button closed the dialog, with the request code it was shown for. */
    public interface DialogCallback {

        void clickOk(String phone, int behaviorType);

        void clickCancel(int behaviorType);

        void singleOk(String msg, int opType);
    }

    private final ChatDialog dialog;

    public CallDialog(Context context, final DialogCallback callback) {
        dialog = new ChatDialog(context, "", "", "", ChatDialog.DialogStyle.HAS_TITLE_TWO);
        dialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void clickCancel(int position) {
                callback.clickCancel(position);
            }

            @Override
            public void clickOk(String s, int position) {
                callback.clickOk(s, position);
            }

            @Override
            public void singleOk(String s, int position) {
                callback.singleOk(s, position);
            }
        });
    }

    public void setTitleAndContent(String title, String content) {
        dialog.setTitleText(title);
        dialog.setContentText(content);
    }

    public ChatDialog getDialog() {
        return dialog;
    }
}
