/*
 * Compile-time release constants for the buyers build, with debug turned off.
 */
package app.config.buyers;

public final class BuyersBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.britevik.buyers.own";
  public static final String BUILD_TYPE = "release";
}
