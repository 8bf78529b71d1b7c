/* Stub store server (stubs/server, not part of the program): the catalogue read from the data file,
 * and the program's own record classes filled from it. */
package stub.server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArtistItem;
import unnamed.CustomerRecord;
import unnamed.Handle;
import unnamed.Item;
import unnamed.MemberItem;
import unnamed.ProtocolCodec;
import unnamed.ReleaseItem;
import unnamed.RemoteFile;
import unnamed.StringValue;
import unnamed.SyncRecord;
import unnamed.TrackItem;

final class Catalogue {
    /** Lines by guid (field 1) or page name, each split into its fields. */
    final Map<String, String[]> entries = new LinkedHashMap<String, String[]>();
    private final ProtocolCodec codec;

    Catalogue(String file, ProtocolCodec codec) throws IOException {
        this.codec = codec;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    String[] f = line.split("\\|", -1);
                    entries.put(f[1], f);
                }
            }
        } finally {
            in.close();
        }
    }

    /** The entry with this guid and kind, or null. */
    String[] get(String kind, String guid) {
        String[] f = guid == null ? null : entries.get(guid.toLowerCase());
        return f != null && f[0].equals(kind) ? f : null;
    }

    /** The member with this name and password, or null. */
    String[] login(String name, String password) {
        for (String[] m : all("member", 2, name)) {
            if (m[5].equals(password)) return m;
        }
        return null;
    }

    List<String[]> all(String kind, int field, String value) {
        List<String[]> list = new ArrayList<String[]>();
        for (String[] f : entries.values()) {
            if (f[0].equals(kind) && (value == null || value.equalsIgnoreCase(f[field]))) {
                list.add(f);
            }
        }
        return list;
    }

    private SyncRecord create(int code, String guid) {
        return codec.createValue((byte) code, new StringValue(guid));
    }

    /** The record of this type code and guid, or null. */
    SyncRecord answer(int code, String guid, String base) {
        switch (code) {
        case 4: return artist(guid);
        case 1: return release(guid);
        case 12: return track(guid);
        case 10: return playlist(guid);
        case 14: return list(guid);
        case 77: return file(guid, base);
        case 17: return member(guid);
        case 11: return notes(guid);
        default: return null;
        }
    }

    ArtistItem artist(String guid) {
        String[] f = get("artist", guid);
        if (f == null) return null;
        ArtistItem a = (ArtistItem) create(4, f[1]);
        a.setTitle(f[2]);
        a.setImage(new StringValue(f[3]));
        return a;
    }

    ReleaseItem release(String guid) {
        String[] f = get("release", guid);
        if (f == null) return null;
        ReleaseItem r = (ReleaseItem) create(1, f[1]);
        r.setTitle(f[2]);
        r.setImage(new StringValue(f[3]));
        r.setArtist(artist(f[4]));
        for (String[] t : all("track", 4, f[1])) {
            r.addItem(track(t[1]));
        }
        return r;
    }

    TrackItem track(String guid) {
        String[] f = get("track", guid);
        if (f == null) return null;
        TrackItem t = (TrackItem) create(12, f[1]);
        t.setTitle(f[2]);
        t.setImage(new StringValue(f[3]));
        String[] release = get("release", f[4]);
        t.setArtist(new StringValue(release[4]));
        t.setAlbum(get("artist", release[4])[2]);
        return t;
    }

    MemberItem member(String guid) {
        String[] f = get("member", guid);
        if (f == null) return null;
        MemberItem m = (MemberItem) create(17, f[1]);
        m.setTitle(f[2]);
        m.setImage(new StringValue(f[3]));
        m.getNotes().setIdentity(new StringValue(f[1]));
        for (String t : f.length > 6 ? f[6].split(",") : new String[0]) m.getLinks().addItem(track(t));
        return m;
    }

    /** A member's playlists (its record names the list by the member's guid). */
    Handle notes(String guid) {
        if (get("member", guid) == null) return null;
        Handle h = (Handle) create(11, guid);
        for (String[] p : all("playlist", 4, guid)) h.addItem(playlist(p[1]), false);
        return h;
    }

    CustomerRecord playlist(String guid) {
        String[] f = get("playlist", guid);
        if (f == null) return null;
        CustomerRecord p = (CustomerRecord) create(10, f[1]);
        p.setTitle(f[2]);
        p.setImage(new StringValue(f[3]));
        for (String t : f[5].split(",")) {
            if (get("track", t) != null) p.addItem(track(t));
        }
        return p;
    }

    /** The tracks of an artist or of a release, under its title. */
    Item list(String guid) {
        String[] f = get("artist", guid) != null ? get("artist", guid) : get("release", guid);
        if (f == null) return null;
        Item list = (Item) create(14, guid);
        list.setTitle(f[2]);
        for (String[] t : all("track", 0, null)) {
            if (t[4].equalsIgnoreCase(guid) || get("release", t[4])[4].equalsIgnoreCase(guid)) {
                list.addItem(track(t[1]));
            }
        }
        return list;
    }

    /** Where the track's file is on this server and where it goes in the music folder. */
    RemoteFile file(String guid, String base) {
        String[] f = get("track", guid);
        if (f == null) return null;
        TrackItem t = track(guid);
        RemoteFile r = new RemoteFile(f[1], base, "files/" + f[1], null, null, name(get("release", f[4])[2]) + "/",
                name(f[2]) + ".mp3", "audio/mpeg", Long.parseLong(f[5]), false);
        r.setFactory(codec);
        r.setIdentity(new StringValue(f[1]));
        r.setTrack(t);
        return r;
    }

    /** The same file record as an XML reply: an envelope with a header and the typed record. */
    String fileXml(String guid, String base) {
        RemoteFile r = file(guid, base);
        if (r == null) return null;
        TrackItem t = r.getTrack();
        String id = r.getIdentity().toString();
        return "<envelope><header><version>19</version></header><file type=\"77\">" + el("guid", id) + el("fileID", id)
                + el("contentType", r.getContentType()) + el("serverBaseUrl", base) + el("serverRelativeUrl", "files/" + id)
                + el("localFilePath", r.getLocalFilePath()) + el("localFilename", r.getLocalFilename())
                + el("fileSize", "" + r.getFileSize()) + el("fetchIfExists", "" + r.isFetchIfExists())
                + "<track type=\"12\">" + el("guid", id) + el("title", t.getTitle()) + el("imageGuid", get("track", guid)[3]) + el("artistGuid", t.getArtist().toString())
                + el("album", t.getAlbum()) + "</track></file></envelope>";
    }

    private static String el(String name, String text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /** A file name of letters, digits and '_'. */
    static String name(String s) {
        return s.replaceAll("[^A-Za-z0-9]", "_");
    }
}
