package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://playlist: the playlist resolved, its node opened, listing the playlist's tracks from the server. */
public class PlaylistTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://playlist?guid=e0000000000000000000000000000001&title=P&image=e1000000000000000000000000000001");
    }

    @Test
    public void opensPlaylist() throws Exception {
        Node node = Store.node(PlaylistItem.class);
        CustomerRecord playlist = ((ItemWrapper) Store.field(node.getItem(), "playlist")).getPlaylist();
        assertEquals("e0000000000000000000000000000001", playlist.getIdentity().toString());
        assertEquals("P", playlist.getTitle());
        assertEquals("Platform Nine;Morning;", Store.names(node, 2));
    }
}
