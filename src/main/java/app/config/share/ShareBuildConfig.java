/*
 * Release build constants for sharing: debug off, plus its application ID.
 */
package app.config.share;

public final class ShareBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.britevik.future.share";
  public static final String BUILD_TYPE = "release";
}
