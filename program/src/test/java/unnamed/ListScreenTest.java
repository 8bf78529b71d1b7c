/*
 * Drives the running emulator app's Context with simulated key presses and offscreen paints to
 * check list focus and scrolling, expandable nodes, page markers, slide transitions, wrapped text
 * lists, the spinner, message dialogs, notices, the login prompt and the screen stack. A one-time
 * setup starts the app, waits for its settings and a root Node, then keeps the shared Context in a
 * static field that key and paint go through. Probe rows record where they were painted so
 * assertions can check positions on a 240x320 image. Entries made by entry append themselves to
 * the shared run vector when attached, so last tells which entry was selected most recently. All
 * tests share one Context, so each posts its own screens and backs out or dismisses them
 * afterwards.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The UI framework's jobs on the running app's Context, driven with the phone's keys. */
public class ListScreenTest {
    /**
     * The app's Context, set once in start; key and paint both use it, so neither works before
     * start has finished.
     */
    static Context ctx;
    /**
     * Shared by every test: entries built by entry append themselves here on attach, so the last
     * element is the latest selection; a test clears it when it must prove that a particular key
     * press did the selecting.
     */
    static final Vector run = new Vector();

    /**
     * Runs once for the class because every test reuses the same emulated app.
     */
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(Emulator.APP_JAD, Emulator.APP, null);
        // Property 95 can only be set once the settings object exists, so this waits for both the
        // instance and its settings, not only for the root.
        assertTrue(Emulator.waitFor(20000, () -> BaseMidlet.getInstance() != null && BaseMidlet.getInstance().getSettings() != null));
        // no connection notice (property 95) over the screens under test while the app's jobs connect
        BaseMidlet.getInstance().getSettings().setProperty(95, "false");
        // A root Node means the start-up screen is in place before tests post over it.
        assertTrue(Emulator.waitFor(20000, () -> Context.getRoot() instanceof Node));
        ctx = BaseMidlet.getInstance().getContext();
    }

    /** A menu row that remembers where it was last painted. */
    static class Probe extends MenuEntry {
        /**
         * -999 means not painted; a test resets x or y to it, paints, and checks whether the row
         * was drawn.
         */
        int x = -999, y = -999;
        Probe(String s) {
            super(s, null);
        }
        public void paint(Graphics g, int x, int y, int flags, int w, RenderContext rc) {
            // Adding the Graphics translation makes x an absolute screen column even while a slide
            // transition shifts the canvas; y is kept as passed.
            this.x = x + g.getTranslateX();
            this.y = y;
            super.paint(g, x, y, flags, w, rc);
        }
    }

    /** An entry whose selection is recorded. */
    static BaseItem entry(String s) {
        // Overriding attach, the hook these tests treat as selection, lets each entry record
        // itself in run.
        return new BaseItem(s, null, 0, 0, (byte) 0) {
            public void attach() {
                run.addElement(this);
            }
        };
    }

    static void key(int gameAction) {
        // Negative values are passed through as raw key codes (such as -6, -7, -10002, -10005);
        // non-negative values are game actions mapped to the device's key code.
        int k = gameAction < 0 ? gameAction : ctx.getKeyCode(gameAction);
        // Press followed by release makes one tap, so handlers acting on either event both fire.
        ctx.keyPressed(k);
        ctx.keyReleased(k);
    }

    static Image paint() {
        // 240x320 is the screen size the position checks assume, such as the 24..296 list area and
        // the 240-pixel slide offset.
        Image im = Image.createImage(240, 320);
        ctx.paint(im.getGraphics());
        return im;
    }

    static int rgb(Image im, int x, int y) {
        int[] p = new int[1];
        im.getRGB(p, 0, 1, x, y, 1, 1);
        // Dropping the alpha byte lets pixels be compared with plain RGB values like 0xffffff.
        return p[0] & 0xffffff;
    }

    static Probe[] rows(ListMenuScreen l, int n) {
        Probe[] r = new Probe[n];
        // Each Probe is both stored and added, so the test keeps handles on the rows it checks.
        for (int i = 0; i < n; i++)
            l.addItem(r[i] = new Probe("row " + i));
        return r;
    }

    static Object last() {
        // Null rather than an exception when nothing has been selected yet.
        return run.isEmpty() ? null : run.lastElement();
    }

    @Test
    public void listFocusScrollSelectBack() throws Exception {
        ListMenuScreen l = new ListMenuScreen("T");
        Probe[] r = rows(l, 12);
        final Vector got = new Vector();
        l.setDispatcher((a, s) -> got.addElement(a));
        ctx.post(l);
        // Posting alone focuses the first row, without any key.
        assertTrue(r[0].focused);
        for (int i = 1; i < r.length; i++) {
            // Each DOWN moves focus one row and the paint records the row's y; the whole row must
            // then lie inside the list area from 24 to 296, so the list has scrolled far enough.
            key(Canvas.DOWN);
            paint();
            assertTrue(r[i].focused && !r[i - 1].focused);
            assertTrue("row " + i + " at " + r[i].y, r[i].y >= 24 && r[i].y + r[i].getHeight() <= 296);
        }
        // DOWN on the last row does not wrap: row 11 keeps the focus.
        key(Canvas.DOWN);
        assertTrue(r[11].focused);
        for (int i = 10; i >= 0; i--) {
            key(Canvas.UP);
            paint();
            assertTrue(r[i].focused && r[i].y >= 24);
        }
        // Scrolling fully back up puts row 0 at y = 44.
        assertEquals(44, r[0].y);
        // FIRE hands the focused row to the dispatcher set above, exactly once.
        key(Canvas.FIRE);
        assertEquals(1, got.size());
        assertSame(r[0], got.elementAt(0));
        // Key -7 leaves the list, so it is no longer current.
        key(-7);
        assertNotSame(l, Context.getCurrent());
    }

    @Test
    public void expandMoveAndOpen() throws Exception {
        Node n = new Node("E", 0, null, 0);
        n.setExpandable(true);
        n.setFocusable(false);
        BaseItem[] e = new BaseItem[12];
        for (int i = 0; i < e.length; i++)
            n.addEntry(e[i] = entry("entry " + i));
        ctx.post(n);
        // The node is expandable and not focusable, and the first FIRE already selects entry 0.
        key(Canvas.FIRE);
        assertSame(e[0], last());
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertSame(e[1], last());
        key(-6);
        assertSame(e[1], last());
        // Forty DOWN presses over twelve entries show that the focus stops at the last entry.
        for (int i = 0; i < 40; i++)
            key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertSame(e[11], last());
        key(Canvas.UP);
        // Key -6 selects the focused entry, here e[10]; the same is why last was still e[1] after
        // the earlier -6.
        key(-6);
        assertSame(e[10], last());
        n.dismiss();
    }

    @Test
    public void pageMarkers() throws Exception {
        ListMenuScreen l = new ListMenuScreen("P");
        ctx.post(l);
        // Column 119 of the top line is sampled before any grid position is set, giving the
        // background the marker edges are compared with.
        int bg = rgb(paint(), 119, 0);
        l.setGridPosition(2, 3);
        Image im = paint();
        // three blank 1-pixel markers centred on the top line: (240 - 3) / 2 = 118
        assertEquals(bg, rgb(im, 117, 0));
        for (int x = 118; x < 121; x++)
            assertEquals(0xffffff, rgb(im, x, 0));
        // Columns 117 and 121 keep the background, so the white run is exactly three pixels wide.
        assertEquals(bg, rgb(im, 121, 0));
        l.dismiss();
    }

    @Test
    public void slideToNeighbour() throws Exception {
        ListMenuScreen a = new ListMenuScreen("A"), b = new ListMenuScreen("B");
        Probe pa = new Probe("a"), pb = new Probe("b");
        a.addItem(pa);
        b.addItem(pb);
        ctx.post(a);
        a.setSlideTarget(b);
        // With a slide target and transition 2, both screens are painted side by side during the
        // slide.
        a.setTransition((byte) 2);
        paint();
        // Mid-slide, a's row lies left of its resting x of 4 and b's row sits exactly one screen
        // width (240) to its right.
        assertTrue(pa.x < 4);
        assertEquals(pa.x + 240, pb.x);
        // Flags leaving -1 marks the end of the transition; up to three seconds are allowed.
        assertTrue(Emulator.waitFor(3000, () -> a.getFlags() != -1));
        // Resetting pb.x shows whether b is still painted once the slide is over.
        pb.x = -999;
        paint();
        assertEquals(4, pa.x);
        assertEquals(-999, pb.x);
        a.dismiss();
    }

    @Test
    public void textListWrapsMovesCursorAndSelects() throws Exception {
        // Even a one-word text gives 17 items, the baseline against which the wrapped paragraph's
        // larger count is checked.
        assertEquals(17, new ScrollableTextList("short").getItemCount());
        ScrollableTextList w = new ScrollableTextList("a long paragraph that is far too wide for one line of the screen, so it wraps");
        // head is the item count before the three added items.
        int head = w.getItemCount();
        assertTrue(head >= 34);
        w.addItem("first", null);
        w.addItem("second", null);
        w.addItem("third", null);
        // No change is pending before any key is handled.
        assertEquals(0, w.pollChange());
        // Two -10002 presses are handled and the third is refused; pollChange then reports -1 once
        // and 0 afterwards, so reading it clears it.
        assertTrue(w.handleKey(-10002));
        assertTrue(w.handleKey(-10002));
        assertFalse(w.handleKey(-10002));
        assertEquals(-1, w.pollChange());
        assertEquals(0, w.pollChange());
        assertEquals(0, w.getFocusedIndex());
        // One -10005 press moves the focus from 0 to 2; -10001 is handled without moving it.
        assertTrue(w.handleKey(-10005));
        assertEquals(2, w.getFocusedIndex());
        assertTrue(w.handleKey(-10001));
        assertEquals(2, w.getFocusedIndex());
        Image im = Image.createImage(240, 320);
        Graphics g = im.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // All items are painted at once onto a black image, so any non-black pixel was drawn by
        // the list.
        w.paintItems(g, 0, 0, 0x18000000, w.getItemCount(), null);
        int lit = 0;
        // Every lit pixel in the first head rows must lie left of x = 232, so the right 8 columns
        // stay dark; lit counts them so at least one is required.
        for (int y = 0; y < head; y++)
            for (int x = 0; x < 240; x++)
                if (rgb(im, x, y) != 0)
                    assertTrue(x < 232 && ++lit > 0);
        assertTrue(lit > 0);
        // Column 0 is sampled at three evenly spaced y values after the head, head + r * (count -
        // head) / 3, one for each added item, and each must be lit.
        for (int r = 0; r < 3; r++)
            assertTrue(rgb(im, 0, head + r * (w.getItemCount() - head) / 3) != 0);
    }

    @Test
    public void spinnerDrawsAfterItsLeadIn() throws Exception {
        SpinnerAnimation s = new SpinnerAnimation();
        Image im = Image.createImage(40, 40);
        Graphics g = im.getGraphics();
        // Only the fourth frame (f == 3) lights any pixel in the 7x7 square around (20, 20);
        // frames 0 to 2 draw nothing there.
        for (int f = 0; f < 4; f++) {
            g.setColor(0);
            g.fillRect(0, 0, 40, 40);
            s.paint(g, 20, 20);
            int lit = 0;
            for (int y = 17; y < 24; y++)
                for (int x = 17; x < 24; x++)
                    lit += rgb(im, x, y) != 0 ? 1 : 0;
            assertEquals("frame " + f, f == 3, lit > 0);
            s.advanceFrame();
        }
    }

    @Test
    public void messageCommandsOnSoftKeys() throws Exception {
        ListMenuScreen l = new ListMenuScreen("L"), next = new ListMenuScreen("N");
        Probe p = new Probe("p");
        l.addItem(p);
        ctx.post(l);
        Message m = new Message("Title", "text", next);
        ctx.post(m);
        // The list under the message becomes its previous screen and is still painted beneath it,
        // so p.y becomes positive.
        assertSame(l, m.getPrevious());
        p.y = -999;
        paint();
        assertTrue(p.y > 0);
        // FIRE on a message built with a next screen moves to that screen.
        key(Canvas.FIRE);
        assertSame(next, Context.getCurrent());
        next.dismiss();
        BaseItem ok = entry("ok"), no = entry("no");
        // Two DialogCommands on the same list: key -7 runs the second command's entry and key -6
        // the first's, and each returns to l.
        Message d = new Message("Q", new DialogCommand(l, ok, 0, "OK", 2, 1));
        d.setSecondCommand(new DialogCommand(l, no, 1, "No", 4, 2));
        ctx.post(d);
        key(-7);
        assertSame(no, last());
        assertSame(l, Context.getCurrent());
        // The same message object can be posted again after it has closed.
        ctx.post(d);
        key(-6);
        assertSame(ok, last());
        assertSame(l, Context.getCurrent());
        // A message with only a title and text closes on -7 back to the list.
        ctx.post(new Message("Info", "closes"));
        key(-7);
        assertSame(l, Context.getCurrent());
        l.dismiss();
    }

    @Test
    public void noticeRunsItsActionAndMayBlock() throws Exception {
        Screen under = Context.getCurrent();
        BaseItem go = entry("go");
        NoticeScreen n = new NoticeScreen("N", null, "text");
        // While blocking, key -7 does not close the notice and FIRE runs the action but leaves the
        // notice current.
        n.setBlocking(true);
        n.setAction(go);
        n.setActionLabel("Go");
        ctx.post(n);
        key(-7);
        assertSame(n, Context.getCurrent());
        key(Canvas.FIRE);
        assertSame(go, last());
        assertSame(n, Context.getCurrent());
        n.setDismissable(true);
        // Clearing run makes last prove that this FIRE ran the action; once dismissable, the same
        // key also closes the notice back to the screen that was current before.
        run.removeAllElements();
        key(Canvas.FIRE);
        assertSame(go, last());
        assertSame(under, Context.getCurrent());
    }

    /** Fault: under a header (with a title) the focused row went below the list's bottom or above its top. */
    @Test
    public void focusedRowStaysInViewUnderHeader() throws Exception {
        ListMenuScreen l = new ListMenuScreen("T");
        l.setHeaderSource(new HeaderElement("Header", null));
        Probe[] r = rows(l, 12);
        ctx.post(l);
        for (int i = 1; i < 23; i++) {
            // Eleven DOWN presses then eleven UP; r[22 - i] maps i = 12 to row 10 and i = 22 to
            // row 0, so every row is checked on the way back.
            key(i < 12 ? Canvas.DOWN : Canvas.UP);
            paint();
            Probe p = r[i < 12 ? i : 22 - i];
            assertTrue(p.focused);
            // list area: below title (20) and header (22) from 24, down to 296
            assertTrue("row at " + p.y, p.y >= 66 && p.y + p.getHeight() <= 296);
        }
        l.dismiss();
    }

    /** The first lit row of column x inside a message's box, or -1. */
    static int firstLit(Image im, int x) {
        // Scans from one row below metric 13 up to one row above metric 1 minus metric 6, and
        // returns the first y whose colour equals the background colour.
        for (int y = ImageResources.getMetric(13) + 1; y < ImageResources.getMetric(1) - ImageResources.getMetric(6) - 1; y++)
            if (rgb(im, x, y) == ImageResources.getBackgroundRgb()) return y;
        return -1;
    }

    @Test
    public void loginPromptFramesTheFocusedField() throws Exception {
        // Before any key, nothing at column x matches, so firstLit gives -1.
        RequestTask prompt = new RequestTask(null, false, null, 0);
        ctx.post(prompt);
        // the frame's left edge lies between the box's border and the text
        int x = ImageResources.getMetric(6) + ImageResources.getMetric(6) / 2;
        assertEquals(-1, firstLit(paint(), x));
        // Each DOWN focuses the next field, and its frame is found lower down: login above
        // password.
        key(Canvas.DOWN);
        int login = firstLit(paint(), x);
        key(Canvas.DOWN);
        int password = firstLit(paint(), x);
        assertTrue(login + " " + password, login > 0 && password > login);
        prompt.dismiss();
    }

    @Test
    public void stackAndSoftKeyRules() throws Exception {
        Screen root = Context.getCurrent();
        ListMenuScreen l = new ListMenuScreen("S");
        BaseItem a = entry("a"), b = entry("b");
        l.addAction(a);
        l.addAction(b);
        ctx.post(l);
        // Key -6 opens the actions; DOWN then FIRE picks the second one, b.
        key(-6);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertSame(b, last());
        // Opening the actions again and backing out with -7 returns to the list itself, not past
        // it.
        key(-6);
        key(-7);
        assertSame(l, Context.getCurrent());
        ListMenuScreen[] s = new ListMenuScreen[12];
        // Twelve screens are stacked, and the root stays the root throughout.
        for (int i = 0; i < s.length; i++)
            ctx.post(s[i] = new ListMenuScreen("s" + i));
        assertSame(root, Context.getRoot());
        // Posting s[8], which is already stacked, makes it current again, and backing out from it
        // reaches s[7].
        ctx.post(s[8]);
        key(-7);
        assertSame(s[7], Context.getCurrent());
        // a screen opened over a message stays on top when the screen under the message comes back: only the message goes
        MessageBase alert = new MessageBase("a", "x", null, null);
        ctx.post(alert);
        ListMenuScreen opened = new ListMenuScreen("o");
        ctx.post(opened);
        ctx.post(s[7]);
        assertSame(opened, Context.getCurrent());
        opened.dismiss();
        assertSame(s[7], Context.getCurrent());
        // and when the connecting alert went up over the opened screen: the alert goes, the screen stays
        ctx.post(opened);
        // A message with no title that cannot be closed, here standing for the connecting alert.
        MessageBase connecting = new MessageBase(null, "c", null, null);
        connecting.setCloseable(false);
        ctx.post(connecting);
        ctx.post(s[7]);
        assertSame(opened, Context.getCurrent());
        opened.dismiss();
        assertSame(s[7], Context.getCurrent());
        MessageBase m = new MessageBase("t", "x", null, null);
        // The 200 ms timeout closes the message by itself, returning to s[7], which was recorded
        // as its previous screen.
        m.setTimeout(200);
        ctx.post(m);
        assertSame(s[7], m.getPrevious());
        assertTrue(Emulator.waitFor(3000, () -> Context.getCurrent() == s[7]));
        // Posting the root brings the stack back to it, leaving the shared Context at the root for
        // later tests.
        ctx.post(root);
        assertSame(root, Context.getCurrent());
    }
}
