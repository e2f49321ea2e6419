/*
 * Drives the registration form: it validates the fields the view reports, submits them with an
 * RSA-encrypted password and turns the server reply into view callbacks. loadDefaultCountry starts
 * DefaultCountryTask, which gives the view a default country and then requests the location
 * through locationCallback. setCancelled(true) stops a location result from starting a further
 * lookup. On success it stores auto-login details, installs the user and schedules an automatic
 * login on a new thread.
 */
package com.britevik.buyers.activity.account.login;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import app.util2.CrashLog;
import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.google.android.material.textfield.TextInputLayout;
import com.britevik.buyers.activity.account.R;
import com.britevik.buyers.activity.account.http.AccountRequestCenter;
import com.britevik.buyers.activity.account.module.RegisterInfo;
import com.britevik.components.analytics.fas.FASDataManager;
import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.CurrentLocationRsp;
import com.britevik.components.module.push.PushBehaviorType;
import com.britevik.components.module.user.User;
import com.britevik.components.notificationtip.NotificationTipManager;
import com.britevik.components.utils.CommonUtil2;
import com.britevik.components.utils.ComponentsUtils;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public class RegisterPresenter implements RegisterContract.Presenter {
    /**
     * DefaultCountryTask, LocationCallback and CountryLoadTask read this field directly to deliver
     * countries, and several places cast it to RegisterActivity.
     */
    RegisterContract.View2 view;
    /**
     * LocationCallback checks this before starting CountryLoadTask; it has no effect on a
     * DefaultCountryTask that is already running.
     */
    boolean cancelled = false;
    /**
     * Created once per presenter; DefaultCountryTask passes it to the location request.
     */
    DefaultCallback<CurrentLocationRsp> locationCallback = new LocationCallback(this);
    /**
     * onFailure maps this server code to onDuplicateAccount instead of a generic failure.
     */
    private static final String DUPLICATE_ERROR_CODE = "10004";
    private static final int MAX_TEXT_LENGTH = 50;

    public RegisterPresenter(RegisterContract.View2 view) {
        this.view = view;
    }

    private boolean isValidName(String value) {
        // The value must be non-empty and ASCII only. register() uses this for the full name; the
        // company name only has to be free of CJK, as in validateField.
        return !TextUtils.isEmpty(value) && CommonUtil2.isAsciiString(value);
    }

    private boolean isValidLength(String value) {
        return !TextUtils.isEmpty(value) && value.length() <= MAX_TEXT_LENGTH;
    }

    private boolean isValidCompanyName(String value) {
        return !TextUtils.isEmpty(value) && !CommonUtil2.containsCjk(value);
    }

    /**
     * Runs when AccountRequestCenter.registerUser completes; it reads the form from the view
     * again, so the view must still hold the submitted values.
     */
    private DefaultCallback<User> registerCallback = new DefaultCallback<User>() {

        @Override
        public void onMicSuccess(User user) {
            String email = view.getRegisterInfo().email;
            // Encrypted with the same call register() used; this value is saved in preferences and
            // passed to autoLogin.
            String pwd = CrashLog.rsaEncrypt(view.getRegisterInfo().password, false);
            FASDataManager.INSTANCE.trackRegisterComplete(view.getRegisterInfo().countryCodeValue, email, true, "");
            // These three preference keys hold the auto-login state: the flag, the email and the
            // encrypted password.
            FMFSharedPreferenceManager.putBoolean("isAutoLogon", true);
            FMFSharedPreferenceManager.putString("lastLoginName", email);
            FMFSharedPreferenceManager.putString("lastLoginPassword", pwd);
            user.loginSource = "1";
            UserManager.INSTANCE.setUser(user);
            ComponentsRequestCenter.updateBindStatus(null, true);
            String userNo = null;
            ComponentsRequestCenter.postBehaviorForPush(PushBehaviorType.REGISTER.toString(), null, null);
            ComponentsExpandManager.findExpandListener(MessageNavigator.class).reconnectChat();
            // 延迟 5 秒后再自动登录
            new Thread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    try {
                        // An interrupted sleep is only logged, and autoLogin still runs
                        // afterwards.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ComponentsExpandManager.findExpandListener(MessageNavigator.class).autoLogin(email, pwd);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }).start();

            view.onRegisterSuccess();
            UserManager.INSTANCE.runLogoutCallback();
            // The view is cast to RegisterActivity to find the previous activity for the
            // notification tip.
            NotificationTipManager.showNotificationTipIfAllowed(ComponentsUtils.findPreviousActivity((RegisterActivity) view), null);
        }

        @Override
        public void onFailure(String code, String msg) {
            // For example, code "10004" shows the duplicate-account message; any other code,
            // including an empty or null one, shows msg as a failure. Both paths then track a
            // failed registration.
            if (!TextUtils.isEmpty(code) && DUPLICATE_ERROR_CODE.equals(code)) {
                view.onDuplicateAccount();
            } else {
                view.onRegisterFailed(msg);
            }
            FASDataManager.INSTANCE.trackRegisterComplete(view.getRegisterInfo().countryCodeValue, view.getRegisterInfo().email, false, msg);
        }
    };

    @Override
    public void loadDefaultCountry() {
        // The task runs on the thread-pool executor, and the view receives the default country
        // from its onPostExecute on the main thread.
        new DefaultCountryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * The checks run in order, empty then CJK; the first failure sets its message on the input and
     * returns false, and a pass clears the error and disables the error area.
     */
    @Override
    public boolean validateField(TextInputLayout input, String value, String ifEmpty, String ifInvalid) {
        if (TextUtils.isEmpty(value)) {
            input.setError(ifEmpty);
        } else if (CommonUtil2.containsCjk(value)) {
            input.setError(ifInvalid);
        } else {
            input.setError(null);
            input.setErrorEnabled(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean validatePassword(String password) {
        // The first failing rule decides the message: for example, "abc" is non-empty but shorter
        // than 6, so the length message shows and no later rule runs.
        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(View.VISIBLE, R.string.Please_enter_a_PasswordX);
        } else if (password.length() < 6) {
            view.showPasswordError(View.VISIBLE, R.string.Password_may_enter_up_to_6X20_charactersX);
        } else if (!CommonUtil2.isValidAccountId(password)) {
            view.showPasswordError(View.VISIBLE, R.string.Please_enter_password_in_a_valid_format_of_AXZX_aXzX_0X9X_hyphen_XXXX_no_spaceX);
        } else if (CommonUtil2.isRepeatedSingleChar(password) || CommonUtil2.isSequentialChars(password)) {
            view.showPasswordError(View.VISIBLE, R.string.Password_may_not_consist_of_repeating_or_sequential_characters_XegX_111111X_abcdefgXX);
        } else {
            view.showPasswordError(View.GONE, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean validateFullName(TextInputLayout input, String value, String ifEmpty, String ifInvalid) {
        // Same shape as validateField, but here any non-ASCII character counts as invalid rather
        // than only CJK.
        if (TextUtils.isEmpty(value)) {
            input.setError(ifEmpty);
        } else if (!CommonUtil2.isAsciiString(value)) {
            input.setError(ifInvalid);
        } else {
            input.setError(null);
            input.setErrorEnabled(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean validateEmail(String email) {
        // Screens only for empty input, spaces and disallowed characters; validateEmailFormat adds
        // the full address check on top.
        if (TextUtils.isEmpty(email)) {
            view.showEmailError(View.VISIBLE, R.string.Please_enter_a_valid_email_addressX);
        } else if (email.contains(" ")) {
            view.showEmailError(View.VISIBLE, R.string.Email_address_cannot_contain_spacesX);
        } else if (!CommonUtil2.isAlphanumericWithSymbols(email)) {
            view.showEmailError(View.VISIBLE, R.string.Email_address_cannot_contain_special_charactersX);
        } else {
            view.showEmailError(View.GONE, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean validateEmailFormat(String email) {
        // validateEmail shows its own error on failure, so this method only adds the format
        // message after those basic checks pass.
        if (validateEmail(email)) {
            if (!CommonUtil2.isValidEmail(email)) {
                view.showEmailError(View.VISIBLE, R.string.Please_enter_a_valid_email_addressX);
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void register() {
        RegisterInfo info = view.getRegisterInfo();
        // The && short-circuits, so the name checks run silently first, and the email and password
        // checks, which show field errors, stop at the first failure: an invalid email skips
        // validatePassword.
        if (isValidName(info.fullName) && isValidCompanyName(info.companyName) && validateEmailFormat(info.email) && validatePassword(info.password)) {
            view.showLoading();
            String pwd = CrashLog.rsaEncrypt(info.password, false);
            AccountRequestCenter.registerUser(info.countryCode, info.countryCodeValue, info.email, pwd, info.gender, info.fullName, info.companyName, info.registerActivity, registerCallback);
        } else {
            view.showFormInvalid();
        }
    }
}
