package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://artist: the artist resolved and its node opened under the URL's title, listing the tracks the server holds for it. */
public class ArtistTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://artist?guid=a0000000000000000000000000000001&title=A%20B&image=a1000000000000000000000000000001");
    }

    @Test
    public void opensArtist() throws Exception {
        Node node = Store.node(ItemAdapter.class);
        ArtistItem artist = (ArtistItem) Store.field(node.getItem(), "record");
        assertEquals("a0000000000000000000000000000001", artist.getIdentity().toString());
        assertEquals("A B", artist.getTitle());
        assertEquals("A B", node.getTitle());
        assertEquals("Morning;Noon;", Store.names(node, 2));
    }
}
