/*
 * Receives the current-location response for a RegisterPresenter and, when it is still wanted,
 * starts CountryLoadTask to turn its country key into a country for the view.
 */
package com.britevik.buyers.activity.account.login;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.britevik.components.module.CurrentLocationRsp;

class LocationCallback extends DefaultCallback<CurrentLocationRsp> {

    final RegisterPresenter presenter;

    LocationCallback(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMicSuccess(CurrentLocationRsp response) {
        // The result is dropped once the screen is finishing; the cast requires the presenter's
        // view to be a RegisterActivity.
        if (((RegisterActivity) presenter.view).isFinishing()) return;
        if (response.getContent() == null || TextUtils.isEmpty(response.getContent().getCountryKey())) {
            return;
        }
        if (presenter.cancelled) {
            return;
        }
        new CountryLoadTask(this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
