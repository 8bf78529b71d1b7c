package unnamed;

/** A reusable StringBuffer with a hex/decimal parse and an in-place copy. */
public final class TextBuffer {
    private final StringBuffer sb;

    public TextBuffer(int capacity) {
        sb = new StringBuffer(capacity);
    }

    public void setLength(int n) {
        sb.setLength(n);
    }

    public TextBuffer append(char c) {
        sb.append(c);
        return this;
    }

    public TextBuffer append(Object o) {
        sb.append(o);
        return this;
    }

    public TextBuffer append(String s, int start, int len) {
        sb.append(s.substring(start, start + len));
        return this;
    }

    public int toInt(int radix) {
        return Integer.parseInt(sb.toString(), radix);
    }

    /** Copies len characters of src from position from over this buffer at position at. */
    public void overwrite(int at, TextBuffer src, int from, int len) {
        for (int i = 0; i < len; i++)
            sb.setCharAt(at + i, src.sb.charAt(from + i));
    }

    public String toString() {
        return sb.toString();
    }
}
