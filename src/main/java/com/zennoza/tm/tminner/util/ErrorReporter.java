package com.zennoza.tm.tminner.util;

import android.util.Log;

/**
 * Reports errors of the SDK's link to the log.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log.e("TmSdk", error.getMessage(), error);
    }
}
