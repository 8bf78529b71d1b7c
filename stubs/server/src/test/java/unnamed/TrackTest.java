package unnamed;

import static org.junit.Assert.*;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://track: the track resolved, its node opened, showing the track's artist named from the server's record, or from the URL. */
public class TrackTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://track?guid=c0000000000000000000000000000001&title=T&artistGuid=a0000000000000000000000000000001");
    }

    @Test
    public void opensTrack() throws Exception {
        Node node = Store.screen("T");
        TrackItem track = (TrackItem) Store.field(node.getItem(), "record");
        assertEquals("c0000000000000000000000000000001", track.getIdentity().toString());
        assertEquals("T", track.getTitle());
        assertEquals("The Quiet Hours;", Store.names(node, 1));
        assertEquals("a0000000000000000000000000000001", track.getArtist().toString());
        assertEquals("The Quiet Hours", track.getAlbum());
    }

    @Test
    public void artistNamedByTheUrl() throws Exception {
        // a second invocation, as the registry hands it on, with the artist's name encoded in the URL;
        // asked for once the launching one is handled, which getServer would otherwise take
        Store.screen("T");
        ContentHandlerServer server = Registry.getServer(Emulator.APP);
        java.lang.reflect.Field pending = server.getClass().getDeclaredField("pending");
        pending.setAccessible(true);
        pending.set(server, new Invocation("pnp://track?guid=c0000000000000000000000000000002&title=Noon&artistGuid=a0000000000000000000000000000001&artistTitle=The%20Quiet%20Hours"));
        ((RequestListener) BaseMidlet.getInstance()).invocationRequestNotify(server);
        assertEquals("The Quiet Hours;", Store.names(Store.screen("Noon"), 1));
    }
}
