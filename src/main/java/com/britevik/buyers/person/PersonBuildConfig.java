/*
 * Holds fixed build constants: debug flag off, application id, release build type.
 */
package com.britevik.buyers.person;

public final class PersonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.britevik.buyers.person";
  public static final String BUILD_TYPE = "release";
}
