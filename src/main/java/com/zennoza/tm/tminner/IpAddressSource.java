package com.zennoza.tm.tminner;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;

/**
 * Where the IM socket connects: host:port entries. With the system property app.server set, the one entry is
 * that host on port 8820 (the replacement IM server); otherwise the IM server's own host.
 */
public class IpAddressSource {
    private static final String IM_HOST = "tcp.im.example:443";
    private static final String PREFERENCES = "tm_ip_address";
    private static final String CACHED = "cachedAddress";
    private static final IpAddressSource instance = new IpAddressSource();
    private volatile boolean firstLoad = true;
    private volatile String selected;

    public static IpAddressSource getInstance() {
        return instance;
    }

    public static IpAddressSource getDefault() {
        return instance;
    }

    /** The servers of this build. */
    public static String[] getMtServer() {
        String server = System.getProperty("app.server");
        if (server != null && !server.isEmpty()) {
            return new String[]{server + ":8820"};
        }
        return new String[]{IM_HOST};
    }

    /** The addresses to try, the selected or cached one first. */
    public static String[] getAddresses() {
        String first = instance.selected != null ? instance.selected : getCachedAddress();
        String[] servers = getMtServer();
        if (first == null || first.equals(servers[0]) || System.getProperty("app.server") != null) {
            return servers;
        }
        String[] all = new String[servers.length + 1];
        all[0] = first;
        System.arraycopy(servers, 0, all, 1, servers.length);
        return all;
    }

    /** The address that last worked, kept from an earlier run; null without one. */
    public static String getCachedAddress() {
        SharedPreferences preferences = preferences();
        return preferences == null ? null : preferences.getString(CACHED, null);
    }

    /** Keeps an address that worked for the next start. */
    public static void cacheAddress(String address) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(CACHED, address).apply();
        }
    }

    private static SharedPreferences preferences() {
        Context context = MTSDKCore.getDefault().getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Picks the address to connect to, once the SDK's service is up. */
    public void selectAddress() {
        selected = getAddresses()[0];
        firstLoad = true;
    }

    /** True until the first address has been loaded and used. */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
