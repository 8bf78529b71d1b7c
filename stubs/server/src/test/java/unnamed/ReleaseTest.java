package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://release: the release and its artist resolved, its node opened with the artist and the release's tracks. */
public class ReleaseTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://release?guid=b0000000000000000000000000000001&title=R&image=b1000000000000000000000000000001"
                + "&artistGuid=a0000000000000000000000000000001&artistTitle=AT&artistImage=a1000000000000000000000000000001");
    }

    @Test
    public void opensRelease() throws Exception {
        Node node = Store.node(ItemAdapter.class);
        ReleaseItem release = (ReleaseItem) Store.field(node.getItem(), "record");
        assertEquals("b0000000000000000000000000000001", release.getIdentity().toString());
        assertEquals("R", release.getTitle());
        assertEquals("a0000000000000000000000000000001", release.getArtist().getIdentity().toString());
        assertEquals("AT;Morning;Noon;", Store.names(node, 3));
    }
}
