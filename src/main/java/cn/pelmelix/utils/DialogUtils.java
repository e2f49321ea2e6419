package cn.pelmelix.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A notice the visitor confirms, with a title when titleRes isn't 0.
 */
public class DialogUtils {

    public static void show(Context context, int messageRes, int titleRes, int buttonRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(messageRes)
                .setPositiveButton(buttonRes, null);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.show();
    }
}
