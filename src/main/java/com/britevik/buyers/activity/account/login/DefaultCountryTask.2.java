package com.britevik.buyers.activity.account.login;

import android.os.AsyncTask;

import com.britevik.components.manager.CountryManager;
import com.britevik.future.country.model.GalraVoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * Looks up the fallback country "United_States" off the main thread when SocialRegisterPresenter
 * has no country yet.
 */
@NBSInstrumented
class DefaultCountryTask extends AsyncTask<Object, Void, GalraVoBean> {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * Holds the presenter until the task completes.
     */
    final SocialRegisterPresenter presenter;

    DefaultCountryTask(SocialRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected GalraVoBean doInBackground(Object... objects) {
        NBSRunnableInstrumentation.preRunMethod(this);
        GalraVoBean country = findDefaultCountry(objects);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return country;
    }

    @Override
    protected void onPostExecute(GalraVoBean country) {
        // If no country matches, the view is left untouched. onCountryLoaded only ever receives a
        // found country.
        if (country != null) {
            presenter.view.onCountryLoaded(country);
        }
    }

    protected GalraVoBean findDefaultCountry(Object... objects) {
        NBSRunnableInstrumentation.preRunMethod(this);
        GalraVoBean country = CountryManager.findCountryByValue("United_States");
        NBSRunnableInstrumentation.sufRunMethod(this);
        return country;
    }

}
