package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The app's link to its store server: URLs relative to the JAD's Server-Url, and requests to the
 * Processor: a POST of a record (query: the request's parameters) answered with a record; the Auth-*
 * headers carry the account's tokens.
 */
public final class ServerConnection {
    private final AppSettings settings;

    public ServerConnection(AppSettings settings) {
        this.settings = settings;
    }

    public String getUrl(String path) {
        String base = BaseMidlet.getInstance().getMidlet().getAppProperty("Server-Url");
        return (base == null ? "" : base) + settings.translate(path);
    }

    public SyncRecord request(SyncRecord body, String query, Account account) throws IOException {
        String url = getUrl(AppSettings.PROCESSOR_URL) + (query == null ? "" : "?" + query);
        setState(1);
        HttpConnection c = null;
        try {
            c = ConnectionFactory.openConnection(url, null, Connector.READ_WRITE, true);
            c.setRequestMethod(HttpConnection.POST);
            if (account.getAuthToken() != null) {
                c.setRequestProperty("Auth-Token", account.getAuthToken());
            }
            OutputStream out = c.openOutputStream();
            out.write(body.serialize((byte) 3));
            out.close();
            int status = c.getResponseCode();
            if (status >= 500) {
                throw new ServerFailureException(status + " " + url);
            }
            if (status != HttpConnection.HTTP_OK) {
                throw new ConnectionException(status, url);
            }
            if (c.getHeaderField("Auth-Token") != null) {
                account.setAuth(c.getHeaderField("Account-Id"), c.getHeaderField("Auth-Token"), c.getHeaderField("Auth-Secret"));
            }
            InputStream in = c.openInputStream();
            try {
                return SyncRecord.getDefaultFactory().decode(in);
            } finally {
                in.close();
            }
        } finally {
            if (c != null) {
                c.close();
            }
            setState(0);
        }
    }

    /** The connection state the UI shows (1 while a request runs). */
    private void setState(int state) {
        Context.connectionState = state;
        if (settings instanceof ConfigSource) {
            ((ConfigSource) settings).updateAlert();
        }
    }
}
