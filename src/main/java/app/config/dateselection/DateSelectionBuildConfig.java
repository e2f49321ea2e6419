/*
 * Release build constants for date selection: debug off, with a fixed application ID and build
 * type.
 */
package app.config.dateselection;

public final class DateSelectionBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.britevik.future.dateselection";
  public static final String BUILD_TYPE = "release";
}
