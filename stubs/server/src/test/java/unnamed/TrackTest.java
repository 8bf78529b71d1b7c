package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://track: the track resolved with its artist and album, its node opened. */
public class TrackTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://track?guid=c0000000000000000000000000000001&title=T&image=b1000000000000000000000000000001"
                + "&artistGuid=a0000000000000000000000000000001&artistTitle=AT&artistImage=a1000000000000000000000000000001");
    }

    @Test
    public void opensTrack() throws Exception {
        Node node = Store.node(ItemAdapter.class);
        TrackItem track = (TrackItem) Store.field(node.getItem(), "record");
        assertEquals("c0000000000000000000000000000001", track.getIdentity().toString());
        assertEquals("T", track.getTitle());
        assertEquals("a0000000000000000000000000000001", Store.field(track, "artist").toString());
        assertEquals("AT", Store.field(track, "album"));
    }
}
