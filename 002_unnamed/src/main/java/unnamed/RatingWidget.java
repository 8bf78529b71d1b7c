/*
 * Abstract base for rating widgets that holds a value, a hover value and an enabled flag, and
 * takes the current font from ImageResources. Subclasses supply painting, key handling, editing
 * state and height. The static drawStars paints a row of five star images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class RatingWidget {

	protected RatingWidget() {
		// The font is read once, at the mode in force now; later setMode calls do not change this
		// field.
		font = ImageResources.getCurrentFont();
	}

	public abstract void paint(Graphics g, int x, int y, boolean isFocused, int width, boolean isDwn, RenderContext ctx);

	public abstract boolean isEditing();

	public abstract boolean keyPressed(int keyCode);

	public abstract boolean keyReleased(int keyCode);

	public abstract void stopEditing();

	public abstract int measureHeight(boolean isDwn);

	public boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public int getHoverValue()
	{
		return hoverValue;
	}

	public final void setHoverValue(int hoverValue) {
		this.hoverValue = hoverValue;
	}

	public void refresh() {
	}

	public boolean handlesInput() {
		return false;
	}

	public void refreshStars() {
	}

	public static final int STAR_OFFSET;
	private int value;
	private int hoverValue;
	private boolean enabled;
	public TextFont font;

	/**
	 * Draws five images left to right: image 264 for positions below value and image 279 for the
	 * rest, each placed at i times that image's width. Value 3 gives three 264s, then two 279s.
	 * Value 5 or above draws five 264s; zero or below draws five 279s.
	 */
	public static void drawStars(Graphics g, boolean isVoteEdit, int value, int x, int y) {
		for(int i = 0; i < 5; i++)
			if(i < value)
				g.drawImage(ImageResources.getImage((short) 264), x + i * ImageResources.getImageWidth((short) 264), y, 20);
			else
				g.drawImage(ImageResources.getImage((short) 279), x + i * ImageResources.getImageWidth((short) 279), y, 20);

	}

	static {
		// Runs once at class load. Through getMetric, it starts ImageResources initialization if
		// that has not happened yet.
		STAR_OFFSET = ImageResources.getMetric(6) / 2;
	}
}
