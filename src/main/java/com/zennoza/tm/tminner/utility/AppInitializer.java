package com.zennoza.tm.tminner.utility;

import android.content.Context;

import com.zennoza.tm.tminner.greendao.DBHelper;

/**
 * Prepares the SDK's storage when it starts: the database is opened with the app's context.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        DBHelper.getDefault().init(context);
    }
}
