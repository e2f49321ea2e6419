/*
 * Holds the user's country, filled in through a chain of steps. requestLocation asks the server
 * for the current location, the success callback pulls out the country key, and a CountryLoadTask
 * looks the key up and then writes country and lastUpdateTime. A response with no content or an
 * empty key ends the chain and keeps the old country. Until a lookup succeeds, getCountry returns
 * null and isChina returns false.
 */
package com.britevik.components.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.module.CurrentLocationRsp;
import com.britevik.future.country.model.GalraVoBean;

public class CountryManager2 {

    private CountryManager2() {
    }

    public static CountryManager2 getInstance() {
        return CountryManager2.InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {

        /**
         * Created the first time getInstance loads InstanceHolder. Class initialisation makes this
         * single creation thread-safe.
         */
        private static CountryManager2 INSTANCE = new CountryManager2();
    }

    /**
     * These fields are package-private so CountryLoadTask can write them. A starting value of 0
     * makes the data count as expired before the first load.
     */
    Long lastUpdateTime = 0L;
    GalraVoBean country = null;


    private void onLocationResult(CurrentLocationRsp rsp, Activity a){
        if (rsp == null || rsp.getContent() == null) {
            return;
        }

        String key = rsp.getContent().getCountryKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        fetchCountryDetails(key, a);
    }

    private void fetchCountryDetails(String countryKey, Activity a) {
        CountryLoadTask task = new CountryLoadTask(this, countryKey);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // True once more than seven hours have passed since the last update
    private boolean isExpired() {
        // Seven hours is 25,200,000 ms, which still fits in an int before the long subtraction.
        return (System.currentTimeMillis() - lastUpdateTime) > 1000*60*60*7;
    }

    public GalraVoBean getCountry() {
        return country;
    }

    public void requestLocation(final Activity a) {
        ComponentsRequestCenter.getCurrentLocation(new DefaultCallback<CurrentLocationRsp>() {
                    @Override
                    public void onMicSuccess(CurrentLocationRsp rsp) {
                        CountryManager2.this.onLocationResult(rsp, a);
                    }
                }
        );
    }

    /**
     * 是否为中国
     */
    public boolean isChina() {
        if (country == null) {
            return false;
        }
        return ("44".equals(country.getCode()) || "China".equals(country.getValue()));
    }
}
