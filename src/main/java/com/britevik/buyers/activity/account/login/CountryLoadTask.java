/*
 * Looks up the country named by a current-location response's country key off the main thread,
 * then hands any match to the register view. LocationCallback starts it only after
 * DefaultCountryTask has delivered its default country and requested the location. So a match
 * arrives as a second onCountryLoaded call.
 */
package com.britevik.buyers.activity.account.login;

import android.os.AsyncTask;

import com.britevik.components.manager.CountryManager;
import com.britevik.components.module.CurrentLocationRsp;
import com.britevik.future.country.model.GalraVoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented

class CountryLoadTask extends AsyncTask {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    final LocationCallback locationCallback;

    /**
     * LocationCallback has already checked that this response has content and a non-empty country
     * key, so loadCountry reads them without checks.
     */
    final CurrentLocationRsp response;

    CountryLoadTask(LocationCallback locationCallback, CurrentLocationRsp response) {
        this.locationCallback = locationCallback;
        this.response = response;
    }

    @Override
    protected GalraVoBean doInBackground(Object[] objects) {
        NBSRunnableInstrumentation.preRunMethod(this);
        GalraVoBean bean = loadCountry(objects);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return bean;
    }

    @Override
    protected void onPostExecute(Object result) {
        // This bridges the raw AsyncTask type: the framework passes doInBackground's result as
        // Object on the main thread, and the cast lets a null result through to the typed
        // overload.
        onPostExecute((GalraVoBean) result);
    }

    protected GalraVoBean loadCountry(Object... objects) {
        NBSRunnableInstrumentation.preRunMethod(this);
        GalraVoBean bean = CountryManager.findCountryByValue(response.getContent().getCountryKey());
        NBSRunnableInstrumentation.sufRunMethod(this);
        return bean;
    }

    protected void onPostExecute(GalraVoBean bean) {
        // A key with no matching country gives null, and the view keeps whatever country it
        // already shows.
        if (bean != null) {
            locationCallback.presenter.view.onCountryLoaded(bean);
        }
    }
}
