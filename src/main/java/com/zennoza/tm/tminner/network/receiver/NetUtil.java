package com.zennoza.tm.tminner.network.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;

/**
 * The device's network state as a network event.
 */
public final class NetUtil {
    private NetUtil() {
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    /** Wi-Fi, mobile, or lost. */
    public static NetworkEvent getNetworkState(Context context) {
        NetworkInfo info = info(context);
        if (info == null || !info.isConnected()) {
            return new NetworkEvent(NetworkEvent.EVENTTYPE.LOST_CONNECT);
        }
        return new NetworkEvent(info.getType() == ConnectivityManager.TYPE_WIFI
                ? NetworkEvent.EVENTTYPE.CONNECTED_WIFI : NetworkEvent.EVENTTYPE.CONNECT_MOBILE);
    }

    private static NetworkInfo info(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
