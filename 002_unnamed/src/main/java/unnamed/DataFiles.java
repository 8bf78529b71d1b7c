/*
 * Turns plain text tables into binary resource files: first properties, then one message table per
 * language, then events. The properties and messages are built as stores of records and written
 * through toBytes. The events are written as raw bytes. Each table is read through lines(), which
 * drops blank lines and lines starting with '#'. Then texts() places id=text pairs by their id.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Build tool, run after compile: writes the binary /properties, /messages (records) and /events
 * from their plain texts (properties.txt, messages.txt, events.txt). Arguments: text dir, output dir.
 */
public final class DataFiles {
    public static void main(String[] args) throws IOException {
        // The record factory is installed before any store is built.
        SyncRecord.setDefaultFactory(new ViewFactory());
        File dir = new File(args[0]), out = new File(args[1]);
        out.mkdirs();

        PropertyStore properties = new PropertyStore();
        Vector values = texts(lines(new File(dir, "properties.txt")), 0, null);
        for (int i = 0; i < values.size(); i++) {
            // Ids with no line are kept as null entries, so ids match list positions.
            properties.addItem(new PropertyEntry(i, (String) values.elementAt(i)), false);
        }
        write(new File(out, "properties"), properties.toBytes((byte) 1));

        MessageStore messages = new MessageStore();
        Vector lines = lines(new File(dir, "messages.txt"));
        Vector names = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            String s = (String) lines.elementAt(i);
            // A "[name]" line starts a language; its records get that language's index, so the
            // second header gives index 1.
            if (s.startsWith("[")) {
                names.addElement(s.substring(1, s.indexOf(']')));
                // Reads the id=text lines that follow, stopping at the next header.
                values = texts(lines, i + 1, "[");
                for (int k = 0; k < values.size(); k++) {
                    messages.addItem(new ErrorMessage(k, names.size() - 1, (String) values.elementAt(k)), false);
                }
            }
        }
        String[] languages = new String[names.size()];
        names.copyInto(languages);
        messages.setLanguages(languages);
        write(new File(out, "messages"), messages.toBytes((byte) 1));

        lines = lines(new File(dir, "events.txt"));
        DataOutputStream events = new DataOutputStream(new FileOutputStream(new File(out, "events")));
        // Writes the line count, then all first numbers, then all second numbers, each as one
        // byte; "3 1" puts 3 in the first block and 1 in the second.
        events.writeInt(lines.size());
        for (int part = 0; part < 2; part++) {
            for (int i = 0; i < lines.size(); i++) {
                String s = ((String) lines.elementAt(i)).trim();
                // Each line needs a space; without one sp is -1 and substring throws.
                int sp = s.indexOf(' ');
                events.writeByte(Integer.parseInt(part == 0 ? s.substring(0, sp) : s.substring(sp + 1).trim()));
            }
        }
        events.close();
    }

    /** The lines that are neither empty nor comments. */
    private static Vector lines(File f) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
        Vector v = new Vector();
        for (String s; (s = r.readLine()) != null;) {
            // Only a '#' in the first column marks a comment; an indented '#' line is kept.
            if (s.trim().length() > 0 && !s.startsWith("#")) {
                v.addElement(s);
            }
        }
        r.close();
        return v;
    }

    /** id=text lines from start up to a line starting with end, as a dense list (null where unset). */
    private static Vector texts(Vector lines, int start, String end) {
        Vector v = new Vector();
        for (int i = start; i < lines.size(); i++) {
            String s = (String) lines.elementAt(i);
            if (end != null && s.startsWith(end)) {
                break;
            }
            int eq = s.indexOf('=');
            // A line without '=' gives eq = -1 and substring throws; a non-numeric id makes
            // parseInt throw.
            int id = Integer.parseInt(s.substring(0, eq).trim());
            if (v.size() <= id) {
                // Ids 0 and 3 give size 4 with nulls at 1 and 2; a repeated id keeps the later
                // text.
                v.setSize(id + 1);
            }
            v.setElementAt(s.substring(eq + 1), id);
        }
        return v;
    }

    private static void write(File f, byte[] data) throws IOException {
        FileOutputStream o = new FileOutputStream(f);
        o.write(data);
        o.close();
    }
}
