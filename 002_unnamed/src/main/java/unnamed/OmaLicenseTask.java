package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Asks for an OMA licence: the phone fetches the rights object from the server's request-object
 * URL (JAD Default-Request-Object-Url) with the invocation's parameters; then the root shows again.
 */
public final class OmaLicenseTask extends BaseItem {
    private final Screen root;
    private final String parameters;

    public OmaLicenseTask(Screen root, String parameters) {
        super(null, null, 0, 0, (byte) 0);
        this.root = root;
        this.parameters = parameters;
    }

    public void attach() {
        MIDlet midlet = BaseMidlet.getInstance().getMidlet();
        String url = midlet.getAppProperty("Default-Request-Object-Url");
        try {
            if (url != null) {
                midlet.platformRequest(parameters == null ? url : url + "?" + parameters);
            }
        } catch (ConnectionNotFoundException e) {
            BaseMidlet.getInstance().reportError(e, null);
        }
        if (root != null) {
            BaseMidlet.getInstance().getContext().post(root);
        }
    }
}
