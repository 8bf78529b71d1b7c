/*
 * A full-screen canvas that paints white and centres the image loaded from the named resource.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Start-up canvas showing one image centred on white. */
public class SplashScreen extends Canvas {
    private Image image;

    public SplashScreen(String name, Object unused) {
        setFullScreenMode(true);
        try {
            // A failed load leaves image null, and paint then shows only the white background.
            image = Image.createImage(name);
        } catch (Exception e) { }
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null)
            g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
