package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;

/** A message with a cancel and a confirm button; each button runs its action (the action dismisses it). */
public class ConfirmDialog extends BaseDialog {
    private String message;
    private String cancelText;
    private String confirmText;
    private DialogActionListener onCancel;
    private DialogActionListener onConfirm;
    private boolean showCancel = true;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setOnCancelListener(DialogActionListener listener) {
        this.onCancel = listener;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(DialogActionListener listener) {
        this.onConfirm = listener;
        return this;
    }

    public ConfirmDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** false leaves only the confirm button. */
    public ConfirmDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    public void showDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tm_dialog_confirm);
        ((TextView) findViewById(R.id.tm_confirm_dialog_message)).setText(message);
        TextView cancel = findViewById(R.id.tm_confirm_dialog_cancel);
        TextView confirm = findViewById(R.id.tm_confirm_dialog_confirm);
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        cancel.setOnClickListener(v -> {
            if (onCancel != null) {
                onCancel.onAction();
            }
        });
        confirm.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.onAction();
            }
        });
        show();
    }
}
