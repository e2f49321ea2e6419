package core;

import android.app.Application;

import com.prirator.britevik.httpclient.HttpManager;
import com.prirator.frame.httpclient.HttpClientConfigHelper;

import org.robolectric.RuntimeEnvironment;

import config.AppConfig;

/** What the app's start does for core's parts (AppConfig's context, the HTTP set-up), where it hasn't yet. */
final class CoreStart {
    private CoreStart() {
    }

    static Application ensure() {
        Application app = RuntimeEnvironment.getApplication();
        if (AppConfig.mContext == null) AppConfig.mContext = app;
        try {
            HttpClientConfigHelper.getInitBuilder();
        } catch (RuntimeException notSet) {
            HttpClientConfigHelper.setInitBuilder(new HttpClientConfigHelper.InitBuilder().addInterceptors(HttpManager.getInterceptors()));
        }
        return app;
    }
}
