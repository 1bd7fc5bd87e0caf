/*
 * Build constants for the planetsdk package: a release build with debug off, an empty flavor, and
 * its version code and name.
 */
package com.veltetor.planetsdk;

public final class PlanetBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.veltetor.planetsdk";
  public static final String FLAVOR = "";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 120700;
  public static final String VERSION_NAME = "12.7.0";
}
