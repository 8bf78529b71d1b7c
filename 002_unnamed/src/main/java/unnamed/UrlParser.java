package unnamed;

/** Query parameters of the app's URLs (001 ProtocolUtils), and the connection settings from the properties. */
public final class UrlParser {
    public static int urlMode;
    public static int retryCount;

    public static String getParam(String url, String name) {
        return ProtocolUtils.getParameter(url, name);
    }

    public static void setRetryCount(int count) {
        retryCount = count;
    }
}
