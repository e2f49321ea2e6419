package cn.pelmelix.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices of the chat.
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
