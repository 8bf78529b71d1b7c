package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** pnp://member: the member resolved, its node opened under the member's name, showing its record from the server: name and favourites. */
public class MemberTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://member?guid=d0000000000000000000000000000001&title=sam&image=d1000000000000000000000000000001");
    }

    @Test
    public void opensMember() throws Exception {
        Node node = Store.node(MemberWrapper.class);
        MemberItem member = (MemberItem) Store.field(node.getItem(), "member");
        assertEquals("d0000000000000000000000000000001", member.getIdentity().toString());
        assertEquals("sam", member.getName());
        assertEquals("sam;Favourites;Noon;", Store.names(node, 3));
        // Another member's page signs nobody in.
        assertFalse(BaseMidlet.getInstance().getAccount().getAccountId());
    }
}
