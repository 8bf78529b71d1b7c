package unnamed;

import javax.microedition.lcdui.Image;

/** One frame of an animated icon, loaded from the jar on first use; its listener hears when it arrives. */
public class FrameImage {
    private String name;
    private ImageListener listener;
    private Image image;
    private boolean tried;

    public FrameImage(String name, ResourceLoader loader) {
        this.name = name;
    }

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    public Image getImage() {
        if (image == null && !tried) {
            tried = true;
            try {
                image = Image.createImage(name.startsWith("/") ? name : "/" + name);
            } catch (Exception e) {
            }
            if (image != null && listener != null)
                listener.onEvent(null, (byte)1, image);
        }
        return image;
    }
}
