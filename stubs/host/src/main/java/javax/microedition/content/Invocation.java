/* Stand-in for the JSR-211 content handler API (javax.microedition.content): called members only.
 * The type of an invocation is the scheme of its URL with the colon ("pnp:", "fetch:"). */
package javax.microedition.content;

public class Invocation {

    public static final int OK = 5;
    public static final int ERROR = 7;

    private final String url;

    public Invocation(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    public String getType() {
        int colon = url.indexOf(':');
        return colon < 0 ? null : url.substring(0, colon + 1);
    }
}
