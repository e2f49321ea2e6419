package cn.pelmelix.impl;

import android.content.Context;

/**
 * Set by the host app: opens its own pages that robot answers link to.
 */
public interface ChatCallback {

    void openPage(Context context, String url);
}
