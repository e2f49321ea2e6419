package com.britevik.buyers.globe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.crash.CrashHandler;

/**
 * Robolectric drives the main looper from the test thread, so the crash handler's nested Looper.loop() (posted
 * by CrashHandler.install()) would never return there: under Robolectric that one loop is not entered. The rest
 * of install() (the default exception handler, the coroutine handler) runs as on a device.
 */
@Implements(value = CrashHandler.class, isInAndroidSdk = false)
public class ShadowCrashHandler {

    @Implementation
    protected void runLooper() {
    }
}
