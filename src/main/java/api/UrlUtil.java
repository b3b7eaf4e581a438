package api;

/**
 * The algorithm server's URLs, written from its caller ({@code provider.NetRepository}): the
 * placeholder host unless the system property {@link ApiConfig#URL_PROPERTY} names another.
 */
public final class UrlUtil {

    public static final String HOST = "https://algorithm.app.example";

    private UrlUtil() {
    }

    public static String getUrl(String path) {
        return System.getProperty(ApiConfig.URL_PROPERTY, HOST) + path;
    }
}
