/*
 * Registers a new account from a social login and then starts a session for it. restoreState loads
 * a default country for the view and reads the social account and a registerActivity value from
 * the launching Intent. submitRegister sends those together with the typed password and names. On
 * success it stores the returned user, marks its login source by platform, saves the session ids
 * to shared preferences and joins a message session on a delayed thread. It then tells the view,
 * which must also be an Activity. On failure it clears those saved ids and reports either an
 * existing email or a generic error.
 */
package com.britevik.buyers.activity.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.britevik.buyers.activity.account.R;
import com.britevik.buyers.activity.account.http.AccountRequestCenter;
import com.britevik.buyers.activity.account.login.social.SocialLoginExtKt;
import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.components.manager.CountryManager2;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.UserGenderType;
import com.britevik.components.module.push.PushBehaviorType;
import com.britevik.components.module.user.User;
import com.britevik.future.country.model.GalraVoBean;
import com.britevik.social.model.login.LoginPlatform;
import com.britevik.social.model.login.SocialLogin;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.britevik.widget.dialog.CommonProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import app.util2.ToastUtil;

public class SocialRegisterPresenter implements LoginWithAccreditContract.Presenter {
    /**
     * Server return code that onFailure treats as "email already registered", so the view is sent
     * down that path instead of getting the server message.
     */
    private static final String ACCOUNT_EXISTS_CODE = "10004";

    /**
     * submitRegister takes no gender argument, so every social registration sends this one fixed
     * value.
     */
    private static final String GENDER_MR = UserGenderType.Mr.toString();

    LoginWithAccreditContract.View2 view;
    /**
     * Filled by readSocialLoginExtras from the launching Intent. submitRegister reads the email,
     * id, display name and platform tag from it, so restoreState must have found the extra before
     * a submit.
     */
    private SocialLogin socialLogin;
    private String registerActivity;

    public SocialRegisterPresenter(LoginWithAccreditContract.View2 view) {
        this.view = view;
    }

    /**
     * Removes the same three keys that syncSessionInfo writes, so a failed registration leaves no
     * stale session ids in preferences.
     */
    private void clearSessionPrefs() {
        FMFSharedPreferenceManager.remove("companyId");
        FMFSharedPreferenceManager.remove("operatorId");
        FMFSharedPreferenceManager.remove("sessionId");
    }

    /**
     * The view passed to the constructor must itself be an Activity; any other View2
     * implementation fails this cast on the first Intent read or toast.
     */
    private Activity getActivity() {
        return (Activity) view;
    }


    /**
     * Does nothing unless UserManager has a current user, company info and user info all present.
     * Otherwise it saves the three ids to preferences and joins the session in the background.
     */
    private void syncSessionInfo() {
        UserManager manager = UserManager.INSTANCE;
        if (manager.getCurrentUser() != null && manager.getCompanyInfo() != null && manager.getUserInfo() != null) {
            // Captured as finals before the thread starts, so the delayed join uses the ids as
            // they were at registration, even if UserManager changes during the wait.
            final String companyId = manager.getCompanyId();
            final String operatorId = manager.getOperatorId();
            final String sessionId = manager.getSessionId();

            FMFSharedPreferenceManager.putString("companyId", companyId);
            FMFSharedPreferenceManager.putString("operatorId", operatorId);
            FMFSharedPreferenceManager.putString("sessionId", sessionId);

            new Thread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    try {
                        // Waits 5000 ms before joining. If interrupted, the stack trace is printed
                        // and the join still goes ahead at once.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ComponentsExpandManager.findExpandListener(MessageNavigator.class).joinSession(companyId, operatorId, sessionId);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }).start();
        }
    }

    /**
     * Uses the cached country when CountryManager2 has one; otherwise the view receives a country
     * only when DefaultCountryTask completes.
     */
    private void loadDefaultCountry() {
        GalraVoBean country = CountryManager2.getInstance().getCountry();
        if (country == null) {
            // Queued on the serial executor, so it runs one at a time behind any other AsyncTasks
            // queued there.
            new DefaultCountryTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            view.onCountryLoaded(country);
        }
    }

    private void readSocialLoginExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // If the Intent is null, neither field is set and both stay null.
            socialLogin = intent.getParcelableExtra("socialLogin");
            registerActivity = intent.getStringExtra("registerActivity");
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The country load starts before the extras are read. When a cached country exists, the
        // view is called back before socialLogin is set.
        loadDefaultCountry();
        readSocialLoginExtras();
    }

    @Override
    public void submitRegister(String pwd, String firstName, String lastName) {
        // The argument order is fixed by registerSocialUser: password, email, gender, first name,
        // last name, social id, display name, platform tag, then registerActivity.
        AccountRequestCenter.registerSocialUser(
                pwd,
                socialLogin.getEmail(),
                GENDER_MR,
                firstName,
                lastName,
                socialLogin.getId(),
                SocialLoginExtKt.displayName(socialLogin),
                socialLogin.getPlatformTag(),
                registerActivity,
                new DefaultCallback<User>() {
                    @Override
                    public void onMicSuccess(User response) {
                        CommonProgressDialog.getInstance().dismiss();
                        FMFSharedPreferenceManager.putBoolean("isAutoLogon", false);
                        FMFSharedPreferenceManager.remove("lastLoginPassword");
                        // The platform tag is compared case-insensitively with each enum name. A
                        // tag matching none of the four leaves response.loginSource as the server
                        // returned it.
                        if (LoginPlatform.FACEBOOK.name().equalsIgnoreCase(socialLogin.getPlatformTag())) {
                            response.loginSource = "2";
                        } else if (LoginPlatform.LINKEDIN.name().equalsIgnoreCase(socialLogin.getPlatformTag())) {
                            response.loginSource = "3";
                        } else if (LoginPlatform.GOOGLE.name().equalsIgnoreCase(socialLogin.getPlatformTag())) {
                            response.loginSource = "4";
                        } else if (LoginPlatform.TWITTER.name().equalsIgnoreCase(socialLogin.getPlatformTag())) {
                            response.loginSource = "5";
                        }
                        UserManager userManager = UserManager.INSTANCE;
                        // The user must be stored before syncSessionInfo runs, because that method
                        // reads its ids and null checks from UserManager.
                        userManager.setUser(response);

                        ComponentsRequestCenter.updateBindStatus(null, true);

                        ComponentsRequestCenter.postBehaviorForPush(PushBehaviorType.REGISTER.toString(), null, null);

                        syncSessionInfo();

                        CommonProgressDialog.getInstance().dismiss();
                        ToastUtil.showCenteredResource(getActivity(), R.string.CongratulationsX_Your_Registration_is_SuccessfullyX);
                        view.onRegisterSuccess();
                        userManager.runLogoutCallback();

                    }

                    @Override
                    public void onFailure(String ret, String msg) {
                        CommonProgressDialog.getInstance().dismiss();
                        clearSessionPrefs();
                        // A null or empty ret always falls through to onRegisterFailed with the
                        // server message.
                        if (!TextUtils.isEmpty(ret) && ACCOUNT_EXISTS_CODE.equals(ret)) {
                            view.onEmailAlreadyRegistered(socialLogin.getEmail());
                        } else {
                            view.onRegisterFailed(msg);
                        }
                    }
                }
        );
    }
}
