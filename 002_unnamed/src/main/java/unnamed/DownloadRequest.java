package unnamed;

import java.util.Vector;

/** A download a fetch: invocation asked for: its url, the files the server described, the file written. */
public final class DownloadRequest {
    private final String url;
    private final Vector entries = new Vector();
    private String file;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addEntry(RemoteFile entry) {
        entries.addElement(entry);
    }

    public RemoteFile getEntry(int index) {
        return (RemoteFile) entries.elementAt(index);
    }

    public int size() {
        return entries.size();
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
