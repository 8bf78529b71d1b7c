package unnamed;

/** Shortens text to a width, ending it with "..." when cut. */
public final class TextUtils {
    public static String truncate(String s, int width, TextFont font) {
        if (s == null || font.stringWidth(s) <= width)
            return s;
        int length = s.length();
        while (length > 0 && font.stringWidth(s.substring(0, length) + "...") > width)
            length--;
        return s.substring(0, length) + "...";
    }
}
