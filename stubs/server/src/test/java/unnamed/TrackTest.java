package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://track: the track resolved, its node opened, showing the track's artist named from the server's record. */
public class TrackTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://track?guid=c0000000000000000000000000000001&title=T&artistGuid=a0000000000000000000000000000001");
    }

    @Test
    public void opensTrack() throws Exception {
        Node node = Store.node(ItemAdapter.class);
        TrackItem track = (TrackItem) Store.field(node.getItem(), "record");
        assertEquals("c0000000000000000000000000000001", track.getIdentity().toString());
        assertEquals("T", track.getTitle());
        assertEquals("The Quiet Hours;", Store.names(node, 1));
        assertEquals("a0000000000000000000000000000001", track.getArtist().toString());
        assertEquals("The Quiet Hours", track.getAlbum());
    }
}
