package cn.pelmelix.tm;

import android.app.Activity;

/**
 * Set by the host app: asked for its own view to add to the chat at a row.
 */
public interface TMViewAddCallback {

    void viewNeedCreate(Activity activity, int msgType, int position, String pager, int arg1, int arg2);
}
