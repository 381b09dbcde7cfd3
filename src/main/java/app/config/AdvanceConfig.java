/*
 * Build-time constants: debug disabled, release build type, an empty default value, and package
 * names, the deprecated legacy one holding the same value.
 */
package app.config;

public final class AdvanceConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.advance.advancelib";
    public static final String BUILD_TYPE = "release";
    public static final String EMPTY_VALUE = "";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "3.6.1";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.advance.advancelib";
}
