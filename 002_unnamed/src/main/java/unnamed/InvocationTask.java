/*
 * Serves a content-handler invocation by fetching a file. On the first run it reads the route's
 * reply into a DownloadRequest and shows a Node with the download's actions. It then copies each
 * entry into the music folder in 4 KB chunks, while a Progress kept in Cache.getTransfers counts
 * the bytes. The invocation is finished once, with OK only if every entry succeeded, and later
 * runs reuse the stored request.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.io.file.FileConnection;
import javax.xml.parsers.SAXParserFactory;

/**
 * Runs a fetch: invocation: the route answers with the record of the file to fetch (type 77), which
 * is downloaded into the music folder with its progress kept in Cache; then the invocation is
 * finished.
 */
public final class InvocationTask extends Task implements Owner {
    private final ContentHandlerServer server;
    private Invocation invocation;
    private final Route route;
    private DownloadRequest request;

    public InvocationTask(ContentHandlerServer server, Invocation invocation, Route route) {
        this.server = server;
        this.invocation = invocation;
        this.route = route;
    }

    public void execute() {
        boolean done = false;
        try {
            // The request is built only on the first run; a rerun through start skips the route
            // and downloads the same entries again.
            if (request == null) {
                request = new DownloadRequest(route.getUrl());
                request.addEntry(read(route.open()));
                route.close();
                show();
            }
            for (int i = 0; i < request.size(); i++) {
                download(request.getEntry(i));
            }
            // done stays false if any read or download throws, so the invocation is then finished
            // with ERROR.
            done = true;
        } catch (Exception e) {
            BaseMidlet.getInstance().reportError(e, this);
        } finally {
            route.close();
        }
        // Finishing clears the invocation, so a later run never finishes it a second time.
        if (invocation != null) {
            server.finish(invocation, done ? Invocation.OK : Invocation.ERROR);
            invocation = null;
        }
    }

    /** The route's record: an XML reply (by its content type) read with XmlResponseParser, any other decoded as binary. */
    private RemoteFile read(InputStream in) throws Exception {
        String type = route.getType();
        // A null content type, or one without "xml" in it, is decoded by the default binary
        // factory; for example, "text/xml" goes to the SAX parser instead.
        if (type == null || type.indexOf("xml") < 0) {
            return (RemoteFile) SyncRecord.getDefaultFactory().decode(in);
        }
        XmlResponseParser parser = new XmlResponseParser();
        XmlResponseParser.setRoot(parser, new MessageHeader());
        SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
        return (RemoteFile) parser.getHandlerValue("file");
    }

    /** Runs the request again. */
    public void start(DownloadRequest request) {
        BaseMidlet.getInstance().getScheduler().scheduleAfter(this, 0);
    }

    private void show() {
        DownloadItem item = new DownloadItem(this, request);
        Node node = new Node(request.getEntry(0).getLocalFilename(), 3, request, -1);
        node.addComponent(item);
        node.addLabel(request.getEntry(0).getLocalFilename());
        Action[] actions = item.getChildren();
        for (int i = 0; i < actions.length; i++) {
            node.addAction(actions[i]);
        }
        BaseMidlet.getInstance().getContext().post(node);
    }

    private void download(RemoteFile entry) throws IOException {
        BaseMidlet app = BaseMidlet.getInstance();
        String dir = app.getSettings().getMusicDir();
        String path = entry.getLocalPath();
        Progress progress = new Progress(entry.getFileSize());
        // The progress key joins the storage key, server URL, local path and content type, so an
        // entry that differs in any of these gets its own Progress.
        Cache.getTransfers().put(app.getStorageKey(entry) + entry.getFullServerUrl() + path + entry.getContentType(), progress);
        // An existing file is kept unless the entry asks to fetch it anyway; its progress is then
        // marked full without a download.
        if (!entry.isFetchIfExists() && FileUtil.exists(dir + path)) {
            progress.add(entry.getFileSize());
        } else {
            UrlConnection source = new UrlConnection(entry.getFullServerUrl());
            FileConnection file = null;
            OutputStream out = null;
            boolean complete = false;
            try {
                InputStream in = source.open();
                file = FileUtil.create(dir, path);
                out = file.openOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    progress.add(n);
                }
                // Complete only if at least the announced size arrived; for example, 3000 of 4096
                // bytes leaves it false and leads to the IOException below.
                complete = progress.getCompleted() >= entry.getFileSize();
            } finally {
                if (out != null) out.close();
                // A transfer that failed or ended short leaves no file, so that a retry fetches it again.
                if (file != null && !complete) file.delete();
                if (file != null) file.close();
                source.close();
            }
            if (!complete) {
                throw new IOException("incomplete " + path);
            }
        }
        request.setFile(dir + path);
    }
}
