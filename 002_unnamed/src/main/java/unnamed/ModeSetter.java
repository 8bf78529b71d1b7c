package unnamed;

/** A screen with display modes, which may be kept open under the screens it leads to. */
public interface ModeSetter {
    void setMode(byte mode);
    void setKeepOpen(boolean keep);
}
