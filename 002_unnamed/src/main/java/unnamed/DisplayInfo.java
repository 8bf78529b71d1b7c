package unnamed;

/** Screen facts: orientation 1 is landscape (ImageResources swaps metrics then). */
public final class DisplayInfo {
    public static int orientation;

    public boolean isHighResolution() {
        return ImageResources.getMetric(0) >= 240;
    }
}
