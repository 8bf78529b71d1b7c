/*
 * Runs the app MIDlet headless against a local HTTP server that records the query of each request
 * and refuses every one with 403, then checks the running app through its singletons. Class setup
 * points the JAD's server URL at that server and waits for the MIDlet and the root screen. All
 * tests share that one app, so each test puts back the settings, clock fields, account data and
 * screens it changes. Reflection helpers read a node's rows and set fields that have no setters,
 * and record() opens a stored settings record as the app writes it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.branemex.sonyericsson.client.midp.AppController;
import com.branemex.sonyericsson.client.midp.SemcMIDlet;
import com.sun.net.httpserver.HttpServer;

/** The app MIDlet from its start: root screen, settings records, lifecycle, jobs, error results, the signed-in guard. */
public class AppTest {
    /**
     * Shared by every test; assigned once the MIDlet instance exists.
     */
    static AppController app;
    /** Queries of the Processor requests the server got ("" for none); it refuses them all (403). */
    static final Vector<String> queries = new Vector<>();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the JAD is rewritten.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            queries.add(q == null ? "" : q);
            // A length of -1 sends the status with no body.
            ex.sendResponseHeaders(403, -1);
            ex.close();
        });
        server.start();
        // The JAD is copied to a temporary file with its Server-Url line replaced, so the app only
        // reaches this server.
        File jad = File.createTempFile("app", ".jad");
        Files.write(jad.toPath(), new String(Files.readAllBytes(new File(Emulator.APP_JAD).toPath()), "UTF-8")
                .replaceAll("Server-Url: .*", "Server-Url: http://localhost:" + server.getAddress().getPort() + "/").getBytes("UTF-8"));
        Emulator.start(jad.getPath(), Emulator.APP, null);
        // Both the MIDlet singleton and the root screen must exist before the tests use them, with
        // 30 s allowed.
        assertTrue(Emulator.waitFor(30000, () -> BaseMidlet.getInstance() != null && Context.getRoot() != null));
        app = (AppController) BaseMidlet.getInstance();
    }

    static String msg(int id) {
        return app.getSettings().getMessage((short) id);
    }

    /** A stored settings record: decrypted, its identity header checked, its table. */
    static Hashtable<?, ?> record(String name) throws Exception {
        // After decrypting with the client key, the first 16 bytes must match the client identity;
        // then a count and that many key and value string pairs follow.
        byte[] b = Crypto.decrypt(ClientInfo.getCipherKey(), RecordStoreHelper.read(name));
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        byte[] head = new byte[16];
        in.read(head);
        assertTrue(new StringValue(head).equalsGuid(ClientInfo.getIdentity()));
        ObjectReader r = new ObjectReader(in);
        Hashtable<String, String> t = new Hashtable<>();
        for (int n = r.readInt(); n > 0; n--) {
            t.put(r.readString(), r.readString());
        }
        return t;
    }

    static Vector<?> rows(Node node) throws Exception {
        // The private children field is read directly to see the node's rows.
        java.lang.reflect.Field f = Node.class.getDeclaredField("children");
        f.setAccessible(true);
        return (Vector<?>) f.get(node);
    }

    /** The clock has no setters: the program never runs it. */
    static void set(Object o, String name, Object value) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static Message top() {
        return (Message) Context.getCurrent();
    }

    @Test
    public void startShowsTheRootListWithItsEntries() throws Exception {
        // The display must show the app's context before the root list is checked.
        assertTrue(Emulator.waitFor(5000, () -> app.getDisplay().getCurrent() == app.getContext()));
        Node root = app.getRootItem().obtainNode(true);
        assertSame(root, Context.getRoot());
        String icon = null;
        boolean menu = false;
        for (Object o : rows(root)) {
            // Keeps the text of the last animated icon row seen, so the assertion checks the last
            // such row.
            icon = o instanceof AnimatedIconItem ? ((BaseItem) o).getText() : icon;
            menu |= o instanceof ContextMenuItem;
        }
        assertEquals("Browse music", icon);
        assertTrue(menu);
        assertTrue(ImageResources.isLoaded());
        assertEquals("Music", app.getTitle());
    }

    @Test
    public void settingsAreReadAndStoredEncrypted() throws Exception {
        AppSettings s = app.getSettings();
        assertEquals(50, s.getIntProperty((short) 33, 0));
        assertEquals("en", s.getCurrentLanguage());
        assertEquals("Sign in to Music", msg(423));
        // the device language comes from the locale; without its texts the first language stays
        System.setProperty("microedition.locale", "sv-SE");
        s.loadMessages();
        System.clearProperty("microedition.locale");
        assertEquals("sv", LanguageManager.getDefaultLanguage());
        assertEquals("Music", msg(0));
        // "117" and "191" are read back by the next start
        MessageHeader.setClockOffset(12345);
        s.saveSettings();
        // The raw bytes must not contain the plain text "false", which shows the record is not
        // stored readable.
        assertFalse(new String(RecordStoreHelper.read("117"), "ISO-8859-1").contains("false"));
        assertEquals(String.valueOf(s.getSequenceLimit()), record("117").get("c"));
        assertEquals("12345", record("191").get("i"));
        // Reset before the next settings object is built, so the 12345 read back can only come
        // from record 191.
        MessageHeader.setClockOffset(0);
        JobScheduler jobs = app.getScheduler();
        AppSettings next = new AppSettings(app.getMidlet(), app.getResolver());
        // Each new settings object reads the stored sequence limit and counts one further.
        assertEquals(s.getSequenceLimit() + 1, next.getSequenceLimit());
        assertEquals(12345, MessageHeader.getClockOffset());
        assertTrue(jobs.isRunning());
        // a damaged record is deleted and written afresh
        RecordStoreHelper.write("117", new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20});
        // After the damaged record the count starts again at 1 and is saved that way.
        assertEquals(1, new AppSettings(app.getMidlet(), app.getResolver()).getSequenceLimit());
        assertEquals("1", record("117").get("c"));
    }

    @Test
    public void theStoredStepAndEnabledFlagHoldAtTheNextStart() throws Exception {
        // A separate settings object is changed, and the shared one is saved again at the end to
        // restore the stored state.
        AppSettings s = app.getSettings(), first = new AppSettings(app.getMidlet(), app.getResolver());
        // property 72 (stored in "139") allows enabling
        PropertyStore props = new PropertyStore();
        props.addItem(new PropertyEntry(72, "true"));
        first.savePropertyStore(props);
        first.setProperty(72, "true");
        first.setEnabled(true);
        set(first, "stepIndex", (byte) 0);
        // Saving writes the enabled flag and the step index for the next settings object to read.
        first.saveSettings();
        AppSettings next = new AppSettings(app.getMidlet(), app.getResolver());
        assertTrue(next.isOverridden());
        // step 0 sizes the buffer from 10 % of the free space, the default step 3 from 70 %
        assertEquals(s.bufferSize / 7.0, next.bufferSize, s.bufferSize / 100.0);
        // An empty property store and the shared settings are written back so later tests start as
        // before.
        first.savePropertyStore(new PropertyStore());
        s.saveSettings();
    }

    @Test
    public void aStoreFindsAndDiscardsItsOwnItems() {
        PropertyStore store = new PropertyStore();
        PropertyEntry a = new PropertyEntry(1, "a"), b = new PropertyEntry(2, "b");
        store.addItem(a);
        store.addItem(b);
        // Indices follow insertion order; discarding the first item moves the second to index 0.
        assertEquals(1, store.indexOfItem(b));
        assertTrue(store.discardItem(a));
        assertSame(b, store.getItemAt(0));
    }

    @Test
    public void destroyStopsTheJobsAndStartRebuilds() throws Exception {
        SemcMIDlet midlet = (SemcMIDlet) app.getMidlet();
        ManagedItem root = app.getRootItem();
        // Pausing and starting again must keep the same root item; only destroy drops it.
        midlet.pauseApp();
        midlet.startApp();
        assertSame(root, app.getRootItem());
        JobScheduler jobs = app.getScheduler();
        midlet.destroyApp(true);
        assertFalse(jobs.isRunning());
        assertNull(app.getRootItem());
        // Starting after destroy builds a new root item whose node becomes the context root again.
        midlet.startApp();
        assertNotNull(app.getRootItem());
        assertNotSame(root, app.getRootItem());
        assertSame(app.getRootItem().obtainNode(true), Context.getRoot());
    }

    @Test
    public void jobsRunOnTheirTimers() throws Exception {
        // from the start: the subscription asks the server; no saved login, so no auto-login
        assertTrue(Emulator.waitFor(5000, () -> queries.contains("")));
        assertTrue(app.getStore().isReady());
        // No login query may appear before a login is stored.
        assertFalse(queries.toString().contains("login="));
        AppSettings s = app.getSettings();
        // The space in the password must show up as '+' in the expected query.
        app.getStore().setLogin("sam", "secret 1");
        for (int p : new int[] {1, 163, 164, 165, 166}) {
            // Set to 300 before initialize() so the jobs it schedules read these values.
            s.setProperty(p, "300");
        }
        s.setOfflineMode(true);
        s.setMode((byte) 7);
        // Heartbeat state starts at 0, so reaching state 2 later shows the heartbeat ran.
        app.getHeartbeat().setState(0);
        // The later wait counts four more requests from this point.
        int asked = queries.size();
        app.initialize();
        assertTrue(Emulator.waitFor(3000, () -> queries.contains("login=sam&password=secret+1")));
        // Mode 7 set above must reach record 117 under key "m".
        assertTrue(Emulator.waitFor(3000, () -> "7".equals(record("117").get("m"))));
        // the refused subscription is retried after 10 s, every 300 ms
        assertTrue(Emulator.waitFor(13000, () -> queries.size() >= asked + 4));
        // heartbeat and periodic start after 60 s; the 4th periodic run refreshes the online state
        assertTrue(Emulator.waitFor(65000, () -> app.getHeartbeat().getState() == 2 && !s.isOfflineMode()));
        // Releases the shared scheduler once the jobs have been seen running.
        SchedulerHolder.getInstance().release();
    }

    @Test
    public void errorResults() throws Exception {
        // Auth values are set so the 403 result can carry them, and cleared at the end of the
        // test.
        app.getAccount().setAuth("a", "tok", "sec");
        ErrorResult r = app.buildErrorResult(new ConnectionException(403, "x"), Codes.CODE_AUTH, "MAX");
        // A 403 under the auth code is retryable and fatal at level 0 and keeps the token and
        // secret.
        assertTrue(r.retryable && r.fatal);
        assertEquals(0, r.level);
        assertEquals("tok", r.authToken);
        assertEquals("sec", r.authSecret);
        // A usage error under the reset code resets and is shown with message 344, without auth
        // data.
        r = app.buildErrorResult(new UsageException("x"), Codes.CODE_RESET, "T");
        assertTrue(r.reset && r.visible && !r.retryable);
        assertNull(r.authToken);
        assertEquals(msg(344), r.message.getText());
        assertEquals(msg(345), app.buildErrorResult(new PfsfException("x"), null, "T").message.getText());
        assertEquals(msg(346), app.buildErrorResult(new ServerFailureException("x"), null, "T").message.getText());
        // A fallback error gives a result that is not shown; the wait then expects a message on
        // top whose body holds message 426.
        assertFalse(app.buildErrorResult(new FallbackException("x"), null, "T").visible);
        assertTrue(Emulator.waitFor(3000, () -> Context.getCurrent() instanceof Message && top().body.contains(msg(426))));
        app.getAccount().setAuth(null, null, null);
    }

    @Test
    public void failedJobsShowTheirResult() throws Exception {
        // the start's own request is answered first, so the query counted below is the retry's
        assertTrue(Emulator.waitFor(30000, () -> Context.getCurrent() instanceof RequestTask));
        // a server that cannot be reached: the message, whose OK runs the job again
        int asked = queries.size();
        // An IOException reported with a job gives a message titled 425 with 426 in its body.
        app.reportError(new java.io.IOException("refused"), new SubscriptionTask(app.getConnection(), app.getAccount()));
        assertEquals(msg(425), top().title);
        assertTrue(top().body.contains(msg(426)));
        // Sends key -10005 to the message; a rising query count shows the job ran again.
        top().handleKey(-10005);
        assertTrue(Emulator.waitFor(3000, () -> queries.size() > asked));
        // the server refuses it: the login prompt, once
        assertTrue(Emulator.waitFor(3000, () -> Context.getCurrent() instanceof RequestTask));
        Screen prompt = Context.getCurrent();
        // A second 403 while the prompt is up leaves that prompt on top instead of opening
        // another.
        app.reportError(new ConnectionException(403, "x"), null);
        assertSame(prompt, Context.getCurrent());
        // an answer that a retry would not change: the message alone
        app.reportError(new ConnectionException(404, "x"), new SyncTask());
        assertTrue(top().body.contains(msg(427)));
        // No command is offered, so the job cannot be run again from this message.
        assertNull(top().getFirstCommand());
        // Both screens are dismissed so later tests start from the screen that was current before.
        top().dismiss();
        prompt.dismiss();
    }

    @Test
    public void rulesOfLookupSubstitutionAndUsage() throws Exception {
        AppSettings s = app.getSettings();
        // An unknown id gives null, and getIntProperty falls back to the given default.
        assertNull(s.getProperty((short) 9999));
        assertEquals(7, s.getIntProperty((short) 2, 7));
        s.putSubstitution("x", "${y}1");
        s.putSubstitution("y", "2");
        // Substitutions expand in turn, x gives "${y}1" and then "21", an unknown name such as z
        // expands to nothing, and an unclosed "${" stays as written.
        assertEquals("a21bc", s.translate("a${x}b${z}c"));
        assertEquals("a${xyz", s.translate("a${xyz"));
        // Message 422 fills its placeholders from name and value pairs.
        assertEquals("Downloading song...", s.getMessage((short) 422, new String[][] {{"subtype", "song"}}));
        // the quota check is true while running below the limit, as its comment says
        UsageClock clock = app.getClock();
        set(clock, "limit", 50L);
        // The clock fields are set by reflection; the limit is 50 ms, and this first call's result
        // is not checked.
        s.isQuotaExceeded();
        set(clock, "state", UsageClock.RUNNING);
        assertTrue(s.isQuotaExceeded());
        // 80 ms of running passes the 50 ms limit, so the check then turns false.
        Thread.sleep(80);
        assertFalse(s.isQuotaExceeded());
        set(clock, "state", UsageClock.PAUSED);
        // A call while paused, then running again, makes the check true once more.
        s.isQuotaExceeded();
        set(clock, "state", UsageClock.RUNNING);
        assertTrue(s.isQuotaExceeded());
        set(clock, "state", UsageClock.IDLE);
        set(clock, "limit", 0L);
    }

    @Test
    public void theHomeNeedsASignedInMember() throws Exception {
        Screen current = Context.getCurrent();
        // the member's home needs a signed-in member: without one, message 300 is shown instead
        HomeScreen home = new HomeScreen(app.getAccount().getMember());
        // Opening the home with no member shows a message titled 300 in its place.
        app.onActionResult(home, current);
        assertEquals(msg(300), top().title);
        top().dismiss();
        // The member comes from the resolver for type 17 and gets a fixed identity.
        MemberItem member = (MemberItem) app.getResolver().create((byte) 17);
        member.setIdentity(new StringValue("a0000000000000000000000000000001"));
        app.getAccount().setMember(member);
        app.onActionResult(home, current);
        // With a member set, the current screen is a node whose item is the home.
        assertSame(home, ((Node) Context.getCurrent()).getItem());
        Context.getCurrent().dismiss();
        // The member is cleared so the shared account is left as it was found.
        app.getAccount().setMember(null);
    }
}
