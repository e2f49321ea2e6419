/*
 * Hooks a fragment supplies: layout id, name, back interception, and setup steps called after
 * inflation.
 */
package com.tm.support.mic.tmsupmicsdk.base;

import android.content.Context;
import android.view.View;

public interface FragmentContract {
    int getLayoutId();

    void initData();

    void initViews();

    String getName();

    boolean isInterceptBack();

    void onViewInflated(Context context, View rootView);

}
