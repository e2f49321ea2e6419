package com.prirator.library_rtc.call.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import network.NetChangeListener;

/**
 * Tells the call screen of network changes: -1 when there is none, else the network's type.
 */
public class RtcNetWorkBroadcastReceiver extends BroadcastReceiver {

    private final NetChangeListener listener;

    public RtcNetWorkBroadcastReceiver(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        listener.onNetChange(info == null || !info.isConnected() ? -1 : info.getType());
    }
}
