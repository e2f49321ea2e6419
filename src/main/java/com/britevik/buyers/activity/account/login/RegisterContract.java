/*
 * Pairs the registration screen's view and presenter. The presenter validates form fields, loads a
 * default country and submits registration, and it reports through the view's callbacks for field
 * errors, loading, success, failure, duplicate accounts and the loaded country.
 */
package com.britevik.buyers.activity.account.login;

import com.google.android.material.textfield.TextInputLayout;
import com.britevik.buyers.activity.account.module.RegisterInfo;
import com.britevik.future.country.model.GalraVoBean;

public interface RegisterContract {
    interface View2 {
        RegisterInfo getRegisterInfo();
        void showFormInvalid();
        void showLoading();
        /**
         * These error callbacks take a View visibility constant and a string resource id;
         * RegisterPresenter passes View.GONE with 0 to hide an error.
         */
        void showEmailError(int visibility, int hintResId);
        void showPasswordError(int visibility, int hintResId);
        void showFullNameError(int visibility, int hintResId);
        void onRegisterSuccess();
        void onRegisterFailed(String errorDescription);
        void onDuplicateAccount();
        void onCountryLoaded(GalraVoBean countryBean);
    }
    interface Presenter {
        void loadDefaultCountry();
        void setCancelled(boolean cancelled);
        boolean validateField(TextInputLayout input, String value, String ifEmpty, String ifInvalid);
        boolean validatePassword(String password);
        boolean validateFullName(TextInputLayout input, String value, String ifEmpty, String ifInvalid);
        boolean validateEmail(String email);
        boolean validateEmailFormat(String email);
        void register();
    }
}
