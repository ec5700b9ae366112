/*
 * Compile-time constants describing this build: application id, build type, version name and code,
 * and a debug flag.
 */
package app.config;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.zalvaNo.main.app";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.13";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 24;
}
