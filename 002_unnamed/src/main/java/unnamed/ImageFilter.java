package unnamed;

import javax.microedition.lcdui.Image;

/** Tints an image: each pixel keeps its alpha and takes the given RGB scaled by its own brightness. */
public final class ImageFilter {
    public static Image apply(int rgb, Image src) {
        if (src == null)
            return null;
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        src.getRGB(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            int v = p[i], l = ((v >> 16 & 255) + (v >> 8 & 255) + (v & 255)) / 3;
            p[i] = v & 0xff000000 | ((rgb >> 16 & 255) * l / 255) << 16 | ((rgb >> 8 & 255) * l / 255) << 8 | (rgb & 255) * l / 255;
        }
        return Image.createRGBImage(p, w, h, true);
    }
}
