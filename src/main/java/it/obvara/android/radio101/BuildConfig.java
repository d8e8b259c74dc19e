package it.obvara.android.radio101;

public final class BuildConfig {
    public static final String API_APP = "ws_apps_101";
    public static final String API_ENDPOINT = "https://www.radio-app.example";
    public static final String APPLICATION_ID = "it.r101";
    public static final String BUILD_TYPE = "release";
    public static final String CONFIG_APP_ID = "it.r101";
    public static final String CONFIG_ENV = "r101";
    public static final String CONFIG_R101_CALL_NUMBER = "39020000000";
    public static final String CONFIG_R101_SMS_NUMBER = "393000000000";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "prodGms";
    public static final String FLAVOR_env = "prod";
    public static final String FLAVOR_services = "gms";
    public static final int VERSION_CODE = 40401001;
    public static final String VERSION_NAME = "4.4.1";
}
