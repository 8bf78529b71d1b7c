package unnamed;

/** Names the frames of an animated icon; null until they are known. */
public interface FrameSource {
    String[] getFrameNames();
}
