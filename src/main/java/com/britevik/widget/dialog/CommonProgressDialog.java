/*
 * Process-wide singleton that shows at most one ProgressDialog at a time and reuses it across
 * calls. Each show method funnels into showDialog, which first checks that the context unwraps to
 * an Activity that is neither finishing nor destroyed. A dialog that belongs to a different
 * Activity is dismissed and rebuilt for the new context. dismiss clears the held reference so that
 * the next show creates a fresh dialog.
 */
package com.britevik.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.prirator.frame.common.util.Logger;

/**
 * ProgressDialog封装的工具类
 */
public class CommonProgressDialog {
    public static final CommonProgressDialog instance = new CommonProgressDialog();
    /**
     * Holds the only live dialog; null when none is shown or after dismiss.
     */
    private ProgressDialog progressDialog;
    private static final String TAG = "CommonProgressDialog";

    private CommonProgressDialog() {
    }

    private Activity getActivity(Context context) {
        try {
            // Unwraps nested ContextWrapper layers until an Activity is found; an application
            // context ends the loop and gives null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static CommonProgressDialog getInstance() {
        return instance;
    }

    /**
     * 检测context是否可以显示ProgressDialog
     */
    private boolean isContextValid(Context context) {
        if (context == null) {
            Logger.log(TAG, "Context is null");
            return false;
        }

        Activity activity = getActivity(context);
        if (activity == null) {
            Logger.log(TAG, "Context for dialog is not available");
            return false;
        }

        // Showing a dialog on a finishing or destroyed Activity would fail to attach its window,
        // so such contexts are refused.
        boolean   isFinishing = activity.isFinishing();
        boolean   isDestroyed = activity.isDestroyed();
        if (isFinishing || isDestroyed) {
            Logger.log(TAG, "Activity is finishing or destroyed");
            return false;
        }
        return true;
    }

    public void dismiss() {
        try {
            if (progressDialog != null) {
                // Clearing the field only after dismiss succeeds leaves it set if dismiss throws,
                // so the finally block can still cancel.
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Runs only when dismiss threw, because on success the field is already null.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    public boolean isShowing() {
        // False when no dialog is held.
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    public void updateMessage(String msg) {
        // Null or empty text and the no-dialog case are ignored, so the current message stays.
        if (progressDialog != null && !TextUtils.isEmpty(msg)) {
            progressDialog.setMessage(msg);
        }
    }

    /**
     * 显示可取消的对话框
     */
    public void showMessage(Context context, String msg) {
        showTitledMessage(context, null, msg);
    }

    public void showTitledMessage(Context context, String title, String msg) {
        showDialog(context, title, msg, true, null);
    }

    /**
     * 显示不可取消的对话框,点击屏幕不取消
     */
    public void showMessageNotCancelable(Context context, String msg) {
        showTitledMessageNotCancelable(context, null, msg);
    }

    public void showTitledMessageNotCancelable(Context context, String title, String msg) {
        showDialog(context, title, msg, false, null);
    }

    /**
     * 显示dialog
     *
     * @param cancelable       是否可取消
     */
    public void showDialog(Context context, String title, String msg, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
        if (!isContextValid(context)) {
            Logger.log(TAG, "Invalid context, not showing dialog");
            return;
        }

        // An existing dialog is reused only for the same Activity. A dialog bound to another
        // Activity is dismissed and a new one is built for this context.
        if (progressDialog != null && getActivity(progressDialog.getContext()) != getActivity(context)) {
            dismiss();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        // A listener from an earlier call stays attached to a reused dialog when null is passed
        // here.
        if (onDismissListener != null) {
            progressDialog.setOnDismissListener(onDismissListener);
        }

        progressDialog.show();
    }

}
