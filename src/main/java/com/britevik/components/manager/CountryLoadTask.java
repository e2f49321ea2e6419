/*
 * Resolves a country key through CountryManager.findCountryByValue on a worker thread. Back on the
 * main thread, it stores the result and the current time in the owning CountryManager2.
 * doInBackground delegates to loadCountry, and both are wrapped in the instrumentation's pre-run
 * and post-run calls.
 */
package com.britevik.components.manager;

import android.os.AsyncTask;

import com.britevik.future.country.model.GalraVoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * Looks up the country for a key in the background and stores it in the manager.
 */
@NBSInstrumented
class CountryLoadTask extends AsyncTask<Object, Void, GalraVoBean> {
    public transient NBSRunnableInspect nbsHandler;
    final String countryKey;
    final CountryManager2 owner;

    CountryLoadTask(CountryManager2 manager, String countryKey) {
        this.nbsHandler = new NBSRunnableInspect();
        this.owner = manager;
        this.countryKey = countryKey;
    }

    @Override
    protected GalraVoBean doInBackground(Object... objects) {
        NBSRunnableInstrumentation.preRunMethod(this);
        GalraVoBean result = loadCountry(objects);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return result;
    }

    protected GalraVoBean loadCountry(Object... objects){
        NBSRunnableInstrumentation.preRunMethod(this);
        GalraVoBean result = CountryManager.findCountryByValue(countryKey);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return result;
    }

    @Override
    protected void onPostExecute(GalraVoBean result) {
        // A null lookup leaves the previous country and timestamp untouched, so a failed lookup
        // does not reset the expiry clock.
        if (result != null) {
            this.owner.country = result;
            this.owner.lastUpdateTime = System.currentTimeMillis();
        }
    }
}
