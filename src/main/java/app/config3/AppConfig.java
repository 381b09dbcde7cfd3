/*
 * Build constants for a release build: identifier, build type, flavor and version code and name,
 * inlined into callers as compile-time constants.
 */
package app.config3;

public final class AppConfig {
    public static final String APPLICATION_ID = "com.solraren.imagemaster";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "tengxun";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.1.0";
}
