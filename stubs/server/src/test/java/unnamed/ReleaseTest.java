package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://release without titles: the release and its artist resolved, titled from the server's record, its node listing the artist and the release's tracks. */
public class ReleaseTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://release?guid=b0000000000000000000000000000002&artistGuid=a0000000000000000000000000000002");
    }

    @Test
    public void opensRelease() throws Exception {
        Node node = Store.node(ItemAdapter.class);
        ReleaseItem release = (ReleaseItem) Store.field(node.getItem(), "record");
        assertEquals("b0000000000000000000000000000002", release.getIdentity().toString());
        assertEquals("Northern Lines;Platform Nine;", Store.names(node, 2));
        assertEquals("Late Trains", release.getTitle());
        assertEquals("Late Trains", node.getTitle());
        assertEquals("a0000000000000000000000000000002", release.getArtist().getIdentity().toString());
    }
}
