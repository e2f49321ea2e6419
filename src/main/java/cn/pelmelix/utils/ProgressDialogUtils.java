package cn.pelmelix.utils;

import android.app.ProgressDialog;

import cn.pelmelix.activity.base.BaseActivity;

/**
 * The one progress dialog shown while the chat waits for the server.
 */
public class ProgressDialogUtils {

    private static ProgressDialog dialog;

    public static void show(int messageRes, BaseActivity activity) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageRes));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
