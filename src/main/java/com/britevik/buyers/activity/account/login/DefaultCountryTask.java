/*
 * Looks up a fixed default country off the main thread, then on the main thread gives it to
 * whichever presenter built the task. For a RegisterPresenter it then starts the current-location
 * request, whose callback may look up a second, located country. For a SocialRegisterPresenter it
 * stops after delivering the default.
 */
package com.britevik.buyers.activity.account.login;

import android.os.AsyncTask;

import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.manager.CountryManager;
import com.britevik.future.country.model.GalraVoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented

class DefaultCountryTask extends AsyncTask {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * This is null when the social constructor is used; each constructor sets exactly one of the
     * two presenter fields.
     */
    final RegisterPresenter presenter;

    /**
     * Set instead of presenter when SocialRegisterPresenter has no country yet; held until the task completes.
     */
    final SocialRegisterPresenter socialPresenter;

    DefaultCountryTask(RegisterPresenter presenter) {
        this.presenter = presenter;
        this.socialPresenter = null;
    }

    DefaultCountryTask(SocialRegisterPresenter presenter) {
        this.presenter = null;
        this.socialPresenter = presenter;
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
        onPostExecute((GalraVoBean) result);
    }

    protected GalraVoBean loadCountry(Object... objects) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The lookup goes by the country's value key, and onPostExecute tolerates a null result.
        GalraVoBean bean = CountryManager.findCountryByValue("United_States");
        NBSRunnableInstrumentation.sufRunMethod(this);
        return bean;
    }

    protected void onPostExecute(GalraVoBean bean) {
        if (socialPresenter != null) {
            // If no country matches, the social view is left untouched, and no location is asked for.
            if (bean != null) {
                socialPresenter.view.onCountryLoaded(bean);
            }
            return;
        }
        // The location request below starts even when the default lookup found nothing, so a
        // located country can still fill the form.
        if (bean != null) {
            presenter.view.onCountryLoaded(bean);
        }
        ComponentsRequestCenter.getCurrentLocation(presenter.locationCallback);
    }
}
