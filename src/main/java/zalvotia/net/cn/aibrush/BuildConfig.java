package zalvotia.net.cn.aibrush;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "zalvotia.net.cn.zsonic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zsonic";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.10";
}
