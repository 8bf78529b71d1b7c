/*
 * Keeps the saved login and password in the RMS record named "store" as two UTF strings. load
 * reads them back and setLogin writes them. One shared instance is made on the first getInstance
 * call. The ready flag is set from outside and doubles the refresh factor until it is true. The
 * offline text and the description text come from the app settings by message id.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** The app's stored login (RMS "store", written by setLogin), its readiness and the online state. */
public final class AppStore {
    private static AppStore instance;
    private String login, password;
    private boolean ready;

    public static synchronized AppStore getInstance() {
        if (instance == null) {
            instance = new AppStore();
        }
        return instance;
    }

    public void load() throws IOException {
        try {
            // A RecordStoreException, for example when the record cannot be read, clears both
            // values to null instead of failing.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStoreHelper.read("store")));
            login = in.readUTF();
            password = in.readUTF();
        } catch (javax.microedition.rms.RecordStoreException e) {
            login = password = null;
        }
    }

    public void setLogin(String login, String password) throws IOException {
        RecordWriter w = new RecordWriter();
        java.io.DataOutputStream out = new java.io.DataOutputStream(w);
        out.writeUTF(login);
        out.writeUTF(password);
        try {
            // The record is written before the fields change, so a failed write leaves the old
            // login in memory and surfaces as an IOException.
            RecordStoreHelper.write("store", w.getBytes());
        } catch (javax.microedition.rms.RecordStoreException e) {
            throw new IOException(e.toString());
        }
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isOffline() {
        // Offline is the negation of the device setting's freshly refreshed online state.
        return !BaseMidlet.getInstance().getDeviceSettings().refreshOnlineState().booleanValue();
    }

    public String getOfflineMessage() {
        return BaseMidlet.getInstance().getSettings().getMessage((short) 421);
    }

    public String describe(String subtype) {
        return BaseMidlet.getInstance().getSettings().getMessage((short) 422, new String[][] {{"subtype", subtype == null ? "" : subtype}});
    }

    /** Refreshes wait twice as long until the login has completed. */
    public int getRefreshFactor() {
        return ready ? 1 : 2;
    }
}
