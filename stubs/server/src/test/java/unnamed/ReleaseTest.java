package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * pnp://release without titles, started with a stored login: the release and its artist resolved, titled from the server's
 * record, its node listing the artist and the release's tracks, and on top once the sign-in's request has ended.
 */
public class ReleaseTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.storedLogin = new String[] {"sam", "secret1"};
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
        assertTrue(Emulator.waitFor(10000, () -> "sam".equals(BaseMidlet.getInstance().getAccount().getMember().getName()) && Context.connectionState == 0));
        assertSame(node, Context.getCurrent());
    }
}
