package cn.pelmelix.utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * The chat's folders and its keyboard.
 */
public class FileUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Where photos taken for the chat go. */
    public static String getCameraDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera").getAbsolutePath();
    }

    /** Where pictures the visitor saves go. */
    public static String getSaveDir(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "saved");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
