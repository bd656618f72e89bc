package co.jalterel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.jalterel.go";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 93;
  public static final String VERSION_NAME = "5.8.0";
  public static final String API_URL = "https://api.talkapp.example";
  public static final String COMMIT_HASH = "0f67fae9";
  public static final String WEBSITE_URL = "https://talkapp.example";
}
