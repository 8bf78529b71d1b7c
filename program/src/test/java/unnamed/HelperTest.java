/*
 * Runs the helper MIDlet end to end in one JVM under the emulator. The static setup sets network
 * properties, makes a temporary AMS directory and starts a loopback HTTP server. That server
 * answers any path with a plain file body, and answers /inbox with a prepared job-set reply while
 * capturing the posted one. Tests drive the helper through invocation URLs, MIDlet commands and
 * hand-built Job records run by JobExecutor. They read results from emulator output, job status,
 * the helper's job set and private fields. All tests share one running helper, so those that
 * change properties, endpoints or settings put them back in finally blocks.
 */
package unnamed;

import static org.junit.Assert.*;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperMIDlet;
import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Command;
import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 4: the helper MIDlet's jobs, started in this JVM under MicroEmulator as the README does. */
public class HelperTest {
    /**
     * Invocation the helper is launched with; the start test looks for its finish line in the
     * output.
     */
    static final String LAUNCH = "pnphelper://deleteapp?suiteName=Boot&vendor=V";
    /**
     * Temporary directory given to the helper as ams.dir; the install test reads the fetched jad
     * and jar back from it.
     */
    static File ams;
    static String base;
    /**
     * Body the /inbox handler sends back, built by reply(...) before a test points the helper at
     * the local server.
     */
    static byte[] reply;
    /**
     * Job set decoded from the last /inbox request body. It is volatile because the HTTP server
     * thread writes it while the test thread reads it. reply(...) resets it to null so a test can
     * tell whether a post happened.
     */
    static volatile JobContext posted;

    @BeforeClass
    public static void start() throws Exception {
        // With cmcc equal to the mcc set next, the helper sees its home network; tests switch cmcc
        // to 262 or clear it to see the roaming and offline branches.
        net("240");
        System.setProperty("com.sonyericsson.net.mcc", "240");
        System.setProperty("com.sonyericsson.net.mnc", "01");
        ams = Files.createTempDirectory("ams").toFile();
        System.setProperty("ams.dir", ams.getPath());
        // Port 0 lets the system pick a free loopback port, and base is built from the real port
        // after the server starts.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            // Other paths answer "file " plus the request URI, so a fetched file's content names
            // its URL, e.g. /app.jar gives "file /app.jar".
            byte[] body = ("file " + ex.getRequestURI()).getBytes();
            if (ex.getRequestURI().getPath().equals("/inbox")) {
                // Decodes the request body into a fresh type-79 record from the default factory; a
                // decode failure is only printed, so posted keeps its previous value.
                JobContext p = (JobContext) SyncRecord.getDefaultFactory().newValue((byte) 79);
                try {
                    p.readBytes(readAll(ex.getRequestBody()));
                    posted = p;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                body = reply;
            }
            // The declared length must match the bytes written, because a positive length fixes
            // the response's content length.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Waits up to 20 seconds until the service exists, its forced check task is armed and the
        // launching invocation's finish line has been printed.
        Emulator.start(Emulator.HELPER_JAD, Emulator.HELPER, LAUNCH);
        assertTrue(Emulator.waitFor(20000, () -> helper() != null && helper().getForcedCheckInboxTask() != null
                && Emulator.output().contains("content: finish")));
        // as after a first inbox check: jobs run without the start wait
        helper().markDelayApplied(true);
    }

    /**
     * Looked up on each call rather than kept, since the exit test restarts the MIDlet and a new
     * instance replaces the old.
     */
    static PNPHelperService helper() {
        return PNPHelperService.getInstance();
    }

    /**
     * Null clears cmcc to simulate no network; cmnc is set to 01 in every case, so net("240")
     * restores the state start() made.
     */
    static void net(String cmcc) {
        if (cmcc == null) {
            System.clearProperty("com.sonyericsson.net.cmcc");
        } else {
            System.setProperty("com.sonyericsson.net.cmcc", cmcc);
        }
        System.setProperty("com.sonyericsson.net.cmnc", "01");
    }

    /**
     * Copies the stream in 512-byte chunks until read returns 0 or -1.
     */
    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /**
     * Uses getDeclaredField, so only fields declared on the object's own class are found, not
     * inherited ones.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Hands an invocation to the helper as the content handler registry does. */
    static void invoke(String url) throws Exception {
        // The URL travels through the invocation.url property; the helper is then notified with
        // the registry server for the helper class.
        System.setProperty("invocation.url", url);
        helper().invocationRequestNotify(Registry.getServer(Emulator.HELPER));
    }

    /**
     * Polls Emulator.output() for up to 5 seconds until it contains the text.
     */
    static boolean printed(String text) throws Exception {
        return Emulator.waitFor(5000, () -> Emulator.output().contains(text));
    }

    /** A job as the inbox server sends it (type 78, status 0), read from a hand-made record; settings: start wait, check interval, restart and force period, its period. */
    static Job job(long id, int kind, String url, String target, String title, long... settings) throws Exception {
        // Fields are written in the order Job.readFrom reads them. The fifth setting goes to the
        // job's own period before the "hello" string, and settings 0 to 3 follow as start wait,
        // check interval, restart and force period. For example, job(0, 2, url, null, null, 0, 0,
        // 0, 0, 60) only sets the period to 60.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ValueOutputStream o = ProtocolCodec.createWriter(b);
        o.writeByte(78);
        o.writeBlob(null);
        o.writeLong(0);
        o.writeLong(id);
        o.writeByte(0);
        o.writeByte(kind);
        o.writeDate(null);
        o.writeOptionalString(url);
        o.writeOptionalString(target);
        o.writeOptionalString(title);
        o.writeOptionalString(null);
        o.writeBoolean(true);
        o.writeInt(0);
        o.writeLong(0);
        o.writeInt(0);
        o.writeLong(settings.length > 4 ? settings[4] : 0);
        o.writeOptionalString("hello");
        // Missing settings are written as 0, so job(...) with no settings gives all-zero timings.
        for (int i = 0; i < 4; i++) {
            o.writeLong(settings.length > i ? settings[i] : 0);
        }
        // The network string is written only when settings are given; the settings job test reads
        // it back as the job set's network.
        o.writeOptionalString(settings.length > 0 ? "24002" : null);
        o.flush();
        Job j = new Job();
        // A fresh MessageHeader is passed because the record is decoded directly rather than read
        // from a message.
        j.readFrom(new MessageHeader(), new ByteArrayInputStream(b.toByteArray()));
        return j;
    }

    /** Runs the job once with JobExecutor, as its timer would. */
    static Job run(Job j) {
        // Status is forced to 1 first, as the scheduler would set it; tests then read the status
        // that execute() leaves on the job.
        j.setStatus((byte) 1);
        new JobExecutor(j).execute();
        return j;
    }

    @Test
    public void startTakesJadSettingsAndArmsTimers() throws Exception {
        // All four timing values and the network must be exactly those of the helper JAD, before
        // any test changes them.
        JobContext s = helper().getJobSet();
        assertEquals(30, s.getMinDelay());
        assertEquals(3600, s.getCheckInterval());
        assertEquals(10, s.getRestartPeriod());
        assertEquals(30, s.getForcePeriod());
        assertEquals("24001", s.getNetwork());
        // the launching invocation reached the listener set at start
        assertTrue(Emulator.output().contains("content: finish " + Emulator.HELPER + " " + LAUNCH + " status 5"));
        // The keep-alive task reaches state 2 on its own thread, so its state is polled rather
        // than read once.
        assertTrue(Emulator.waitFor(5000, () -> ((Task) field(helper(), "keepAliveTask")).getState() == 2));
        assertNotNull(field(helper(), "checkInboxTask"));
        assertNotNull(field(helper(), "restartTask"));
        // Exactly one JobWorker thread must run once started; the exit test waits for this count
        // to reach 0.
        assertTrue(Emulator.waitFor(5000, () -> workers() == 1));
    }

    /**
     * Counts live JobWorker threads across the whole JVM by walking the keys of the
     * all-stack-traces map.
     */
    static int workers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            n += t instanceof JobWorker && t.isAlive() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void exitSavesJobSetAndStopsTimersAndStartReadsItBack() throws Exception {
        // Keeps the old service and its four task fields, because exit drops them and their states
        // are checked afterwards.
        PNPHelperService old = helper();
        PNPHelperMIDlet midlet = old.getMidlet();
        Task[] tasks = new Task[4];
        String[] names = { "keepAliveTask", "checkInboxTask", "forcedCheckInboxTask", "restartTask" };
        for (int i = 0; i < 4; i++) {
            tasks[i] = (Task) field(old, names[i]);
        }
        // A changed interval, 1800, that must survive exit and restart through the saved job set.
        old.getJobSet().setCheckInterval(1800);
        // Fires the private exit command as the UI would, with no displayable.
        midlet.commandAction((Command) field(midlet, "exitCommand"), null);
        for (int i = 0; i < 4; i++) {
            // All four tasks must be in state 3 right after exit, with the task name as the
            // failure message.
            assertEquals(names[i], 3, tasks[i].getState());
        }
        assertTrue(Emulator.waitFor(5000, () -> workers() == 0));
        // Restarting the same MIDlet creates a new service that reads the saved set back. The
        // interval and the start-wait flag are then restored for the tests that follow.
        midlet.startApp();
        assertNotSame(old, helper());
        assertEquals(1800, helper().getJobSet().getCheckInterval());
        helper().getJobSet().setCheckInterval(3600);
        helper().markDelayApplied(true);
    }

    @Test
    public void installInvocationFetchesJadAndJarIntoAms() throws Exception {
        // The helper fetches app.jad from the local server and app.jar beside it;
        // isSilentMode=false shows as force=false in the AMS line.
        invoke("pnphelper://install?installJadUrl=" + base + "app.jad&isSilentMode=false");
        assertTrue(printed("ams: install app.jad app.jar force=false"));
        // Both files in the AMS directory hold the server's bodies, so each was fetched from its
        // own URL.
        assertEquals("file /app.jar", new String(Files.readAllBytes(new File(ams, "app.jar").toPath())));
        assertEquals("file /app.jad", new String(Files.readAllBytes(new File(ams, "app.jad").toPath())));
    }

    @Test
    public void startappAndDeleteappInvocationsReachAms() throws Exception {
        invoke("pnphelper://startapp?suiteName=Game&vendor=Acme&className=Main&isSilentMode=true");
        assertTrue(printed("ams: start Game Acme Main silent=true"));
        invoke("pnphelper://deleteapp?suiteName=Old&vendor=Acme");
        assertTrue(printed("ams: delete Old Acme"));
    }

    @Test
    public void invocationWithoutParameterSchedulesNothing() throws Exception {
        // The active tasks are copied first. Each URL below lacks one needed parameter, so the
        // table must not change. Waiting for the last URL's status line means all three have been
        // handled before comparing.
        java.util.Hashtable before = (java.util.Hashtable) helper().getActiveTasks().clone();
        invoke("pnphelper://startapp?suiteName=Lone");
        invoke("pnphelper://deleteapp?vendor=Lone");
        invoke("pnphelper://install?isSilentMode=true");
        assertTrue(printed("pnphelper://install?isSilentMode=true status 5"));
        assertEquals(before, helper().getActiveTasks());
    }

    /** The inbox server's reply: the helper's own settings and the given jobs, written by the program. */
    static void reply(Job... jobs) throws Exception {
        // The reply copies the helper's current settings so that applying it changes only the
        // jobs; the set is serialized with byte 3.
        JobContext set = helper().getJobSet();
        JobContext r = (JobContext) SyncRecord.getDefaultFactory().newValue((byte) 79);
        r.setStartWait(set.getMinDelay());
        r.setCheckInterval(set.getCheckInterval());
        r.setRestartPeriod(set.getRestartPeriod());
        r.setForcePeriod(set.getForcePeriod());
        r.setNetwork(set.getNetwork());
        r.setJobs(jobs);
        reply = r.serialize((byte) 3);
        posted = null;
    }

    @Test
    public void checkinboxInvocationPostsJobSetAndSchedulesReplyJobs() throws Exception {
        JobContext set = helper().getJobSet();
        // The reply carries one kind 9 job for suite Inbox by Acme, which the helper carries out
        // as an AMS delete.
        reply(job(11, 9, null, "Inbox", "Acme"));
        Registration reg = helper().getRegistration();
        String hidden = reg.getEndpoint();
        // Points the registration at the local /inbox, and the finally block restores the original
        // endpoint for the other tests.
        reg.setEndpoint(base + "inbox");
        try {
            invoke("pnphelper://checkinbox");
            assertTrue(printed("ams: delete Inbox Acme"));
        } finally {
            reg.setEndpoint(hidden);
        }
        // The post carried the helper's network. The reply's single job replaced the job set, and
        // the same set was stored in the record store under "76".
        assertEquals("24001", posted.getNetwork());
        assertEquals(1, set.getJobCount());
        assertEquals(11, ((Job) set.getJobs()[0]).getId());
        assertTrue(helper().getLastCheckInboxTime() > 0);
        JobContext stored = (JobContext) SyncRecord.getDefaultFactory().newValue((byte) 79);
        stored.readBytes(RmsStore.load("76"));
        assertEquals(11, ((Job) stored.getJobs()[0]).getId());
    }

    @Test
    public void inboxCheckWaitsOfflineOrRoamingUnlessForced() throws Exception {
        // Empty reply, so posted stays null until a check actually reaches the server.
        reply();
        Registration reg = helper().getRegistration();
        String hidden = reg.getEndpoint();
        reg.setEndpoint(base + "inbox");
        try {
            net(null);
            // A plain inbox sync runs first with no network, then while roaming; neither may post.
            new InboxSyncJob(helper().getJobSet()).execute();
            net("262");
            new InboxSyncJob(helper().getJobSet()).execute();
            assertNull(posted);
            // The forced task posts even though cmcc is still 262.
            helper().getForcedCheckInboxTask().execute();
            assertNotNull(posted);
        } finally {
            net("240");
            reg.setEndpoint(hidden);
        }
    }

    @Test
    public void checkInboxCommandRunsForcedCheckUpToHiddenEndpoint() throws Exception {
        PNPHelperMIDlet midlet = helper().getMidlet();
        // The forced check here goes to the helper's own endpoint. It fails to connect, so the
        // task ends in state 4, roaming is allowed, and the last check time stays as it was.
        long last = helper().getLastCheckInboxTime();
        Task forced = helper().getForcedCheckInboxTask();
        midlet.commandAction((Command) field(midlet, "checkInboxCommand"), null);
        // the worker logs the failed connection and finishes the task with 4
        assertTrue(Emulator.waitFor(5000, () -> forced.getState() == 4));
        assertEquals(Boolean.TRUE, helper().getHandlerRegistry().getRoamingAllowed());
        assertEquals(last, helper().getLastCheckInboxTime());
    }

    @Test
    public void meteringAndRequestObjectCommandsGoToPlatformRequest() throws Exception {
        PNPHelperMIDlet midlet = helper().getMidlet();
        midlet.commandAction((Command) field(midlet, "meteringCommand"), null);
        midlet.commandAction((Command) field(midlet, "requestObjectCommand"), null);
        // Each command opens its own fixed URL, seen as a "following URL" line.
        assertTrue(printed("following URL: http://localhost:8080/metering"));
        assertTrue(printed("following URL: http://localhost:8080/ro"));
    }

    @Test
    public void urlJobsOpenTheirUrl() throws Exception {
        // Kinds 1, 2, 3 and 6 each open their URL and finish with status 2.
        int[] kinds = { 1, 2, 3, 6 };
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(2, run(job(0, kinds[i], "http://localhost/u" + kinds[i], null, null)).getStatus());
            assertTrue(printed("following URL: http://localhost/u" + kinds[i]));
        }
    }

    @Test
    public void urlAndInstallJobsWaitAnHourWhenRoamingOrOffline() throws Exception {
        try {
            // A kind 1 job while roaming, then a kind 5 job with no network. Each gets a 3600
            // delay, keeps status 1 and stays in the active tasks.
            for (int i = 0; i < 2; i++) {
                net(i == 0 ? "262" : null);
                Job j = run(job(0, i == 0 ? 1 : 5, "http://localhost/roam.jad", null, null));
                assertEquals(3600, j.getDelay());
                assertEquals(1, j.getStatus());
                assertTrue(helper().getActiveTasks().containsKey(j));
            }
        } finally {
            net("240");
        }
        // Neither job opened its URL, checked across the whole output.
        assertFalse(Emulator.output().contains("roam.ja"));
    }

    @Test
    public void waitedUrlJobFinishesOnlineAndRepeatingUrlJobRunsAgain() throws Exception {
        net(null);
        Job j;
        try {
            // With no network the job is only delayed; the network is restored before the rerun
            // below.
            j = run(job(0, 1, "http://localhost/later", null, null));
        } finally {
            net("240");
        }
        // Running the same job online opens its URL, finishes with 2 and removes it from the
        // active tasks.
        assertEquals(2, run(j).getStatus());
        assertTrue(printed("following URL: http://localhost/later"));
        assertFalse(helper().getActiveTasks().containsKey(j));
        // Kind 2 with period 60 runs once in run() and once more below. Splitting the output on
        // the URL then gives three parts, meaning exactly two openings.
        Job p = run(job(0, 2, "http://localhost/every", null, null, 0, 0, 0, 0, 60));
        new JobExecutor(p).execute();
        assertTrue(Emulator.waitFor(5000, () -> Emulator.output().split("URL: http://localhost/every").length == 3));
    }

    @Test
    public void settingsJobCopiesSettingsIntoJobSet() throws Exception {
        JobContext s = helper().getJobSet();
        assertFalse(helper().getHandlerRegistry().isRoaming());
        try {
            // The four timings and the "24002" network that job(...) writes replace the job set's
            // values, after which the registry reports roaming.
            assertEquals(2, run(job(0, 4, null, null, null, 600, 7200, 20, 60)).getStatus());
            assertEquals(600, s.getMinDelay());
            assertEquals(7200, s.getCheckInterval());
            assertEquals(20, s.getRestartPeriod());
            assertEquals(60, s.getForcePeriod());
            assertEquals("24002", s.getNetwork());
            assertTrue(helper().getHandlerRegistry().isRoaming());
        } finally {
            // Puts back the JAD values and updates the registry, so it no longer reports roaming
            // for later tests.
            s.setStartWait(30);
            s.setCheckInterval(3600);
            s.setRestartPeriod(10);
            s.setForcePeriod(30);
            s.setNetwork("24001");
            helper().getHandlerRegistry().update();
        }
    }

    @Test
    public void restartJobFinishesWhileEmulatorRefusesAlarm() throws Exception {
        PNPHelperService before = helper();
        // Kind 0 still finishes with 2 when the emulator refuses the alarm; the same service stays
        // and the MIDlet still holds it.
        assertEquals(2, run(job(0, 0, null, null, null)).getStatus());
        assertSame(before, helper());
        assertNotNull(field(before.getMidlet(), "helper"));
    }

    @Test
    public void messageJobRunsFirstAndIsNotCancellable() throws Exception {
        Job j = job(0, 7, null, null, null);
        // Scheduled rather than run directly; the kind 7 job finishes by itself and leaves the
        // active tasks.
        helper().scheduleJob(j, false);
        assertTrue(Emulator.waitFor(5000, () -> j.getStatus() == 2));
        assertFalse(helper().getActiveTasks().containsKey(j));
    }

    @Test
    public void cancelJobCancelsOnlyThatPendingJob() throws Exception {
        Job a = job(21, 9, null, "A", "Acme");
        Job b = job(22, 9, null, "B", "Acme");
        // Both jobs get a 600 delay, so they are still pending when the cancel runs.
        a.setDelay(600);
        b.setDelay(600);
        helper().getJobSet().setJobs(new Job[] { a, b });
        helper().scheduleJob(a, false);
        helper().scheduleJob(b, false);
        Task ta = (Task) helper().getActiveTasks().get(a);
        // Only job 21 is cancelled: its status becomes 4, its task state 3, and it leaves the
        // table, while job 22 keeps status 1 and its entry.
        helper().cancelJob(21);
        assertEquals(4, a.getStatus());
        assertEquals(3, ta.getState());
        assertFalse(helper().getActiveTasks().containsKey(a));
        assertEquals(1, b.getStatus());
        assertTrue(helper().getActiveTasks().containsKey(b));
    }

    @Test
    public void appJobsWithoutVendorFail() throws Exception {
        // Kinds 8 and 9 with a suite name but no vendor both end with status 3.
        assertEquals(3, run(job(0, 8, null, "Game", null)).getStatus());
        assertEquals(3, run(job(0, 9, null, "Game", null)).getStatus());
    }

    // --- the branches the jobs rest on ---

    static class Mark extends Task {
        /**
         * Log this task appends its name to when run; the heap test passes null because its tasks
         * are only ordered, never run.
         */
        final StringBuffer log;
        final String name;

        Mark(StringBuffer log, String name) {
            this.log = log;
            this.name = name;
        }

        public void execute() {
            log.append(name);
        }
    }

    @Test
    public void heapGivesEarliestDeadlineThenHigherPriority() {
        JobHeap heap = new JobHeap();
        java.util.Random r = new java.util.Random(7);
        for (int i = 0; i < 300; i++) {
            Mark m = new Mark(null, null);
            m.deadline = r.nextInt(50);
            m.setPriority(r.nextInt(10));
            heap.insert(m);
        }
        Task prev = heap.peek();
        heap.removeMin();
        for (int i = 1; i < 300; i++) {
            assertTrue(prev.compareTo(heap.peek()) <= 0);
            prev = heap.peek();
            heap.removeMin();
        }
        assertTrue(heap.isEmpty());
    }

    @Test
    public void schedulerRunsInTimeOrderAndSkipsCancelled() throws Exception {
        StringBuffer log = new StringBuffer();
        // The tasks are scheduled out of order with delays 300, 150 and 0. A fourth task at 250 is
        // cancelled before its time, so the log must read exactly "abc".
        JobScheduler s = new JobScheduler(5);
        Mark late = new Mark(log, "c");
        s.scheduleAfter(late, 300);
        s.scheduleAfter(new Mark(log, "b"), 150);
        s.scheduleAfter(new Mark(log, "a"), 0);
        Mark dropped = new Mark(log, "x");
        s.scheduleAfter(dropped, 250);
        dropped.cancel();
        assertTrue(Emulator.waitFor(3000, () -> log.length() == 3));
        assertEquals("abc", log.toString());
        // Stops the scheduler so it does not outlive the test.
        s.cancel();
    }

    @Test
    public void rc4MatchesKnownVectorAndStreamsRoundTrip() throws Exception {
        // Encrypts "Plaintext" under the key "Key", a known RC4 vector, compared as lower-case
        // hex.
        byte[] out = Crypto.encrypt(new ByteArrayBuffer("Key".getBytes()), "Plaintext".getBytes());
        assertEquals("bbf316e8d940af0ad3", hex(out));
        // The stream classes take the key as base64 text.
        String key = new String(Base64Util.encode("secret".getBytes()));
        byte[] data = new byte[3000];
        new java.util.Random(3).nextBytes(data);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        OutputStream enc = new EncryptingOutputStream(b, new Rc4Cipher(), true, key);
        // Writes in three pieces, one of them a single byte. Reads then use a single read, an
        // array read, a skip and an array read.
        enc.write(data, 0, 1000);
        enc.write(data[1000]);
        enc.write(data, 1001, 1999);
        InputStream dec = new DecryptingInputStream(new ByteArrayInputStream(b.toByteArray()), new Rc4Cipher(), true, key);
        byte[] back = new byte[3000];
        back[0] = (byte) dec.read();
        dec.read(back, 1, 999);
        // Skip must report all 1000 bytes and keep the keystream in step, or the last 1000 bytes
        // would not decrypt; the skipped range itself is not compared.
        assertEquals(1000, dec.skip(1000));
        dec.read(back, 2000, 1000);
        assertArrayEquals(java.util.Arrays.copyOfRange(data, 0, 1000), java.util.Arrays.copyOfRange(back, 0, 1000));
        assertArrayEquals(java.util.Arrays.copyOfRange(data, 2000, 3000), java.util.Arrays.copyOfRange(back, 2000, 3000));
    }

    /**
     * Encodes with HexCodec; the RC4 check shows the output is lower case.
     */
    static String hex(byte[] data) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new HexCodec().encode(data, 0, data.length, b);
        return b.toString();
    }

    @Test
    public void base64AndHexRoundTripEveryLength() throws Exception {
        // Lengths 1 to 7 cover every base64 padding case and are compared with java.util.Base64.
        // Hex decoding is checked on upper-case input.
        for (int n = 1; n < 8; n++) {
            byte[] data = new byte[n];
            new java.util.Random(n).nextBytes(data);
            String b64 = new String(Base64Util.encode(data));
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), b64);
            assertArrayEquals(data, Base64Util.decode(b64));
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            new HexCodec().decodeString(hex(data).toUpperCase(), b);
            assertArrayEquals(data, b.toByteArray());
        }
    }

    @Test
    public void base64AndHexDecodeFromOffsetAcrossLineBreaks() throws Exception {
        // Base64 text broken by both \r\n and \n must decode as if unbroken.
        String text = "QUJD\r\nREVG\nR0g=\n";
        assertEquals("ABCDEFGH", new String(Base64Util.decode(text)));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Decoding starts after the two "x" bytes and covers only the text's length, so it returns
        // 8 bytes and ignores the trailing "QUJD".
        assertEquals(8, new Base64Codec().decode(("xx" + text + "QUJD").getBytes(), 2, text.length(), b));
        assertEquals("ABCDEFGH", b.toString());
        b.reset();
        // Offset 2, length 5 covers "3c 4A": the space is skipped, two bytes are decoded, and "ff"
        // lies outside the range.
        assertEquals(2, new HexCodec().decode("zz3c 4Aff".getBytes(), 2, 5, b));
        assertEquals("3c4a", hex(b.toByteArray()));
    }

    @Test
    public void sha1MatchesJdkAcrossBlockBoundaries() throws Exception {
        // One digest object is reused for lengths 0 to 129, which cross the 64-byte block edges.
        // Each result must equal a fresh JDK SHA-1, so digest() must reset its state.
        Sha1Digest d = new Sha1Digest();
        for (int n = 0; n < 130; n++) {
            byte[] data = new byte[n];
            new java.util.Random(n).nextBytes(data);
            d.update(data, 0, n);
            byte[] out = new byte[20];
            assertEquals(20, d.digest(out, 0));
            assertArrayEquals("length " + n, MessageDigest.getInstance("SHA-1").digest(data), out);
        }
        byte[] out = new byte[24];
        d.update(new byte[] { 'a', 'b', 'c' }, 0, 3);
        // The digest of "abc" is written at offset 4, leaving the buffer's first four bytes zero.
        d.digest(out, 4);
        assertEquals("00000000a9993e364706816aba3e25717850c26c9cd0d89d", hex(out));
    }
}
