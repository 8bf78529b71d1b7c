/*
 * Splits text into lines no wider than the given width as measured by the font, ending a line at
 * each newline and, where the line was cut by width, at its last space.
 */
package unnamed;

import java.util.Vector;

/** Breaks text into lines no wider than a width, at spaces where it can and at newlines. */
public final class TextWrapper {
    public static Vector wrap(String text, int width, TextFont font) {
        Vector lines = new Vector();
        if (text == null)
            return lines;
        int start = 0, n = text.length();
        while (start < n) {
            int end = start, brk = -1;
            // The first character of a line is always taken, so a character wider than the width
            // still moves the loop on.
            while (end < n && text.charAt(end) != '\n'
                    && (end == start || font.stringWidth(text.substring(start, end + 1)) <= width)) {
                if (text.charAt(end) == ' ')
                    brk = end;
                end++;
            }
            // Falls back to the last space only when the width cut the line, not at a newline or
            // the text end, and only if that space is past the line start.
            if (end < n && text.charAt(end) != '\n' && brk > start)
                end = brk;
            lines.addElement(text.substring(start, end));
            // Skips the space or newline the line ended on; "ab cd" with room for three characters
            // gives "ab" then "cd".
            start = end < n && (text.charAt(end) == ' ' || text.charAt(end) == '\n') ? end + 1 : end;
        }
        return lines;
    }
}
