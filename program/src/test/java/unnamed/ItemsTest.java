/*
 * Tests the app's list screens and items under the emulator. The static setup starts the app,
 * keeps the first Node shown as the root, and waits until the failed start-up subscription's
 * Message is shown over it. Before each test, screens are dismissed until the root is current
 * again. Tests press key codes through the app context, read private fields by reflection and look
 * up expected labels by id in the app's string table.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The app's items and nodes, from the root list the app posts at start. */
public class ItemsTest {
    /**
     * First Node the app shows; every test starts from it and most return to it.
     */
    static Node root;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(Emulator.APP_JAD, Emulator.APP, null);
        assertTrue(Emulator.waitFor(20000, () -> Context.getCurrent() instanceof Node));
        root = (Node) Context.getCurrent();
        // the start's subscription request finds no server: its error shows over the root
        assertTrue(Emulator.waitFor(5000, () -> Context.connectionState == 0 && Context.getCurrent() instanceof Message));
    }

    @Before
    public void home() {
        // Dismisses the current screen repeatedly until the root is current, so every test starts
        // from the same screen.
        while (Context.getCurrent() != root)
            Context.getCurrent().dismiss();
    }

    /**
     * Each key is a press followed by a release on the app's context.
     */
    static void key(int k) {
        BaseMidlet.getInstance().getContext().keyPressed(k);
        BaseMidlet.getInstance().getContext().keyReleased(k);
    }

    /**
     * Takes the declaring class explicitly, so fields such as ListMenuScreen.items can be read
     * from a Node instance.
     */
    static Object field(Class c, String name, Object o) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Returns the first row whose entry is an instance of the class, skipping list items that are
     * not rows, or null when there is none.
     */
    static Node.Row row(Node n, Class entry) throws Exception {
        Vector v = (Vector) field(ListMenuScreen.class, "items", n);
        for (int i = 0; i < v.size(); i++)
            if (v.elementAt(i) instanceof Node.Row && entry.isInstance(((Node.Row) v.elementAt(i)).entry))
                return (Node.Row) v.elementAt(i);
        return null;
    }

    /**
     * The id is narrowed to short for the string table lookup.
     */
    static String msg(int id) {
        return BaseMidlet.getInstance().getStrings().getString((short) id);
    }

    /** Selects the node's row of this entry class, moving the focus from the top. */
    static Node open(Node n, Class entry) throws Exception {
        // Six presses of -10001 bring the focus to the top.
        for (int i = 0; i < 6; i++)
            key(-10001);
        // Then -10002 is pressed until the wanted row is focused, at most six times.
        for (int i = 0; i < 6 && !row(n, entry).focused; i++)
            key(-10002);
        // Selects the row and returns the screen that selection made current.
        key(-10005);
        return (Node) Context.getCurrent();
    }

    @Test
    public void rootListMovesItsExpansionAndSelectOpensTheExpandedEntry() throws Exception {
        // After two -10001 presses the icon row is focused, unless a nickname row sits above it.
        Node.Row icon = row(root, AnimatedIconItem.class), menu = row(root, ContextMenuItem.class);
        key(-10001);
        key(-10001);
        assertTrue(icon.focused || row(root, NicknameRow.class) != null);
        assertFalse(menu.focused);
        key(-10002);
        assertTrue(menu.focused);
        assertFalse(icon.focused);
        key(-10005);
        assertTrue(Context.getCurrent() instanceof Node);
        assertTrue(((Node) Context.getCurrent()).getItem() instanceof ContextMenuItem);
        // Pressing -10007 on the opened menu leads straight back to the root.
        key(-10007);
        assertSame(root, Context.getCurrent());
    }

    static String label(Node n, int action) throws Exception {
        // Reads the label of the node's action at this index from its private actions vector.
        return ((BaseItem) ((Vector) field(Node.class, "actions", n)).elementAt(action)).getLabel();
    }

    @Test
    public void myAccountMenuShowsItsOwnerTogglesDetailsAndCloses() throws Exception {
        Node n = open(root, ContextMenuItem.class);
        // A fresh menu shows actions 428, 331 and 1, a fourth with no label, and no details row.
        assertEquals(msg(428) + ";" + msg(331) + ";" + msg(1) + ";null", label(n, 0) + ";" + label(n, 1) + ";" + label(n, 2) + ";" + label(n, 3));
        assertNull(row(n, BaseItem.class));
        // -10006 then -10005 adds the details row labelled 331 and turns the first action into
        // 429.
        key(-10006);
        key(-10005);
        assertEquals(msg(331), row(n, BaseItem.class).entry.getLabel());
        assertEquals(msg(429), label(n, 0));
        key(-10006);
        key(-10002);
        key(-10002);
        key(-10005);
        assertSame(root, Context.getCurrent());
        // a new member record: the menu is the new owner's
        Account a = BaseMidlet.getInstance().getAccount();
        // A new member made by the resolver with type 17 and named Ann; the menu's second action
        // must then be message 430 with Ann filled in. The guest is restored in finally.
        MemberItem guest = a.getMember(), m = (MemberItem) BaseMidlet.getInstance().getResolver().create((byte) 17);
        m.setTitle("Ann");
        a.setMember(m);
        try {
            assertEquals(BaseMidlet.getInstance().getSettings().getMessage((short) 430, new String[][] { { "name", "Ann" } }), label(open(root, ContextMenuItem.class), 1));
        } finally {
            a.setMember(guest);
        }
    }

    @Test
    public void nicknameRowShowsOnceANicknameArrives() throws Exception {
        MemberItem m = BaseMidlet.getInstance().getProfile().getMember();
        try {
            // The nickname row is added and removed asynchronously, so each change is polled.
            m.setTitle(null);
            assertTrue(Emulator.waitFor(5000, () -> row(root, NicknameRow.class) == null));
            m.setTitle("Ann");
            assertTrue(Emulator.waitFor(5000, () -> row(root, NicknameRow.class) != null));
            assertEquals(msg(210), row(root, NicknameRow.class).entry.getLabel());
        } finally {
            m.setTitle(null);
            // Only waits for the row to go and does not assert, so cleanup cannot fail the test.
            Emulator.waitFor(5000, () -> row(root, NicknameRow.class) == null);
        }
    }

    @Test
    public void animatedIconMarksTheActiveItemDirtyWhenImagesArrive() throws Exception {
        assertEquals(msg(299), row(root, AnimatedIconItem.class).entry.getText());
        // Clears the root item's dirty flag, then runs the resource loader in this thread; the
        // flag must be set again.
        BaseMidlet.getInstance().getRootItem().setDirty(false);
        new ResourceLoader().run();
        assertEquals(Boolean.TRUE, field(BaseItem.class, "dirty", BaseMidlet.getInstance().getRootItem()));
    }

    @Test
    public void folderPickerSetsTheChosenFolderAndShowsTheTarget() throws Exception {
        // The host node holds a folder item whose resolver leads to the target node.
        Node target = new Node("target", 3, null, 0), host = new Node("host", 3, null, 0);
        Resolver r = new Resolver("t", target);
        host.addChild(new FolderItem(r, BaseMidlet.getInstance().getProfile().getMember(), null));
        BaseMidlet.getInstance().getContext().post(host);
        key(-10002);
        key(-10005);
        Node picker = (Node) Context.getCurrent();
        // The picker lists one row for each hash value plus one more.
        assertEquals(HashConstants.hashValues.length + 1, ((Vector) field(ListMenuScreen.class, "items", picker)).size());
        key(-10002);
        key(-10002);
        key(-10005);
        // Two -10002 presses then -10005 select hashValues[2] and show the target.
        assertEquals(HashConstants.hashValues[2], field(Resolver.class, "selection", r).toString());
        assertSame(target, Context.getCurrent());
    }

    @Test
    public void purchaseFormOffersBothWaysToPayAndRunsItsAction() throws Exception {
        // The form's header is message 396 and its two payment labels are 59 and 60.
        PurchaseForm f = new PurchaseForm(Midlet.config, new BaseItem(), new BaseItem(), 0, "label", "title");
        BaseMidlet.getInstance().getContext().post(f);
        assertEquals(msg(396), ((MessageBase) f).header);
        Vector labels = PurchaseForm.getCache(f).labels;
        assertEquals(msg(59), labels.elementAt(0));
        assertEquals(msg(60), labels.elementAt(1));
        // -10002 then -10006 closes the form back to the root.
        key(-10002);
        key(-10006);
        assertSame(root, Context.getCurrent());
    }

    @Test
    public void chainedOptionConfirmsTwiceBeforeTheTarget() throws Exception {
        // The first confirmation shows title 269 and body 270, and the second shows body 283; only
        // after both does the target show.
        Node target = new Node("target", 3, null, 0);
        BaseMidlet.getInstance().getContext().post(new ChainedOption(target));
        MessageBase first = (MessageBase) Context.getCurrent();
        assertEquals(msg(269), first.title);
        assertEquals(msg(270), first.body.elementAt(0));
        key(-10005);
        MessageBase second = (MessageBase) Context.getCurrent();
        assertEquals(msg(283), second.body.elementAt(0));
        key(-10005);
        assertSame(target, Context.getCurrent());
    }

    @Test
    public void splitItemRunsItsDispatcherOnOk() throws Exception {
        Node n = new Node("n", 3, null, 0);
        // OK runs the split item's toggle action, expanding n, and returns to the root.
        BaseMidlet.getInstance().getContext().post(new SplitItem("id", root, new ToggleAction(n), new DownloadRequest("http://localhost/x")));
        key(-10005);
        assertTrue(n.isExpanded());
        assertSame(root, Context.getCurrent());
    }

    @Test
    public void homeScreenShowsHeaderStatusAndLists() throws Exception {
        Account a = BaseMidlet.getInstance().getAccount();
        MemberItem guest = a.getMember();
        // For the guest, the header shows message 381 and the list has a link row but no session
        // or history row.
        HomeScreen h = new HomeScreen(guest);
        h.attach();
        Node n = (Node) Context.getCurrent();
        assertSame(h, n.getItem());
        assertEquals(msg(381), ((HeaderElement) field(Node.class, "header", n)).getText());
        assertNotNull(row(n, LinkEntry.class));
        assertNull(row(n, SessionStateView.class));
        assertNull(row(n, HistoryEntry.class));
        // the home allows no back only at the bottom of the screens
        key(-10007);
        // -10007 leaves the home screen.
        assertNotSame(n, Context.getCurrent());
        MemberItem m = (MemberItem) BaseMidlet.getInstance().getResolver().create((byte) 17);
        // A member with an identity and a name gets a home screen headed with that name, plus
        // session and history rows.
        m.setIdentity(new StringValue("a0000000000000000000000000000001"));
        m.setTitle("Ann");
        a.setMember(m);
        try {
            new HomeScreen(m).attach();
            n = (Node) Context.getCurrent();
            assertEquals("Ann", ((HeaderElement) field(Node.class, "header", n)).getText());
            assertEquals(msg(331), row(n, SessionStateView.class).entry.getLabel());
            assertNotNull(row(n, HistoryEntry.class));
        } finally {
            a.setMember(guest);
        }
    }

    @Test
    public void labeledTextRowScrollsOnlyAValueTooLongToFit() throws Exception {
        LabeledTextRow shortRow = new LabeledTextRow("Name", "Ann", true);
        LabeledTextRow longRow = new LabeledTextRow("Name", "Ann Bee Cee Dee Eee Fff Ggg Hhh Iii Jjj Kkk Lll Mmm Nnn Ooo", true);
        // Only the value too long for the width starts scrolling on refresh; stopEditing ends it,
        // and painting into a 240 by 40 image must not throw.
        shortRow.refresh();
        longRow.refresh();
        assertFalse(shortRow.isEditing());
        assertTrue(longRow.isEditing());
        longRow.stopEditing();
        assertFalse(longRow.isEditing());
        longRow.paint(Image.createImage(240, 40).getGraphics(), 0, 0, true, 240, false, ImageResources.getCurrentFont());
    }

    @Test
    public void itemMadeWithAParentNumberShowsItsLabelOnItsNode() {
        // The node obtained from the item takes the item's label as its title.
        assertEquals("Songs", new ManagedItem("Songs", null, 0).obtainNode(true).getTitle());
    }

    @Test
    public void returnNoticeLeadsBackPastMessages() throws Exception {
        Node below = new Node("below", 3, null, 0);
        BaseMidlet.getInstance().getContext().post(below);
        // -10007 keeps the notice on screen, while -10005 leads back to the node below it.
        ReturnNotice notice = new ReturnNotice(below, null, null);
        BaseMidlet.getInstance().getContext().post(notice);
        key(-10007);
        assertSame(notice, Context.getCurrent());
        key(-10005);
        assertSame(below, Context.getCurrent());
        // A notice with no target, posted over a message, leads past that message to the node
        // below on -10005.
        BaseMidlet.getInstance().getContext().post(new Message("m", "m"));
        BaseMidlet.getInstance().getContext().post(new ReturnNotice(null, null, null));
        key(-10005);
        assertSame(below, Context.getCurrent());
    }
}
