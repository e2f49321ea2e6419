package cn.pelmelix.impl;

import android.content.Context;

/**
 * Set by the host app: opens a link of a message.
 */
public interface LinkClickCallback {

    void onLinkClick(Context context, String url);
}
