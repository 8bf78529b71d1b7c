/*
 * An image row whose icon is asked of the given IconSource on every getIcon call, not stored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IconItem extends ImageRow {

	private IconSource model;

	public IconItem(String label, Image image, IconSource model) {
		super(label, image);
		this.model = model;
	}

	public final Image getIcon() {
		return model.getIcon();
	}
}
