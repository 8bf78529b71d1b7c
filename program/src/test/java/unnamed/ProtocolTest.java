/*
 * Encodes records as protocol messages, a header followed by a typed record, and decodes them
 * back, checking byte-for-byte round trips in clear and, through the helper's MessageFactory, in
 * encrypted form. Setup starts the helper app in the emulator and waits for its job set before
 * building that factory, which every encrypted case needs. Builders such as jobSet, appRecords and
 * allTags fill records through their setters; message and attributes write a header and body by
 * hand at a chosen version and mode, while serialize takes the record's own path with a chosen
 * codec. The remaining tests cover refused input, header fields gated by version, absent values
 * and lists, enumeration, and the clock offset taken from the header date.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;

/** Issue 3: messages (header + record) in clear and encrypted, attributes, refusals, and the version gates they rest on. */
public class ProtocolTest {
    /**
     * The clear reference codec, used both to decode and to serialize without encryption.
     */
    static final ProtocolCodec plain = new ProtocolCodec();
    /**
     * The app's codec; besides decode it can decode a body after the header has been read
     * elsewhere.
     */
    static final ViewFactory app = new ViewFactory();
    /**
     * Built only once the helper is running.
     */
    static MessageFactory helper;

    @BeforeClass
    public static void startHelper() throws Exception {
        Emulator.start(Emulator.HELPER_JAD, Emulator.HELPER, null);
        assertTrue(Emulator.waitFor(30000, () -> PNPHelperService.getInstance() != null && PNPHelperService.getInstance().getJobSet() != null));
        helper = new MessageFactory(true);
    }

    static StringValue id(int n) {
        // n is added to 10, so every id ends in two digits: id(1) ends in "11" and id(45) in "55".
        return new StringValue("a00000000000000000000000000000" + (10 + n));
    }

    static Byte b(int n) {
        // Attribute tags are boxed Bytes; b keeps the tag tables short.
        return new Byte((byte) n);
    }

    static ByteArrayInputStream in(byte[] b) {
        return new ByteArrayInputStream(b);
    }

    static MessageHeader header(int version, int mode) {
        // The same type 3 that serialize passes; version and mode are set directly so older
        // formats can be written.
        MessageHeader h = plain.createHeader((byte) 3);
        h.version = version;
        h.setMode((byte) mode);
        return h;
    }

    /** The record as a clear message with this header version and mode (serialize writes 19, 0). */
    static byte[] message(SyncRecord r, int version, int mode) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        MessageHeader h = header(version, mode);
        // Header bytes first, then the record body on the same buffer, the order in which decode
        // reads them.
        h.write(b);
        r.writeTo(h, new ValueOutputStream(b));
        return b.toByteArray();
    }

    static byte[] serialize(SyncRecord r, ProtocolCodec codec) throws IOException {
        // The factory decides whether serialize's output is in clear (plain, app) or encrypted
        // (helper).
        r.setFactory(codec);
        return r.serialize((byte) 3);
    }

    static Job job(int n) {
        Job j = new Job();
        j.setIdentity(id(n));
        j.setType((byte) (5 + n));
        j.setStatus((byte) 1);
        // Values differ with n (type 5 + n, last run n seconds, delay n), so swapped jobs would
        // show in the byte comparison.
        j.setLastRun(new Date(1000L * n));
        j.setJadUrl("http://localhost/" + n + ".jad");
        j.setSuiteName("Suite " + n);
        // A non-ASCII vendor checks that string encoding survives the round trip.
        j.setVendor("Vendör");
        j.setSilentMode(true);
        j.setDelay(n);
        return j;
    }

    static JobContext jobSet(int jobs) {
        JobContext s = new JobContext();
        s.setIdentity(id(0));
        s.setStartWait(30);
        s.setCheckInterval(3600);
        s.setRestartPeriod(10);
        s.setForcePeriod(30);
        s.setNetwork("240-01");
        s.setSentTime(6000);
        Job[] j = new Job[jobs];
        for (int i = 0; i < jobs; i++) {
            j[i] = job(i + 1);
        }
        s.setJobs(j);
        return s;
    }

    /** decode marks the record and its items active. */
    static JobContext active(SyncRecord r) {
        JobContext s = (JobContext) r;
        assertTrue(s.isActive() && s.getJobs()[0].isActive());
        return s;
    }

    static void assertJobSet(JobContext s, JobContext back) throws IOException {
        assertEquals(s.getIdentity().toString(), back.getIdentity().toString());
        assertEquals(s.getCheckInterval(), back.getCheckInterval());
        assertEquals(s.getForcePeriod(), back.getForcePeriod());
        assertEquals(s.getNetwork(), back.getNetwork());
        assertEquals(s.getJobCount(), back.getJobCount());
        for (int i = 0; i < s.getJobCount(); i++) {
            Job j = (Job) back.getJobs()[i];
            assertEquals("Vendör", j.getVendor());
            // Rewriting both jobs at version 19, mode 0, compares every field without one
            // assertion per getter.
            assertArrayEquals(message(s.getJobs()[i], 19, 0), message(j, 19, 0));
        }
    }

    static TrackItem track(int n) {
        TrackItem t = new TrackItem();
        t.setIdentity(id(20 + n));
        // Å and the euro sign check characters beyond ASCII and Latin-1.
        t.setTitle("Tråck " + n + " \u20ac");
        t.setImage(id(30 + n));
        t.setArtist(id(40 + n));
        t.setAlbum("Album");
        t.setTimestamp(7000 + n);
        return t;
    }

    /** The app's records 10, 2, 14, 12, 77, filled through their setters. */
    static SyncRecord[] appRecords() {
        CustomerRecord c = new CustomerRecord();
        c.setIdentity(id(1));
        c.setTitle("Playlist");
        c.setImage(id(2));
        c.addItem(track(1));
        c.addItem(track(2));
        ArtistItem a = new ArtistItem();
        a.setIdentity(id(3));
        a.setTitle("Artist");
        ReleaseItem r = new ReleaseItem();
        r.setIdentity(id(4));
        r.setTitle("Release");
        r.addItem(track(3));
        r.setArtist(a);
        OwnerRecord o = new OwnerRecord();
        o.setIdentity(id(5));
        o.setOwner(id(6));
        o.addItem(r);
        Item i = new Item();
        i.setIdentity(id(7));
        i.setTitle("Album");
        i.addItem(track(6));
        i.setSentTime(5000);
        // extraInfoA is set here; the older-version test expects it to read back as null below
        // version 19.
        RemoteFile f = new RemoteFile("f1", "http://localhost:8080", "/d/1", "root", "music", "music/1.mp3", "1.mp3", "audio/mpeg", 4096L, true);
        f.setIdentity(id(8));
        f.setTrack(track(4));
        f.setExtraInfoA("A");
        f.setVersion(2);
        return new SyncRecord[] {c, o, i, track(5), f};
    }

    // Job 1: a message written by SyncRecord.serialize, read back by ProtocolCodec.decode and MessageFactory.decode.
    @Test
    public void messagesRoundTripInClearAndEncrypted() throws Exception {
        JobContext s = jobSet(2);
        // The same clear bytes must decode with the plain codec and with the helper's factory.
        byte[] clear = serialize(s, plain);
        assertJobSet(s, active(plain.decode(in(clear))));
        assertJobSet(s, active(helper.decode(in(clear))));

        byte[] secret = serialize(s, helper);
        // Read as Latin-1, the encrypted output must not contain the job URLs' host text, so the
        // body is not in clear.
        assertEquals(-1, new String(secret, "ISO-8859-1").indexOf("localhost"));
        assertJobSet(s, active(helper.decode(in(secret))));
        // newValue(79) gives a JobContext that reads the encrypted bytes itself through readBytes.
        JobContext stored = (JobContext) helper.newValue((byte) 79);
        stored.readBytes(secret);
        assertJobSet(s, stored);

        SyncRecord[] recs = appRecords();
        for (int k = 0; k < recs.length; k++) {
            SyncRecord r = recs[k];
            byte[] sent = serialize(r, app);
            // Each app record is decoded three ways: by plain, by app, and by app after the helper
            // has read the encrypted header and wrapped the rest of the stream through that
            // header's error handler.
            SyncRecord[] back = {plain.decode(in(sent)), app.decode(in(sent)), null};
            secret = serialize(r, helper);
            ByteArrayInputStream is = in(secret);
            MessageHeader h = helper.readHeader(is);
            back[2] = app.decodeBody(h, h.getErrorHandler().wrap(is));
            for (int b = 0; b < back.length; b++) {
                assertSame(r.getClass(), back[b].getClass());
                // Each decoded copy must have the original's class and serialize to the app's
                // original bytes.
                assertArrayEquals(sent, serialize(back[b], app));
            }
        }
    }

    /** An AttributeRecord (57) message holding these attributes, written field by field. */
    static byte[] attributes(int version, int mode, Object[][] a) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        MessageHeader h = header(version, mode);
        h.write(b);
        ValueOutputStream o = new ValueOutputStream(b);
        // Type 57, an empty blob, a number, the attributes, then a trailing short -1, byte 0 and
        // int 0, the order in which the record is read.
        o.writeByte(57);
        o.writeBlob(null);
        // Version gate: from version 12 this field is a long (8 bytes), below it an int (4 bytes).
        if (version >= 12) {
            o.writeLong(-1);
        } else {
            o.writeInt(-1);
        }
        o.writeAttributes(h, a, true);
        o.writeShort(-1);
        o.writeByte(0);
        o.writeInt(0);
        return b.toByteArray();
    }

    static Object[][] allTags() {
        // Tags 1 to 10 carry a byte, short, int, boolean, date, string, typed value, record, null
        // and a Long.
        return new Object[][] {{b(1), b(-5)}, {b(2), new Short((short) -300)},
            {b(3), new Integer(70000)}, {b(4), Boolean.TRUE}, {b(5), new Date(123456789L)},
            {b(6), "ä€"}, {b(7), new TypedValue((byte) 12, 99L)}, {b(8), track(9)},
            {b(9), null}, {b(10), new Long(1)}};
    }

    // Job 2: writeAttributes -> AttributeRecord -> writeAttributes gives the same bytes for each tag.
    @Test
    public void attributesRoundTripForEachTag() throws Exception {
        Object[][] a = allTags();
        SyncRecord back = plain.decode(in(attributes(19, 0, a)));
        a[9][1] = null; // a value of no known type goes out as tag -1 and comes back as none
        assertArrayEquals(attributes(19, 0, a), message(back, 19, 0));
    }

    // Job 3: refusals.
    @Test
    public void wrongMagicNewerVersionAndWrongTypeAreRefused() throws Exception {
        byte[] ok = serialize(jobSet(1), plain);
        byte[] bad = ok.clone();
        // Flipping the lowest bit of the first byte breaks the magic, which is refused as
        // UnknownFormatException.
        bad[0] ^= 1;
        try {
            plain.decode(in(bad));
            fail();
        } catch (UnknownFormatException e) {
        }
        bad = ok.clone();
        // Setting byte 11 to 20 makes the helper refuse the message as an unsupported version.
        bad[11] = 20;
        try {
            helper.decode(in(bad));
            fail();
        } catch (UnsupportedVersionException e) {
        }
        try {
            // A whole JobContext message read into a Job is a type mismatch.
            new Job().readBytes(ok);
            fail();
        } catch (TypeMismatchException e) {
        }
        try {
            // The helper's factory refuses a clear track message as the wrong type.
            helper.decode(in(serialize(track(1), plain)));
            fail();
        } catch (TypeMismatchException e) {
        }
        bad = serialize(track(1), plain);
        bad[20] = 20; // the type code after a 20-byte header
        try {
            plain.decode(in(bad));
            fail();
        } catch (CodeException e) {
        }
    }

    // Rules the jobs rest on.

    @Test
    public void recordsRoundTripAtEveryHeaderVersion() throws Exception {
        SyncRecord[] recs = appRecords();
        for (int v = 0; v < 19; v++) { // 19 is serialize's, in the first test
            // k = -1 stands for a two-job JobContext, checked before the five app records.
            for (int k = -1; k < recs.length; k++) {
                SyncRecord r = k < 0 ? jobSet(2) : recs[k];
                SyncRecord back = plain.decode(in(message(r, v, 0)));
                // At each version, writing the decoded record again must reproduce the same bytes.
                assertArrayEquals("type " + r.getTypeCode() + " v" + v, message(r, v, 0), message(back, v, 0));
                if (back instanceof RemoteFile) {
                    assertNull(((RemoteFile) back).getExtraInfoA());
                }
            }
        }
    }

    @Test
    public void headerFieldsFollowTheirVersionGates() throws Exception {
        // These versions straddle the gates: flags and mode are kept from version 3, the label
        // from 6, and no sent time is written here.
        for (int v : new int[] {2, 3, 5, 6}) {
            MessageHeader h = header(v, 3);
            // The value passed to setVersion is what getFlags returns after reading.
            h.setVersion(7);
            h.setPrimaryHandle(id(1));
            h.setSubject("s");
            h.setLabel("l");
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            h.write(b);
            MessageHeader r = new MessageHeader(in(b.toByteArray()));
            assertEquals(v, r.version);
            assertEquals(v >= 3 ? 7 : 0, r.getFlags());
            assertEquals(v >= 3 ? 3 : 0, r.getMode());
            assertEquals(v >= 6 ? "l" : null, r.getLabel());
            assertNull(r.getSentTime());
        }
        // the date comes last at every version; MessageFactory takes the clock offset from it
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        header(2, 0).write(b);
        byte[] h = b.toByteArray();
        b.reset();
        // The last byte of the version-2 header is replaced by a written date ten minutes ahead,
        // so the date ends the header.
        b.write(h, 0, h.length - 1);
        new ValueOutputStream(b).writeDate(new Date(System.currentTimeMillis() + 600000));
        assertNotNull(helper.readHeader(in(b.toByteArray())).getSentTime());
        long offset = MessageHeader.getClockOffset();
        // The offset is read first, then reset so later tests run without skew.
        MessageHeader.setClockOffset(0);
        // The date was 600000 ms ahead, less the time spent, so the offset falls between 590000
        // and 600000.
        assertTrue(offset > 590000 && offset <= 600000);
    }

    @Test
    public void absentOptionalValuesAndListsRoundTrip() throws Exception {
        OwnerRecord o = new OwnerRecord();
        // An empty Vector rather than none, so an empty list round trips too.
        o.setItemList(new java.util.Vector());
        // Default-built records and a set with no jobs, each of which must reproduce its own
        // bytes.
        SyncRecord[] blank = {new TrackItem(), new RemoteFile(), new Job(), o, jobSet(0)};
        for (int k = 0; k < blank.length; k++) {
            assertArrayEquals(message(blank[k], 19, 0), message(plain.decode(in(message(blank[k], 19, 0))), 19, 0));
        }
        // a list sent without items reads back as a list with none
        assertEquals(0, ((JobContext) plain.decode(in(message(new JobContext(), 19, 0)))).getItemList().size());
        assertEquals(0, ((Item) plain.decode(in(message(new Item(), 19, 0)))).getItemList().size());
    }

    @Test
    public void targetListEnumeratesEachItemOnce() throws Exception {
        TargetList l = new TargetList();
        l.addItem(new RecordType52(), false);
        l.addItem(new RecordType52(), false);
        l = (TargetList) plain.decode(in(message(l, 19, 0)));
        int n = 0;
        // n < 3 bounds the loop, so an enumeration that never ends fails the count check instead
        // of hanging.
        while (l.hasMoreElements() && n < 3) {
            assertSame(l.toArray()[n++], l.nextElement());
        }
        assertEquals(2, n);
    }

    @Test
    public void attributeValuesFollowVersionAndMode() throws Exception {
        // v takes only 2 and 11 (step 9), both below the gate at 12, so the int form is used.
        for (int v = 2; v <= 11; v += 9) {
            Object[][] a = allTags();
            a[9][1] = null;
            assertArrayEquals(attributes(v, 0, a), message(plain.decode(in(attributes(v, 0, a))), v, 0));
        }
        // in modes 2 and 3 a timestamp value is a record of its tag's type holding that timestamp
        Object[][] a = {{b(1), new TypedValue((byte) 12, 99L)}};
        SyncRecord back = plain.decode(in(attributes(19, 3, a)));
        TrackItem t = new TrackItem();
        t.setTimestamp(99);
        a[0][1] = t;
        assertArrayEquals(attributes(19, 3, a), message(back, 19, 3));
    }

    @Test
    public void damagedStoredRecordsAreDataFormatExceptions() throws Exception {
        byte[] ok = serialize(job(1), plain);
        // Three bytes are cut off the end of a job message.
        byte[] cut = new byte[ok.length - 3];
        System.arraycopy(ok, 0, cut, 0, cut.length);
        byte[] set = serialize(jobSet(1), plain);
        // The first byte of "Suite" inside the set is overwritten, damaging a string inside the
        // job.
        set[new String(set, "ISO-8859-1").indexOf("Suite")] = (byte) 0xF0;
        SyncRecord[] into = {new Job(), new JobContext()};
        byte[][] bad = {cut, set};
        for (int k = 0; k < 2; k++) {
            // The factory is set first so that readBytes decodes with the clear codec.
            into[k].setFactory(plain);
            try {
                into[k].readBytes(bad[k]);
                fail();
            } catch (DataFormatException e) {
            }
        }
    }
}
