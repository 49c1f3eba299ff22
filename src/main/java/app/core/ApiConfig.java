package app.core;

/**
 * Endpoint URLs of the backend service.
 */
public abstract class ApiConfig {
    /** Base URL with a trailing slash */
    public static String baseUrl = "https://service.example/";

    /** Root server URL (no trailing slash) */
    public static String rootUrl = "https://service.example";

    /** Application endpoint */
    public static String appUrl = "https://service.example/app/";

    /** Login endpoint */
    public static String loginAppUrl = "https://login.service.example/app/";

    /** Registration endpoint */
    public static String registerUrl = "https://login.service.example/app/register";

    /** Password reset endpoint */
    public static String forgotPasswordUrl = "https://login.service.example/app/forgotpassword";

    /** Client JSON endpoint */
    public static String clientJsonUrl = "https://service.example/clientjson";

    /** Client base URL */
    public static String clientUrl = "https://client.service.example/";

    /** Client base URL, overridable by the debugconfig key "clientbaseurl" */
    public static String clientBaseUrl = clientUrl;

    /** Login base URL, overridable by the debugconfig key "baseloginurl" */
    public static String baseLoginUrl = loginAppUrl;

    /** baseUrl without its trailing slash */
    public static String baseUrlTrimmed = rootUrl;

    /** Server root (trailing slash) that image and page paths such as "client/getcardimg/" follow */
    public static String BASE_URL, SERVER_URL, IMAGE_SERVER_URL, imageBaseUrl, apiBaseUrl, cdnUrl,
            HELPDESK_SERVER;

    /** JSON API base a CardRepository appends "/v2_..." methods to */
    public static String DEFAULT, CARD_SERVER, PLACE_ORDER_URL, apiUrl, host, provider_type, primary,
            secondary, PRIMARY, SECONDARY, current, instance;

    /** Web card pages ("card/<id>?token=...") */
    public static String apiHost;

    /** Link to an app ("app/<appId>"), as a QR code carries it */
    public static String APP_LINK_URL;

    static {
        resolve();
    }

    /** Sets the names above from baseUrl, clientJsonUrl and clientBaseUrl; call after changing those. */
    public static void resolve() {
        BASE_URL = SERVER_URL = IMAGE_SERVER_URL = imageBaseUrl = apiBaseUrl = cdnUrl = HELPDESK_SERVER = baseUrl;
        DEFAULT = CARD_SERVER = PLACE_ORDER_URL = apiUrl = host = provider_type = primary = secondary
                = PRIMARY = SECONDARY = current = instance = clientJsonUrl;
        apiHost = clientBaseUrl;
        APP_LINK_URL = baseUrl + "app/";
    }
}
