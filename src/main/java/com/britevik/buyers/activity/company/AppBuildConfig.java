/*
 * Holds fixed build constants: debug off, the package name and a release build type.
 */
package com.britevik.buyers.activity.company;

public final class AppBuildConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.britevik.buyers.activity.company";
    public static final String buildType = "release";
}
