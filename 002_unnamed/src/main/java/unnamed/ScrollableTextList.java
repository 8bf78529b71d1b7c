/*
 * Renders a block of wrapped header text followed by a vertical list of wrapped items, each drawn
 * beside a focused or unfocused icon, and tracks a cursor and a focused item driven by key codes.
 * The constructor wraps the text. addItem wraps each label and grows one shared row height, so
 * every row is as tall as the tallest item. rebuild re-wraps everything by replaying the stored
 * labels through addItem. paintItems places each row below the text, and handleKey sets a change
 * flag that pollChange reports once and then clears.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollableTextList extends Widget {

	/**
	 * the wrapped lines of each item
	 */
	private Vector rows;

	/**
	 * the text of the items at each index
	 */
	private Vector labels;

	/**
	 * the image to show at each index
	 */
	private Vector itemImages;

	/**
	 * the focused item
	 */
	private int focusedIndex;

	/**
	 * the cursor position
	 */
	private int cursorIndex;

	/**
	 * the whole text
	 */
	private String text;

	private int lastIndex  = -1;

	/**
	 * the wrapped text of this list.
	 */
	private Vector wrappedText;

	/**
	 * the maximum count of lines an item can have.
	 */
	private int maxLines = 1;

	/**
	 * used for change states.
	 */
	private boolean dirty = false;

	/**
	 * the height of a line
	 */
	private int lineHeight = 0;

	/**
	 * the default height of a line
	 */
	private int baseLineHeight = 0;

	/**
	 * text position in a row
	 */
	private int textOffsetX = 0;
	private int textOffsetY = 0;

	/**
	 * the width of the text area
	 */
	private int contentWidth = 0;

	/**
	 * whether to use the secondary font for the items
	 */
	private boolean useHighlightFont = false;

	/**
	 * whether the focus is hidden
	 */
	private boolean hideFocus = false;

	/**
	 * the height of a row
	 */
	private int rowHeight = ImageResources.getMetric(6) / 2;

	/**
	 * the images of the focused and the unfocused items.
	 */
	private short iconUp = 27, iconDown = 28;

	/**
	 * These fields are static, so every list shares them: outside layout mode 0 the wrap width is
	 * metric 0 times widthNumerator divided by widthDenominator, and setColumns on any one list
	 * changes it for all lists on their next wrap.
	 */
	private static int widthNumerator = 1;
	private static int widthDenominator = 2;

	private boolean skipFocusDraw = false;

	/**
	 * whether the focused item follows the cursor
	 */
	private boolean followCursor = false;

	private int textColor;
	private boolean enabled = true;
	private int pendingIndex = -1;
	private boolean selectionLocked = false;
	private boolean refreshPending = false;

	/**
	 * Starts with empty vectors and both indices at the first item, and computes the text offsets
	 * through layout before any item is added.
	 */
	private ScrollableTextList() {
		rowHeight = ImageResources.getMetric(6) / 2;

		rows = new Vector();
		labels = new Vector();
		itemImages = new Vector();
		focusedIndex = 0;
		cursorIndex = 0;
		// Integer arithmetic multiplies before dividing, so a metric 49 of 13 gives 65 / 4 = 16.
		baseLineHeight = ImageResources.getMetric(49) * 5/4;
		lineHeight = baseLineHeight;
		this.layout();
		textColor = ImageResources.getMetric(68);
	}

	private void layout() {
		// Text starts right of the icon plus half of metric 6 and is centred vertically against
		// the icon: a 20-pixel icon and metric 49 of 12 give an offset of (20 - 12) / 2 = 4. This
		// must rerun whenever iconUp changes, as setIconIndex does.
		textOffsetX = ImageResources.getImageWidth(iconUp) + ImageResources.getMetric(6) / 2;
		textOffsetY = (ImageResources.getImageHeight(iconUp) - ImageResources.getMetric(49)) / 2;
	}

	public ScrollableTextList(final String text) {
		this();
		this.text = text;
		wrapText();
	}

	private void wrapText() {
		// Wraps with the widget's current font, so rebuild calls this again after the font or
		// width may have changed.
		wrappedText = TextWrapper.wrap(text, computeTextWidth(), super.font);
	}

	private static int computeTextWidth() {
		// Layout mode 0 uses metric 0 minus metrics 7 and 8; any other mode uses the shared
		// fraction, for example 240 * 1 / 2 = 120 with the defaults.
		if (Context.layoutMode == 0) {
			return ImageResources.getMetric(0) -  ImageResources.getMetric(7) - ImageResources.getMetric(8);
		} else {
			return (ImageResources.getMetric(0) * ScrollableTextList.widthNumerator) / ScrollableTextList.widthDenominator;
		}
	}

	public final void rebuild() {
		super.rebuild();

		// Restores the base line height, which undoes any shrinking by scrollUp before
		// re-wrapping.
		lineHeight = baseLineHeight;
		wrapText();

		// Labels are copied out before being cleared because addItem appends them again. maxLines
		// and contentWidth are reset to zero so that the re-added items recompute them.
		final String[] oldLabels = new String[labels.size()];
		labels.copyInto(oldLabels);
		labels.removeAllElements();
		rows.removeAllElements();
		contentWidth = 0;
		maxLines = 0;

		for (int n = 0; n < oldLabels.length; n++) {
			addItem(oldLabels[n], null);
		}
	}

	public final int getItemCount() {
		// Returns a pixel height, not a count: all rows at the shared rowHeight plus the header
		// lines, so 3 rows of 24 and 2 lines of 20 give 112.
		return rowHeight * rows.size() + wrappedText.size() * lineHeight;
	}

	public final int getContentWidth() {
		return contentWidth;
	}

	private int totalTextHeight() {
		return lineHeight * wrappedText.size();
	}

	public final void setHighlightFont(final boolean highlight) {
		useHighlightFont = highlight;
	}

	public final void setSuppressCursor(final boolean suppress) {
		followCursor = suppress;
	}

	public final void paintItems(final Graphics g, int x, int y, final int layout, final int h, final Animation animationTime) {
		// Bit 0x10000000 of layout gates all text drawing and bit 0x8000000 gates the icons, so
		// the two can be painted in separate passes.
		if ((layout & 0x10000000) != 0) {
			g.setColor(textColor);

			for (int n = 0; n < wrappedText.size(); n++) {
				super.font.draw(g, (String) wrappedText.elementAt(n), x, y + n * lineHeight, 20);
			}
		}

		// Each row's top is y + totalHeight + index * rowHeight, placing the list directly under
		// the header text.
		final int totalHeight = totalTextHeight();
		final int focused = focusedIndex;

		for (int index = 0; index < rows.size(); index++) {
			final Vector rowLines = (Vector) rows.elementAt(index);

			if ((layout & 0x8000000) != 0) {
				// The cursor box is filled before the icon so the icon draws over it. It is
				// skipped when focus follows the cursor, since the focus icon then already marks
				// that row.
				if (isEnabled() && index == cursorIndex && !followCursor) {
					g.setColor(10395294);
					g.fillRect(x, y + totalHeight + index * rowHeight, ImageResources.getImageWidth((short) 28), ImageResources.getImageHeight((short) 28));
				}

                if (index == focused && !hideFocus) {
					g.drawImage(ImageResources.getImage(iconUp), x, y + totalHeight + index * rowHeight, 20);
				} else {
					g.drawImage(ImageResources.getImage(iconDown), x, y + totalHeight + index * rowHeight, 20);
				}
			}

			// The secondary font is chosen only for the focused row, and only when highlighting is
			// on and focus is shown.
			if ((layout & 0x10000000) != 0) {
				if (hideFocus) {
					g.setColor(12566463);
				} else {
					g.setColor(textColor);
				}

				// set font for highlight color
				final TextFont f = index == focused && useHighlightFont && !hideFocus ? ImageResources.getSecondaryFont() : super.font;

				for (int lineIndex = 0; lineIndex < rowLines.size(); lineIndex++) {
					// Each wrapped line is offset by textOffsetX across and by textOffsetY plus
					// lineIndex * lineHeight down from the row's top.
					f.draw(g, (String) rowLines.elementAt(lineIndex), x + textOffsetX, y + totalHeight + index * rowHeight + lineIndex * lineHeight + textOffsetY, 20);
				}
			}
		}

	}

	/**
	 * Set a new text color.
	 * @param newTextColor the new color
	 */
	public final void setTextColor(final int newTextColor) {
		textColor = newTextColor;
	}

	public final int size() {
		return rows.size();
	}

	public final boolean isTraversable() {
		return enabled;
	}

	public final boolean isFocusable() {
		return true;
	}

	public final void noop(final int s) {
	}

	public final void setLineHeight(final int height) {
		// Stores the value as the base that rebuild restores, then recomputes rowHeight from it.
		baseLineHeight = height;
		updateRowHeight(height);
	}

	private void updateRowHeight(final int height) {
		lineHeight = height;
		rowHeight = computeRowHeight();
	}

	public final void setPendingIndex(final int pendingIndex) {
		this.pendingIndex = pendingIndex;
	}

	public final boolean scrollUp() {
		// Each call shrinks the line height by one pixel and recomputes rowHeight. It returns
		// false once the height reaches zero.
		if (lineHeight > 0) {
			updateRowHeight(lineHeight - 1);
			return true;
		}

		return false;
	}

	public final boolean handleKey(final int keyCode) {
		// Key -10001 moves the cursor up and -10002 moves it down, within 0 to size - 1. Key
		// -10005 focuses the cursor's item and returns true only when focus is not already
		// following the cursor. The dirty flag is set for every key code, recognised or not.
		boolean result = false;
        switch (keyCode) {
            case -10001: // previous item
                if (cursorIndex > 0) {
                    cursorIndex--;
                    result = true;
                }
                break;
            case -10002: // next item
                if (cursorIndex < rows.size() - 1) {
                    cursorIndex++;
                    result = true;
                }
                break;
            case -10005: // select
                focusedIndex = cursorIndex;
                result = !followCursor;
                break;
        }
        // When focus follows the cursor, it is copied after any key so that both indices stay
        // equal.
        if (followCursor) {
            focusedIndex = cursorIndex;
        }
		dirty = true;
		return result;
	}

	public final boolean isFocusHidden() {
		return hideFocus;
	}

	public final boolean isEditable() {
		return false;
	}

	private int computeRowHeight() {
		// A row is as tall as the icon or the tallest item's lines, whichever is larger, plus half
		// of metric 6. A 20-pixel icon, two lines of 12 and a metric 6 of 8 give max(20, 24) + 4 =
		// 28.
		return Math.max(ImageResources.getImageHeight(iconUp), maxLines * lineHeight) + ImageResources.getMetric(6) / 2;
	}

	public final int addItem(final String label, final Image image) {
		labels.addElement(label);
		itemImages.addElement(null);

		// Wraps to the text width less metric 6 and the icon offset, using the same font that
		// paintItems will choose for a highlighted row.
		final Vector lines = TextWrapper.wrap(label, (computeTextWidth() - ImageResources.getMetric(6) - textOffsetX), useHighlightFont ? ImageResources.getSecondaryFont() : super.font);
		rows.addElement(lines);

		// maxLines only grows here, so adding a short item never shrinks rows that were sized for
		// a longer one.
		maxLines = Math.max(maxLines, lines.size());
		rowHeight = computeRowHeight();

		for (int n = 0; n < lines.size(); n++) {
			final String str = (String) lines.elementAt(n);
            // contentWidth keeps the widest wrapped line plus the icon offset; only rebuild resets
            // it.
            contentWidth = Math.max(contentWidth, super.font.stringWidth(str) + textOffsetX);
		}

		dirty = false;
		// Returns the new item's index, which is the last position in rows.
		return rows.size() - 1;
	}

	public final int getFocusedIndex() {
		return focusedIndex;
	}

	public final void reset(final int i) {
		// Moves both indices back to the first item and marks a change for pollChange.
		focusedIndex = 0;
		cursorIndex = 0;
		dirty = true;
	}

	public final void refresh() {
	}

	/**
	 * sets whether the focus is hidden.
	 */
	public final void setHideFocus(final boolean hideFocus) {
		this.hideFocus = hideFocus;
	}

	public final int pollChange() {
		// Reports a pending change once as -1 and clears it, so a second call returns 0 until
		// another key or reset.
		if (dirty) {
			dirty = false;
			return -1;
		}

		return 0;
	}

	public final void setIconIndex(final short iconIndex) {
		iconUp = iconIndex;
		layout();
		rowHeight = computeRowHeight();
	}

	public final void setColumns(final int columns, final int window) {
		// Writes the shared static fraction used by computeTextWidth; lists pick it up only when
		// they next wrap, for example in rebuild.
		widthNumerator = columns;
		widthDenominator = window;
	}
}
