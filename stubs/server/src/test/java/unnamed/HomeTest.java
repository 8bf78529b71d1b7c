package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The root's Home entry after the stored login signed in: the member's sections, its playlist's tracks, and its Help link's page. */
public class HomeTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start(null);
    }

    static void key(int k) {
        BaseMidlet.getInstance().getContext().keyPressed(k);
        BaseMidlet.getInstance().getContext().keyReleased(k);
    }

    static String msg(int id) {
        return BaseMidlet.getInstance().getSettings().getMessage((short) id);
    }

    static String rows(Node n) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Object r : (java.util.Vector) Store.field(n, "items"))
            b.append(r instanceof Node.Row ? ((Node.Row) r).entry.getLabel() : Store.field(r, "label")).append(';');
        return b.toString();
    }

    static Node.Row row(Node n, Class entry) throws Exception {
        for (Object r : (java.util.Vector) Store.field(n, "items"))
            if (r instanceof Node.Row && entry.isInstance(((Node.Row) r).entry)) return (Node.Row) r;
        return null;
    }

    static Node open(Node n, Class entry) throws Exception {
        for (int i = 0; i < 9 && !row(n, entry).focused; i++) key(-10002);
        key(-10005);
        return (Node) Context.getCurrent();
    }

    static void signIn(String login, String password) throws Exception {
        AppStore.getInstance().setLogin(login, password);
        BaseMidlet.getInstance().getScheduler().scheduleAfter(new AutoLoginTask(AppStore.getInstance()), 0);
        assertTrue(Emulator.waitFor(10000, () -> login.equals(BaseMidlet.getInstance().getAccount().getMember().getName())));
        // the login prompt that the start's refused member request brought
        while (Context.getCurrent() != Context.getRoot()) Context.getCurrent().dismiss();
    }

    @Test
    public void homeShowsTheMembersSectionsAndHelp() throws Exception {
        assertTrue(Emulator.waitFor(10000, () -> Context.getRoot() instanceof Node));
        // no connection notice over the screens while the requests run
        BaseMidlet.getInstance().getSettings().setProperty(95, "false");
        Node root = (Node) Context.getRoot();
        signIn("sam", "secret1");
        assertTrue(Emulator.waitFor(10000, () -> BaseMidlet.getInstance().getAccount().getMember().getHomePlaylist() != null));
        Node home = open(root, HomeScreen.class);
        assertEquals("null;" + msg(330) + ";" + msg(325) + ";Noon;" + msg(432) + ";Commute;Platform Nine, Morning;" + msg(380) + ";", rows(home));
        // the home playlist's entry opens the node that lists its tracks
        Node playlist = open(home, PlaylistEntry.class);
        assertTrue(playlist instanceof PlaylistSource);
        assertEquals("Platform Nine;Morning;", Store.names(playlist, 2));
        key(-10007);
        open(home, LinkEntry.class);
        assertTrue(Emulator.waitFor(10000, () -> Context.getCurrent() instanceof Message));
        assertEquals(msg(380), ((Message) Context.getCurrent()).title);
        assertTrue(((String) ((Message) Context.getCurrent()).body.elementAt(0)).startsWith("Help for the test store"));
        assertTrue(Store.log.toString(), Store.log.contains("GET /musicstation-help/Help?b=" + ClientInfo.getIdentity().toHexString() + "&c=&language=en 200"));
        // a member without favourites: 343 in their place
        signIn("alex", "secret2");
        assertEquals("null;" + msg(330) + ";" + msg(325) + ";" + msg(343) + ";" + msg(432) + ";" + msg(380) + ";", rows(open(root, HomeScreen.class)));
    }
}
