/*
 * Starts an activity by class, with optional extras, or for a result.
 */
package com.tm.support.mic.tmsupmicsdk.base;

import android.os.Bundle;

public interface ActivityNavigator {
    void navigateTo(Class<?> activity, Bundle bundle);
    void navigateForResult(Class<?> activity,int requestCode, Bundle bundle);
}
