package cn.pelmelix.tm;

import android.app.Activity;

/**
 * Set by the host app: its own items of the panel under the chat's input.
 */
public interface TMExtensionItemCallback {

    void openExtension();

    void extensionClick(Activity activity, int resId, String name, int position);
}
