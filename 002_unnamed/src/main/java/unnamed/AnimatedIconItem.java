/*
 * Shows a sequence of frame images in place of a single icon. The constructor hands the image
 * loader's placeholder to the base class and registers this item as a loader listener. Each event
 * from the loader marks the active item dirty and refreshes it for this item. getImages builds its
 * arrays once the frame source has names, creates a FrameImage with this item as listener for each
 * non-null name, and caches each frame's image once it is obtained, so later calls fill in frames
 * still missing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AnimatedIconItem
extends BaseIcon implements ImageListener {
    private Image[] frameImages;
    private FrameImage[] frames;
    private String[] frameNames;

    public AnimatedIconItem(String label, Image image) {
        // The placeholder goes to the base class, and registration happens right after, so loader
        // events can reach this item from construction on.
        super(label, BaseMidlet.getInstance().getContext().getImageLoader().getPlaceholder(), null, image);
        BaseMidlet.getInstance().getContext().getImageLoader().addListener(this);
    }

    @Override
    public final void onEvent(SyncRecord source, byte code, Object data) {
        // The base class handles the event first; the active item is then marked dirty and
        // refreshed with this item.
        super.onEvent(source, code, data);
        ManagedItem activeItem = BaseMidlet.getInstance().getActiveItem();
        activeItem.setDirty(true).refresh(this);
    }

    @Override
    public final int getTypeId() {
        return 26;
    }

    public final Image[] getImages() {
        FrameSource frameSource = this.getFrameSource();
        // Both arrays are sized from the first non-null name list and never resized, so
        // frameNames, frameImages and frames always have the same length.
        if (this.frames == null && frameSource.getFrameNames() != null) {
            this.frameNames = frameSource.getFrameNames();
            if (this.frameImages == null) {
                this.frameImages = new Image[frameSource.getFrameNames().length];
            }
            if (this.frames == null) {
                this.frames = new FrameImage[frameSource.getFrameNames().length];
            }
        }
        // Returns null until the frame source has supplied names.
        if (this.frames == null) {
            return null;
        }
        int index = 0;
        while (index < this.frames.length) {
            String name;
            // A FrameImage is created only for a slot that has a name, so null names leave
            // permanent gaps in the returned array.
            if (this.frames[index] == null && (name = this.frameNames[index]) != null) {
                this.frames[index] = new FrameImage(name, BaseMidlet.getInstance().getResourceLoader());
                this.frames[index].setListener(this);
            }
            // A slot stays null while getImage returns null, so a later call tries it again.
            if (this.frames[index] != null && this.frameImages[index] == null) {
                this.frameImages[index] = this.frames[index].getImage();
            }
            ++index;
        }
        return this.frameImages;
    }

    @Override
    public final Image getIcon() {
        return null;
    }
}
