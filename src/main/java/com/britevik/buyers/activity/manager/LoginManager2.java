/*
 * Handles session errors reported by the HTTP layer. An invalid session shows the message and
 * opens the login screen. An expired session triggers one silent re-login with the stored name and
 * password. A paused account logs out and returns to the home screen's account tab. The static
 * loginInProgress flag is shared by onSessionExpired and loginCallback, and keeps only one
 * re-login request in flight. Tearing down the session is delegated to SessionManager, which runs
 * before any navigation.
 */
package com.britevik.buyers.activity.manager;

import com.prirator.frame.common.manager.ActivityStackManager;
import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.prirator.britevik.httpclient.HttpErrorHandler;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.prirator.britevik.httpclient.model.BaseResponse;
import com.britevik.buyers.activity.home.HomeActivity;
import com.britevik.components.constant.AppGlobals;
import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.User;
import com.britevik.components.utils.CompareProductManager;
import com.britevik.components.utils.HomeBottomNavigationType;
import errorcode.ErrorCode;
import router.Router;
import app.util2.ToastUtil;

public class LoginManager2 implements HttpErrorHandler {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile LoginManager2 instance;
    /**
     * Set just before a re-login request is sent and cleared in both callback branches. While it
     * is true, further expiry reports are ignored.
     */
    static volatile boolean loginInProgress;

    // 自动登录回调
    private DefaultCallback<User> loginCallback = new DefaultCallback<User>() {
        @Override
        public void onMicSuccess(User user) {
            loginInProgress = false;
            // 设置登录来源
            user.loginSource = "1";
            // 登录成功后设置用户信息和保存用户信息
            UserManager.INSTANCE.setUser(user);
            // 注册推送
            ComponentsRequestCenter.registerPushToken(AppGlobals.buyerRegisterTypes, "" , "", new DefaultCallback<BaseResponse>() {
                @Override
                public void onMicSuccess(BaseResponse baseResponse) {
                    ComponentsRequestCenter.updateBindStatus(null, true);
                }
            });
            // The same call SessionManager.logout makes, here run after a successful re-login.
            CompareProductManager.INSTANCE.replaceProductIds(null);
        }

        @Override
        public void onFailure(String errorCode, String message) {
            // The flag is cleared before navigating, so a later expiry can start a new attempt.
            loginInProgress = false;
            navigateToLogin();
        }
    };

    private LoginManager2() {
    }

    public static LoginManager2 getInstance() {
        // The first, unlocked check skips the lock once the instance exists. The second check,
        // under the lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    /**
     * The chat service is stopped and stored session data is cleared before the login screen opens
     * over whichever activity is current.
     */
    private void navigateToLogin() {
        SessionManager.stopTmService();
        SessionManager.getInstance().logout();
        Router.Companion.getInstance().buildRouteMeta("LoginActivity").navigate(ActivityStackManager.INSTANCE.getCurrentActivity());
    }

    // 直接弹出提示，跳转登录页
    @Override
    public void onSessionInvalid(ErrorCode code, String message) {
        ToastUtil.showLongText(ActivityStackManager.INSTANCE.getCurrentActivity(), message);
        navigateToLogin();
    }

    // 需要走自动登录
    @Override
    public synchronized void onSessionExpired(ErrorCode code, String message) {
        // 未登录/游客 不需要触发自动登录
        if (UserManager.INSTANCE.isNotLoggedIn()) {
            return;
        }
        // 登录中 不需要重复发出登录请求
        if (loginInProgress) {
            return;
        }
        // The check and the set happen inside this synchronized method, so two concurrent expiry
        // reports cannot both pass. The flag is cleared later by loginCallback.
        loginInProgress = true;
        // 提示
        ToastUtil.showLongText(ActivityStackManager.INSTANCE.getCurrentActivity(), message);
        // 调用自动登录接口
        String userName = FMFSharedPreferenceManager.getString("lastLoginName", "");
        // A missing key yields an empty string, and the request is still sent.
        // SessionManager.logout removes the saved password, so after a logout this reads empty.
        String password = FMFSharedPreferenceManager.getString("lastLoginPassword", "");
        ComponentsRequestCenter.userLogin(userName, password, loginCallback);
    }

    // AccountPause 用户账号被暂停
    @Override
    public void onAccountPaused(ErrorCode code, String message) {
        // The pause is recorded on UserManager before the session is torn down below.
        UserManager.INSTANCE.setAccountPaused(true);
        ActivityStackManager activityStackManager = ActivityStackManager.INSTANCE;
        ToastUtil.showLongText(activityStackManager.getCurrentActivity(), message);
        // 登录态失效，退出聊天服务，然后回到首页显示“我的”tab页
        SessionManager.stopTmService();
        SessionManager.getInstance().logout();
        // Navigation is skipped when the home screen is already current, so no second home screen
        // is pushed and this method does not switch its tab.
        if (!(activityStackManager.getCurrentActivity() instanceof HomeActivity)) {
            Router.Companion.getInstance().buildRouteMeta("HomeActivity").withString("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString()).navigate(activityStackManager.getCurrentActivity());
        }
    }
}
