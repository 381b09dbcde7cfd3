package app.image2;

public final class ToolConfig {
    public static final String APPLICATION_ID = "com.solraren.imagetool";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
