package com.prirator.android.lib;

import android.app.Activity;

import com.prirator.frame.common.manager.ActivityStackManager;

/**
 * The app's open activities as the IM screens see them: the stack that ActivityStackManager keeps.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        ActivityStackManager.INSTANCE.push(activity);
    }

    /** The activity on top of the stack, or null when none is open. */
    public Activity getCurrentActivity() {
        return ActivityStackManager.INSTANCE.top();
    }
}
