package unnamed;

/** Shortens text to a width, ending it with "..." when cut. */
public final class TextUtils {
    public static String truncate(String s, int width, TextFont font) {
        if (s == null || font.stringWidth(s) <= width)
            return s;
        int n = s.length();
        while (n > 0 && font.stringWidth(s.substring(0, n) + "...") > width)
            n--;
        return s.substring(0, n) + "...";
    }
}
