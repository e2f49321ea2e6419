// Stand-in for AppsFlyer's licence-verification module (com.appsflyer:lvl, not served), which the served AppsFlyer SDK
// calls when it logs an event: a licence check, so it always refuses (onLvlFailure) and the SDK goes on without it.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licence verification is not available"));
    }
}
