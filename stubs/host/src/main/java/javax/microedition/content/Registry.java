/* Stand-in for the JSR-211 content handler API (javax.microedition.content): called members only.
 * The invocation that launches a MIDlet is the URL in the system property "invocation.url"
 * (given with -D in the run command); it is handed on once. */
package javax.microedition.content;

public class Registry {

    public static final String INVOCATION_PROPERTY = "invocation.url";

    private Registry() {
    }

    public static ContentHandlerServer getServer(String className) throws ContentHandlerException {
        if (className == null) {
            throw new ContentHandlerException("no content handler");
        }
        String url = System.getProperty(INVOCATION_PROPERTY);
        if (url != null) {
            System.clearProperty(INVOCATION_PROPERTY);
        }
        return new ContentHandlerServer(className, url == null ? null : new Invocation(url));
    }

    public static Registry getRegistry(String className) {
        if (className == null) {
            throw new IllegalArgumentException("no class name");
        }
        return new Registry();
    }
}
