/*
 * Pairs the view and presenter of the company-name-and-country registration screen: the presenter
 * restores state and submits the form, and the view receives the loaded country and the
 * registration outcome.
 */
package com.britevik.buyers.activity.account.login;

import android.app.Activity;
import android.os.Bundle;

import com.britevik.future.country.model.GalraVoBean;

public interface LoginWithAccreditContract {
    interface View2 {
        void onCountryLoaded(GalraVoBean countryBean);
        void onRegisterSuccess();
        void onRegisterFailed(String errorMessage);
        void onEmailAlreadyRegistered(String email);
        Activity getContext();
    }
    interface Presenter {
        void restoreState(Bundle savedInstanceState);

        void submitRegister(String name, String countryCode, String countryCodeValue);
    }
}
