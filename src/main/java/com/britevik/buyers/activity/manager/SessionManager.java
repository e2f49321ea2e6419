/*
 * Tears down a logged-in session on the device. stopTmService ends the chat service. logout clears
 * stored credentials and ids, social login, HTTP and web-view cookies, the current user and the
 * push binding, then runs the registered logout callback. LoginManager2 calls stopTmService before
 * logout. sendLogoutBroadcast is a separate, deprecated way to announce logout through a
 * broadcast.
 */
package com.britevik.buyers.activity.manager;

import android.content.Context;
import android.content.Intent;

import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.prirator.frame.httpclient.cookie.FMFCookieManager;
import com.britevik.buyers.activity.application.BuyerApplication;
import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.manager.UserManager;
import com.britevik.components.utils.CompareProductManager;
import com.britevik.social.login.SocialLoginManager;
import com.britevik.tm.PelmeLixManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import cn.pelmelix.utils.NetworkUtils2;
import config.AppConfig;

public class SessionManager {
    /**
     * Created on the first getInstance call. The class keeps no state of its own.
     */
    private static SessionManager instance;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static void stopTmService() {
        // Failures are printed and swallowed, so a chat-service error does not stop the caller
        // from going on to logout.
        try {
            PelmeLixManager.INSTANCE.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        // Turning auto logon off and removing the password means a later re-login reads an empty
        // password. lastLoginName is kept.
        FMFSharedPreferenceManager.putBoolean("isAutoLogon", false);
        FMFSharedPreferenceManager.remove("lastLoginPassword");
        FMFSharedPreferenceManager.remove("companyId");
        FMFSharedPreferenceManager.remove("operatorId");
        FMFSharedPreferenceManager.remove("sessionId");
        SocialLoginManager.logout();
        FMFCookieManager.clearAll();
        clearWebCookies();
        UserManager.INSTANCE.setUser(null);
        ComponentsRequestCenter.updateBindStatus(null, false);
        NetworkUtils2.report("logout");
        CompareProductManager.INSTANCE.replaceProductIds(null);
        // Runs after all local state has been cleared, so the callback sees a logged-out state.
        UserManager.INSTANCE.runLogoutCallback();
    }

    private void clearWebCookies() {
        // createInstance is called before CookieManager.getInstance. The null callback means
        // completion of the removal is not reported.
        CookieSyncManager.createInstance(BuyerApplication.getInstance2());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
    }

    @Deprecated
    public void sendLogoutBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(AppConfig.getLogoutAction());
        // Intent.FLAG_INCLUDE_STOPPED_PACKAGES: Allow Include stopped packages
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Falls back to the application context when no context is given.
        if (context != null) {
            context.sendBroadcast(intent);
        } else {
            BuyerApplication.getInstance2().sendBroadcast(intent);
        }
    }
}
