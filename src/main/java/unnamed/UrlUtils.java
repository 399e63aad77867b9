package unnamed;

public class UrlUtils {

    /**
     * The http protocol url prefix.
     */
    public static final String DEFAULT_URL_PREFIX = "http://";
    /**
     * The http protocol identifier.
     */
    public static final String DEFAULT_URL_PROTOCOL = "http";
    /**
     * The https protocol url prefix.
     */
    public static final String DEFAULT_HTTPS_PREFIX = "https://";

    /**
     * This prepends a url input with "http://" if no protocol identifier is present.
     * Returns null if given null.
     */
    public static String addHttpPrefix(String url) {
        if (url == null) {
            return null;
        } else if (!url.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            url = DEFAULT_URL_PREFIX + url;
        }

        return url;
    }
}
