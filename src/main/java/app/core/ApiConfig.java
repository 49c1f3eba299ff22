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
}
