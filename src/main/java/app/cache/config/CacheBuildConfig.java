/*
 * Compile-time build constants: a release build type with DEBUG off, a library package name and a
 * version suffix.
 */
package app.cache.config;

public final class CacheBuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "shuyu.com.androidvideocache";
  public static final String VERSION_SUFFIX = ". Version: 8.1.2";
}
