package com.tm.support.mic.tmsupmicsdk.inteface;

import android.app.Application;

/** Follows the app's screens as they are created, shown, hidden and destroyed. */
public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
