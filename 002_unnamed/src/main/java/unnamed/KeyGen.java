package unnamed;

import javax.microedition.lcdui.Image;

/** Image scaling; the hidden key constants are not decoded, so generate derives no key. */
public final class KeyGen {
    public static byte[] generate(int a, int b) {
        return null;
    }

    /** Nearest-neighbour scale to w x h; keepAlpha keeps the transparency. */
    public static Image scale(Image src, int w, int h, int mode, boolean keepAlpha) {
        int sw = src.getWidth(), sh = src.getHeight();
        int[] in = new int[sw * sh];
        src.getRGB(in, 0, sw, 0, 0, sw, sh);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = in[(y * sh / h) * sw + x * sw / w];
            }
        }
        return Image.createRGBImage(out, w, h, keepAlpha);
    }
}
