package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

/** fetch: online: the route downloaded by InvocationTask into the music folder, DownloadItem showing its progress; then the download's failure branches. */
public class FetchTest {
    static final String FETCH = "fetch://$/fetch?guid=c0000000000000000000000000000001&subtype=track";

    @BeforeClass
    public static void start() throws Exception {
        Store.start(FETCH);
        Emulator.waitFor(10000, () -> Emulator.output().contains("finish " + Emulator.APP + " " + FETCH.replace("$", Store.host)));
    }

    @Test
    public void fetchOnline() throws Exception {
        assertTrue(Emulator.waitFor(10000, () -> BaseMidlet.getInstance().getDisplay().getCurrent() instanceof Alert));
        assertEquals("Downloading track...", ((Alert) BaseMidlet.getInstance().getDisplay().getCurrent()).getString());
        assertTrue(Emulator.waitFor(10000, () -> Emulator.output().contains("finish " + Emulator.APP + " " + FETCH.replace("$", Store.host) + " status 5")));
    }

    @Test
    public void download() throws Exception {
        final File file = new File(Store.root, "root1/MusicStation/First_Light/Morning.mp3");
        assertTrue(Emulator.waitFor(10000, () -> file.length() == 40960));
        assertEquals("c0000000000000000000000000000001", new String(Files.readAllBytes(file.toPath()), "US-ASCII").substring(0, 32));
        Node node = Store.screen("Morning.mp3");
        Object meter = ((java.util.Vector) Store.field(node, "children")).elementAt(0);
        DownloadItem item = (DownloadItem) Store.field(meter, "source");
        assertTrue(Emulator.waitFor(10000, () -> item.getProgress() == 100));
        assertEquals("file://localhost/root1/MusicStation/First_Light/Morning.mp3", ((DownloadRequest) Store.field(item, "request")).getFile());
        // the soft-key menu's rows: download again, reload the saved sign-in, show the track
        StringBuilder texts = new StringBuilder();
        for (Object a : (java.util.Vector) Store.field(node, "actions")) texts.append(((BaseItem) a).getText()).append(';');
        AppSettings s = BaseMidlet.getInstance().getSettings();
        assertEquals(s.getMessage((short) 433) + ";" + s.getMessage((short) 434) + ";" + s.getMessage((short) 435) + ";", texts.toString());
    }

    @Test
    public void failedFetchFinishesWithError() throws Exception {
        String url = "fetch://" + Store.host + "/fetch?guid=c0000000000000000000000000000009";
        new InvocationTask(Registry.getServer(Emulator.APP), new Invocation(url), new UrlConnection("http:" + url.substring(6))).execute();
        assertTrue(Emulator.output().contains("finish " + Emulator.APP + " " + url + " status 7"));
    }

    @Test
    public void fetchXml() throws Exception {
        // The same record in XML, as its content type says, is read with XmlResponseParser and fetched alike.
        String url = "fetch://" + Store.host + "/fetch?guid=c0000000000000000000000000000002&subtype=track&xml=1";
        InvocationTask task = new InvocationTask(Registry.getServer(Emulator.APP), new Invocation(url), new UrlConnection("http:" + url.substring(6)));
        task.execute();
        assertTrue(Emulator.output().contains("finish " + Emulator.APP + " " + url + " status 5"));
        assertEquals(51200, new File(Store.root, "root1/MusicStation/First_Light/Noon.mp3").length());
        TrackItem track = ((DownloadRequest) Store.field(task, "request")).getEntry(0).getTrack();
        assertEquals("Noon", track.getTitle());
        assertEquals("The Quiet Hours", track.getAlbum());
    }

    @Test
    public void xmlTextInChunksKeepsItsSpacesAndEqualsTheBinaryRecord() throws Exception {
        // SAX hands a text with an entity over in chunks; the space after the entity stays
        String guid = "fetch?guid=c0000000000000000000000000000002";
        final byte[] xml = new java.util.Scanner(new java.net.URL(Store.url + guid + "&xml=1").openStream(), "UTF-8").useDelimiter("\\A").next()
                .replace(">Noon<", ">Noon &amp; Night<").getBytes("UTF-8");
        Store.server.createContext("/split", ex -> {
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, xml.length);
            ex.getResponseBody().write(xml);
            ex.close();
        });
        InvocationTask fromXml = new InvocationTask(null, null, new UrlConnection(Store.url + "split"));
        fromXml.execute();
        RemoteFile file = ((DownloadRequest) Store.field(fromXml, "request")).getEntry(0);
        assertEquals("Noon & Night", file.getTrack().getTitle());
        // the same file read in binary, neither with root or local directories, is equal
        InvocationTask binary = new InvocationTask(null, null, new UrlConnection(Store.url + guid));
        binary.execute();
        assertEquals(file, ((DownloadRequest) Store.field(binary, "request")).getEntry(0));
    }

    @Test
    public void retryAfterBrokenTransfer() throws Exception {
        final int[] calls = {0};
        Store.server.createContext("/flaky", ex -> {
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write(new byte[1000], 0, calls[0]++ == 0 ? 100 : 1000);
            ex.close();
        });
        final byte[] record = new RemoteFile("f", Store.url, "flaky", null, null, "Flaky/", "f.mp3", "audio/mpeg", 1000, false).serialize((byte) 3);
        Store.server.createContext("/record", ex -> {
            ex.sendResponseHeaders(200, record.length);
            ex.getResponseBody().write(record);
            ex.close();
        });
        new InvocationTask(null, null, new UrlConnection(Store.url + "record")).execute();
        File file = new File(Store.root, "root1/MusicStation/Flaky/f.mp3");
        assertTrue(file.length() < 1000);
        // The download screen's first action starts the request again.
        Node node = Store.screen("f.mp3");
        ((BaseItem) ((java.util.Vector) Store.field(node, "actions")).elementAt(0)).attach();
        assertTrue(Emulator.waitFor(10000, () -> file.length() == 1000));
    }

    @Test
    public void presentFileShownComplete() throws Exception {
        // A file already in the music folder (from an earlier session) is not fetched again, and shows as complete.
        File file = new File(Store.root, "root1/MusicStation/Late_Trains/Platform_Nine.mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[30720]);
        new InvocationTask(null, null, new UrlConnection(Store.url + "fetch?guid=c0000000000000000000000000000003")).execute();
        Object meter = ((java.util.Vector) Store.field(Store.screen("Platform_Nine.mp3"), "children")).elementAt(0);
        assertEquals(100, ((DownloadItem) Store.field(meter, "source")).getProgress());
        assertFalse(Store.log.toString().contains("/files/c0000000000000000000000000000003"));
    }
}
